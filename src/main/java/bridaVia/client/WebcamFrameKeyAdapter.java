/*
 * Passes every key press on the webcam frame to FrameStats.onWebcamFramekeyPressed.
 */
package bridaVia.client;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class WebcamFrameKeyAdapter extends KeyAdapter{
	private FrameStats frameStats;
	
	public WebcamFrameKeyAdapter(FrameStats frameStats){
	this.frameStats=frameStats;
	}
	public void keyPressed(KeyEvent e) {
		frameStats.onWebcamFramekeyPressed(e);
	}
}
