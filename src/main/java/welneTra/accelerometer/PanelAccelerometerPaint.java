/*
 * Draws accelerometer readings on a white panel. onCoords stores the latest reading, the user
 * center and preformatted text, then asks for a repaint. paint draws the axes cross, the reading
 * point, the red user center with a line to the point, and the text. onMaxRectCovered stores the
 * bounds of the covered area, which paint outlines in gray with a diagonal once all four bounds
 * are set. resetCenter turns a screen position into coordinates and passes them to every
 * registered IFrameAccelerometer.
 */
package welneTra.accelerometer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JPanel;

public class PanelAccelerometerPaint extends JPanel implements IAccelerometerLogic {
	/**
	 * Listeners notified by resetCenter, filled through addIFrameAccelerometer.
	 */
	private Vector<IFrameAccelerometer> intrf = new Vector<IFrameAccelerometer>();
	/**
	 * Latest reading and user center in accelerometer coordinates, written by onCoords and read by
	 * paint.
	 */
	private float realX = 0;
	private float realY = 0;
	private float centerUX = 0;
	private float centerUY = 0;
	
	/**
	 * Text drawn by paint; formatted in onCoords and empty until the first reading.
	 */
	private String strRX = "";
	private String strRY = "";
	private String strRZ = "";
	private String strUX = "";
	private String strUY = "";
	private String strDistToUserCenter = "";
	private NumberFormat nfCoords = NumberFormat.getInstance();
	private String strDeg = "";
	private String strDegReverse = "";
	
	
	/**
	 * Covered-area bounds stay null until onMaxRectCovered; paint skips the gray box while any of
	 * the four is null.
	 */
	private Float minX = null;
	private Float maxX = null;
	private Float minY = null;
	private Float maxY = null;
	private Float maxDistFromCorners = null;
	
	public PanelAccelerometerPaint() {
		// At least three fraction digits; the decimal separator follows the default locale.
		nfCoords.setMinimumFractionDigits(3);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void resetCenter(int x, int y) throws Exception {
		// These locals shadow the fields, so the values go only to the listeners; the panel's own
		// centerUX and centerUY change only in onCoords.
		float centerUX = AccelerometerLib.screenToCoord(x, this.getWidth());
		float centerUY = AccelerometerLib.screenToCoord(y, this.getHeight());
		for(int i = 0; i < this.intrf.size(); i++) {
			this.intrf.elementAt(i).onUserCenterReset(centerUX, centerUY, IFrameAccelerometer.callerPanel);
		}
	}
	
	private void jbInit() throws Exception {
		this.setLayout(null);
	}

	public void onMaxRectCovered(AccelerometerMaxRect rect) {
		this.minX = rect.getMinX();
		this.maxX  = rect.getMaxX();
		this.minY = rect.getMinY();
		this.maxY = rect.getMaxY();
		this.maxDistFromCorners = rect.getMaxDistFromCorners();
	}

	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		int w = getWidth();
		int h = getHeight();
		
		Point p = AccelerometerLib.coordsToScreenPoint(this.realX, this.realY, w, h);
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		AccelerometerLib.drawCross(g, w, h);
		AccelerometerLib.drawPoint(g, (int) p.getX(), (int) p.getY());
		g.drawString("rX=" + this.strRX + " rY=" + this.strRY + " rZ=" + this.strRZ + " uDist=" + strDistToUserCenter + " " + strDeg + "°-" + strDegReverse + "°", 0, 20);
		g.drawString("uX=" + this.strUX + " uY=" + this.strUY, 0, 40);
		g.setColor(Color.red);
		Point puCenter = AccelerometerLib.coordsToScreenPoint(this.centerUX, this.centerUY, w, h);
		AccelerometerLib.drawPoint(g, (int) puCenter.getX(), (int) puCenter.getY());
		g.drawLine((int)puCenter.getX(), (int)puCenter.getY(), (int)p.getX(), (int)p.getY());
		// Crosshair through the user center; both arms reach w/4 each way, the vertical one
		// included.
		g.drawLine((int)puCenter.getX() - w/4, (int)puCenter.getY(), (int)puCenter.getX() + w/4, (int)puCenter.getY());
		g.drawLine((int)puCenter.getX(), (int)puCenter.getY() - w/4, (int)puCenter.getX(), (int)puCenter.getY() + w/4);
		
		// paint max area and max diagonal
		{
			
			if(this.minX != null && this.maxX != null && this.minY != null && this.maxY != null) {
				int intMinX = AccelerometerLib.coordToScreen(this.minX, w);
				int intMaxX = AccelerometerLib.coordToScreen(this.maxX, w);
				int intMinY = AccelerometerLib.coordToScreen(this.minY, h);
				int intMaxY = AccelerometerLib.coordToScreen(this.maxY, h);
				
				g.setColor(Color.gray);
				g.drawLine(intMinX, intMaxY, intMaxX, intMaxY);
				g.drawLine(intMinX, intMinY, intMaxX, intMinY);
				g.drawLine(intMinX, intMinY, intMinX, intMaxY);
				g.drawLine(intMaxX, intMinY, intMaxX, intMaxY);
				// Diagonal from (minX,maxY) to (maxX,minY), labelled 10 pixels past the intMaxY
				// line.
				g.drawLine(intMinX, intMaxY, intMaxX, intMinY);
				g.drawString("Max diagonal " + nfCoords.format(maxDistFromCorners), intMinX, intMaxY + 10);
			}
		}
	}
	
	public void onCoords(AccelerometerCoords coords) {
		// A null reading is ignored, keeping the previous values and skipping the repaint.
		if(coords == null) {
			return;
		}
		
		this.realX = coords.getX();
		this.realY = coords.getY();
		this.centerUX = coords.getCenterUX();
		this.centerUY = coords.getCenterUY();
		// Non-negative values get a leading space to line up with negative ones, e.g. 0.5 gives "
		// 0.500" and -0.5 gives "-0.500" where '.' is the separator.
		this.strRX = (coords.getX() >= 0 ? " " : "") + nfCoords.format(coords.getX());
		this.strRY = (coords.getY() >= 0 ? " " : "") + nfCoords.format(coords.getY());
		this.strRZ = (coords.getZ() >= 0 ? " " : "") + nfCoords.format(coords.getZ());
		this.strUX = (coords.getUx() >= 0 ? " " : "") + nfCoords.format(coords.getUx());
		this.strUY = (coords.getUy() >= 0 ? " " : "") + nfCoords.format(coords.getUy());
		
		this.strDistToUserCenter = nfCoords.format(coords.getDistToUserCenter());
		this.strDeg = nfCoords.format(coords.getUDeg());
		this.strDegReverse = nfCoords.format(coords.getUDegReverse());
		
		this.repaint();
	}
	
	public void addIFrameAccelerometer(IFrameAccelerometer frame) {
		this.intrf.add(frame);
	}
}
