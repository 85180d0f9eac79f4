/*
 * Static helpers that map normalized coordinates to panel pixels and back, test an angle against
 * an arc, and draw markers.
 */
package welneTra.accelerometer;

import java.awt.Graphics;
import java.awt.Point;

public class AccelerometerLib {
	
	public static boolean isDegInRange(float deg,float degStart,float degEnd){
		boolean result=false;
		// When start exceeds end the arc wraps past 360: start 300, end 30 accepts 350 and 10 but
		// rejects 100.
		boolean accelerometerCrossZero=degStart>degEnd;
		if (accelerometerCrossZero){
			result=deg>=degStart&&deg<=360||deg>=0&&deg<degEnd;
		}else{
			result=deg>=degStart&&deg<degEnd;
		}
		return result;
	}

	public static void drawCross(Graphics g,int w,int h){
		g.drawLine(w/2, h/4, w/2, 3*h/4);
		g.drawLine(w/4, h/2, 3*w/4, h/2);
	}

	public static int coordToScreen(float coord,int wh){
		int c=wh/2;
		// Maps -1..1 onto 0..wh: with wh 400, coord 0.5 gives 200+200*0.5=300.
		int result=(int)(c+c*coord);
		return result;
	}

	public static Point coordsToScreenPoint(float x,float y,int w,int h){
		int xx=coordToScreen(x,w);
		int yy=coordToScreen(y,h);
		return new Point(xx,yy);
	}

	/**
	 * 0 to w and from 0 to h
	 */
	public static float screenToCoord(int point,int wh){
		int pixDistToCenter=point-wh/2;
		// Inverse of coordToScreen: point 300 in 400 gives 100/400*2=0.5.
		float result=((float)pixDistToCenter)/wh*2;
		return result;
	}

	public static void drawPoint(Graphics g,int x,int y){
		g.fillOval(x-1, y-1, 3, 3);
	}
}
