/*
 * A PixelGrabber that adds nothing of its own: both constructors pass their arguments unchanged to
 * PixelGrabber's matching constructors.
 */
package aldo.graphic;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * The PixelGrabber used by ImageUtils14.
 */
public class PixelGrabberUnbugged extends PixelGrabber {

	public PixelGrabberUnbugged(Image img, int x, int y, int w, int h, boolean forceRGB) {
		super(img, x, y, w, h, forceRGB);
	}

	public PixelGrabberUnbugged(Image img, int x, int y, int w, int h, int[] pix, int off, int scansize) {
		super(img, x, y, w, h, pix, off, scansize);
	}
}
