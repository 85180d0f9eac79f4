package aldo.graphic;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window helpers shared by the programs' frames.
 */
public class GraphicLib {

	/**
	 * Closing the window ends the program.
	 */
	public static void addOnCloseEvent(Window w) {
		w.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/**
	 * Places w just right of the last frame (at the origin for the first one, lastRightDown null),
	 * going back to the left border when it would leave the screen; returns w's bottom-right corner.
	 */
	public static Point setLocation(Window w, Point lastRightDown) {
		int x=0, y=0;
		if (lastRightDown!=null) {
			x=lastRightDown.x;
			if (x+w.getWidth()>screenGetWidthInset()) {
				x=0;
				y=lastRightDown.y;
			}
		}
		w.setLocation(x, y);
		return new Point(x+w.getWidth(), y+w.getHeight());
	}

	/**
	 * Screen width less the left and right insets (task bars).
	 */
	public static int screenGetWidthInset() {
		GraphicsConfiguration gc=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		Insets in=Toolkit.getDefaultToolkit().getScreenInsets(gc);
		return d.width-in.left-in.right;
	}
}
