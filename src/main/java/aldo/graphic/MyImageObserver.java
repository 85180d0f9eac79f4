package aldo.graphic;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Stores the arguments of the latest imageUpdate and wakes a thread waiting on the object given to
 * the constructor.
 */
public class MyImageObserver implements ImageObserver {
    private Object notif;
    public Image img;
    public int infoflags;
    public int x, y;
    public int width, height;
    public boolean done = false;

	public MyImageObserver(Object o) {
			this.notif = o;
	}
	
	public boolean imageUpdate(Image im, int info, int imx, int imy, int w, int h) {
	        this.img = im;
	        this.infoflags = info;
	        this.x = imx;
	        this.y = imy;
	        this.width = w;
	        this.height = h;
	        synchronized(notif) {
	        	// Set under the lock before the notify, so a waiter wakes to done true.
	        	done = true;
	        	notif.notify(); //wakes up the thread waiting for the image information
	        }
	        
	        // Returning true asks for further updates.
	        return(true);
	}

}
