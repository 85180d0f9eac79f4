// Stand-in for the JDK's old com.sun.image.codec.jpeg (removed since JDK 7): hands on to ImageIO.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder {
	private OutputStream os;

	JPEGImageEncoder(OutputStream os) {
		this.os=os;
	}

	public void encode(BufferedImage bi) throws IOException {
		if (!ImageIO.write(bi, "jpg", os)) throw new IOException("No JPEG writer for image type "+bi.getType());
	}
}
