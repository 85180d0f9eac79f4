package aldo.graphic;

import ValreLia.string.StringList;

import aldo.classLoader.ResourceLoaderFactory;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Contains utilities to the class Image.
 */
public class ImageUtils14 {
    private static Logger l = Logger.getLogger(ImageUtils14.class.getName());
    /**
     * Selector values for getFromImage; they only need to differ.
     */
    private static final int ImgObserverWidth = 1;
    private static final int ImgObserverHeight = 2;
    
    /**
     * Saves an image to a file, using the given image type
     * @param image
     * @param outname the file name
     * @param imageType
     * @throws IOException
     */
    public static void saveImageToFile(Image image, String outname, String imageType) throws IOException {
		// The file stream is closed even when encoding fails, since saveImageToStream only
		// flushes.
		FileOutputStream fos = new FileOutputStream(new File(outname));
		try {
			ImageUtils14.saveImageToStream(image, imageType, fos);
		} finally {
			fos.close();
		}
    }
    
    public static byte[] saveImageToMem(Image image, String imageType) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		saveImageToStream(image, imageType, baos);
		return baos.toByteArray();
    }
	
	/**
	 * 
	 * @param w width
	 * @param h height
	 * @return
	 */
    public static ImageIcon createImageIcon(int w, int h) {
    	BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    	ImageIcon result =  bufferedImageToImageIcon(bi);
    	return(result);
    }
    
	
	/**
	 * addNotify gives the frame a native peer; without one Component.createImage returns null. A
	 * display is needed, as Frame cannot be built headless.
	 */
	public static Image createImage(int w, int h) {
		Frame f = new Frame();
		f.setSize(w,h);
		f.addNotify();
		Image result = f.createImage(w,h);
		f.dispose();
		return(result);
	}
    
    /**
     * 
     * @param image
     * @return
     */
    public static boolean hasAlpha(Image image) {
		// If buffered image, the color model is readily available
		if (image instanceof BufferedImage) {
		    BufferedImage bimage = (BufferedImage)image;
		    return bimage.getColorModel().hasAlpha();
		}
	
		// Use a pixel grabber to retrieve the image's color model;
		// grabbing a single pixel is usually sufficient
		PixelGrabberUnbugged pg = new PixelGrabberUnbugged(image, 0, 0, 1, 1, false);
		// Catching the interrupt clears the thread's interrupt status; the color model may then
		// still be null.
		try { pg.grabPixels(); } catch (InterruptedException e) { 
			e.printStackTrace();
		}
	
		// Get the image's color model
		ColorModel cm = pg.getColorModel();
		if(cm != null) {
			return cm.hasAlpha();
		} else {
			// An unknown color model counts as no alpha.
			return false;
		}
		
    }
	
	/**
	 * Each header line is followed by the names ImageIO has registered at call time.
	 */
	public static StringList getSupportInfo() {
		StringList result = new StringList();
		
		String[] readerNames = ImageIO.getReaderFormatNames();
		result.add("Reader names:");
		result.add(readerNames);
		String[] readerMimes = ImageIO.getReaderMIMETypes();
		result.add("Reader MIME types:");
		result.add(readerMimes);
		String[] writerNames = ImageIO.getWriterFormatNames();
		result.add("Writer names:");
		result.add(writerNames);
		String[] writerMimes = ImageIO.getWriterMIMETypes();
		result.add("Writer MIME types:");
		result.add(writerMimes);
		
		return(result);
	}
	
	/**
	 * save an Image to a stream
	 * @param image
	 * @param imageType (without ".", PNG, GIF, ecc)
	 * @param os
	 * @throws IOException
	 */
	public static void saveImageToStream(Image image, String imageType, OutputStream os) throws IOException {
        // A BufferedImage is written as is; other images are converted first.
        if(image instanceof BufferedImage) {
        	saveBufferedImageToStream((BufferedImage)image, imageType, os);
        } else
		if ((imageType.equalsIgnoreCase("jpg")) || (imageType.equalsIgnoreCase("jpeg"))) {
		    l.info("Using jpg to stream substitute, this is slow");
		    BufferedImage bimg = null;
    	    //	    JPEG save 
		    int w = image.getWidth(null);
		    int h = image.getHeight(null);
		    // Grab the pixels
		    int[] pixels = new int[w * h];
		    // Offset 0 and scansize w: pixel (x,y) lands at index y*w+x.
		    PixelGrabberUnbugged pg = new PixelGrabberUnbugged(image, 0, 0, w, h, pixels, 0, w);
		    l.info("Grabbing pixels");
			try {
				pg.grabPixels();
			} catch (InterruptedException ie ) {
				ie.printStackTrace();
			}    
		    l.info("Grabbed");
		    // TYPE_INT_RGB drops alpha, which the JPEG encoder is given no place for.
		    bimg = createBufferedImageRgb(w, h, pixels);
		    
		    JPEGImageEncoder jpeg = JPEGCodec.createJPEGEncoder(os);
		    jpeg.encode(bimg);
		} else {
	        // Non-JPEG types go through a full conversion so ImageIO receives a BufferedImage.
	        BufferedImage bi  = ImageUtils14.imageToBufferedImage(image);
	    	ImageUtils14.saveBufferedImageToStream(bi, imageType, os);
		}
	}
	    	    
	/**
	 * rgbData must hold at least w*h ints in row order; e.g. w=3, h=2 needs 6.
	 */
	public static BufferedImage createBufferedImageRgb(int w, int h, int[] rgbData) {
		BufferedImage i = ImageUtils14.createBufferedImageRgb(w, h);
		i.setRGB(0,0,w,h, rgbData,0,w);
		return(i);
	}

	/**
	 * Writes a BufferedImage to a stream; "jpg" and "jpeg" are encoded
	 * with JPEGCodec, the other types with ImageIO.
	 * The stream is flushed, not closed.
	 * @param bi
	 * @param imageType
	 * @param os
	 * @throws IOException
	 */
	public static void saveBufferedImageToStream(BufferedImage bi, String imageType, OutputStream os) throws IOException {
		// The stream is flushed on every exit but never closed; the caller owns it.
		try {
			
			l.fine("Writing "+imageType+" image to stream");
			
			if( (imageType.equalsIgnoreCase("jpg")) || (imageType.equalsIgnoreCase("jpeg")) ) {
				
				JPEGImageEncoder jpeg = JPEGCodec.createJPEGEncoder(os);
				jpeg.encode(bi);
				
			} else {
				ImageIO.write(bi, imageType, os);
			}
			l.fine("writing done");
		} finally {
			os.flush();
		}
	}
	
	
	public static BufferedImage createBufferedImageRgb(int width, int height) {
		BufferedImage image = new BufferedImage( 	
	        width,
	        height,
	        BufferedImage.TYPE_INT_RGB
		 );
		return(image);
	}
	
	/**
	 * @param bi
	 * @return
	 */
	public static ImageIcon bufferedImageToImageIcon(BufferedImage bi) {
		// The icon's image is produced from the BufferedImage's pixel source, and ImageIcon waits
		// for it to load.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = toolkit.createImage(bi.getSource());
		ImageIcon icon = new ImageIcon(image);
		return(icon);
	}
	
	/**
	 * Encodes a BufferedImage to bytes of the given image type
	 * @param i
	 * @param imageType
	 * @throws IOException
	 */
	public static byte[] bufferedImageToBytes(BufferedImage i, String imageType) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		saveBufferedImageToStream(i, imageType, b);
		return(b.toByteArray());
	}

	/**
	 * wait for the image to load
	 * @param image
	 * @param ImgObserverPos ImgObserverWidth or ImgObserverHeight
	 * @return
	 * @throws InterruptedException
	 */
	private static int getFromImage(Image image, int ImgObserverPos) throws InterruptedException {
		// The observer notifies on this lock; it is created per call, so concurrent calls do not
		// wake each other.
		Object o = new Object();
		MyImageObserver io = new MyImageObserver(o);
		
		int w = -1;
		if(ImgObserverPos == ImgObserverWidth)
			w = image.getWidth(io);
		else if(ImgObserverPos == ImgObserverHeight)
			w = image.getHeight(io);
		
		// -1 means the size is not known yet; the call blocks until the observer's first update
		// and returns the value it reported.
		if(w == -1) {
			// done is read under the lock the observer sets it with, so an update between the check
			// and the wait is not lost; a wakeup without an update waits again.
			synchronized(o) {
				while (!io.done) {
					o.wait();
				}
			}
			
			if(ImgObserverPos == ImgObserverWidth)
				w = io.width;
			else if(ImgObserverPos == ImgObserverHeight)
				w = io.height;
		}	
			
		return(w);
	}

	public static int imageGetWidth(Image image) throws InterruptedException {
		int result;
		result = getFromImage(image, ImgObserverWidth);
		return(result);
	}

	public static int imageGetHeight(Image image) throws InterruptedException {
		int result;
		result = getFromImage(image, ImgObserverHeight);
		return(result);
	}
	
	public static BufferedImage loadImageFromFile(String fname) throws IOException {
		BufferedImage result;
		File file = new File(fname);
		FileInputStream fiis = new FileInputStream(file);
		// The file is closed even if decoding throws.
		try {
			result = loadImageFromStream(fiis);
		} finally {
			fiis.close();
		}
		return result;
	}
	
	/** 
	 *     
	 * @param b
	 * @return null if b is null
	 * @throws IOException 
	 */
	public static BufferedImage loadImageFromBytes(byte[] b) throws IOException {
		BufferedImage result = null;
		// Null input gives null; ImageIO.read also returns null when no reader recognises the
		// data.
		if(b != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			result = ImageUtils14.loadImageFromStream(bais);
		}
		return(result);
	}
	
	public static BufferedImage loadImageFromBytes(byte[] b, int offset, int lengt) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(b, offset, lengt);
		return(ImageUtils14.loadImageFromStream(bais));
	}

	/**
	 * The stream is not closed here; a null result means no registered reader matched.
	 */
	public static BufferedImage loadImageFromStream(InputStream is)
			throws IOException {
		BufferedImage bi = ImageIO.read(is);
		return (bi);
	}
	
    public static BufferedImage loadImageFromGenericPath(String path) throws Exception {
        byte[] bytes = ResourceLoaderFactory.getResource(path);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        return(ImageUtils14.loadImageFromStream(bais));
    }

	/**
	 * Encodes an image to bytes; only BufferedImage is supported
	 * @param i Image
	 * @param imageType
	 * @throws IOException
	 * @throws EImageTypeNotImplementedException if the image is not a BufferedImage
	 */
	public static byte[] imageToBytes(Image i, String imageType) throws IOException, EImageTypeNotImplementedException {
		byte[] img = null;
		// Null is rejected at once; an Image that is not a BufferedImage gets a checked exception
		// instead of a conversion.
		if(i == null) throw new NullPointerException("Image cannot be null");
		
        if(i instanceof BufferedImage) {
            img = bufferedImageToBytes((BufferedImage)i, imageType);
        } else {
            throw new EImageTypeNotImplementedException(i.getClass().getName());
        }

		return(img);
	}
	
	
	public static BufferedImage imageToBufferedImage(Image i) throws NullPointerException {
		if(i == null) throw new NullPointerException("Image cannot be null");
		
		Image image = i;
		// A BufferedImage is returned itself, not a copy, so changes to the result affect the
		// argument.
		if(i instanceof BufferedImage)
			return((BufferedImage)i);
		else
			image = new ImageIcon(i).getImage();

		boolean hasAlpha = false;
		hasAlpha = hasAlpha(image);

		// Create a buffered image with a format that's compatible with the screen
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
		    // Determine the type of transparency of the new buffered image
		    int transparency = Transparency.OPAQUE;
		    if (hasAlpha) {
		        // BITMASK keeps each pixel fully opaque or fully transparent; partial alpha is not
		        // kept in the screen-compatible image.
		        transparency = Transparency.BITMASK;
		    }

		    // Create the buffered image
		    GraphicsDevice gs = ge.getDefaultScreenDevice();
		    GraphicsConfiguration gc = gs.getDefaultConfiguration();
		    int w = image.getWidth(null);
		    int h = image.getHeight(null);
		    
		    bimage = gc.createCompatibleImage(w, h, transparency);
		} catch (HeadlessException e) {
			e.printStackTrace();
		    // The system does not have a screen
		}

		if (bimage == null) {
		    // Create a buffered image using the default color model
		    int type = BufferedImage.TYPE_INT_RGB;
		    if (hasAlpha) {
			// The fallback keeps full alpha, unlike the BITMASK screen image.
			type = BufferedImage.TYPE_INT_ARGB;
		    }
		    bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		}

		// Copy image to buffered image
		Graphics g = bimage.createGraphics();

		// Paint the image onto the buffered image
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return (bimage);
	}

	
    /**
     * e.g. "FFFFFF"
     * @param hexColor
     * @return
     */
    public static Color colorHexToColor(String hexColor) {
        // Plain hex digits only, no leading '#'; e.g. "FF8000" gives 255, 128, 0. Bits above the
        // low 24 are masked off.
        int rgb = Integer.parseInt(hexColor, 16);
        int red = (rgb >> 16) & 0x000000FF;
        int green = (rgb >> 8) & 0x000000FF;
        int blue = (rgb >> 0) & 0x000000FF;
        Color result = new Color(red, green, blue);
        return result;
    }

	public static int colorGetGrayIntensity(int r, int g, int b) {
		// The weights sum to 1, so inputs 0..255 stay within 0..255; +0.5 rounds. E.g. (255,0,0)
		// gives 76.745, which becomes 76.
		int grayScaleIntensity = (int) (0.299 * r + 0.587 * g + 0.114 * b + 0.5);
		return grayScaleIntensity;
	}

	/**
	 * The part of image at x, y, w wide and h high.
	 */
	public static Image cropImage(Image image, int x, int y, int w, int h) {
		return imageToBufferedImage(image).getSubimage(x, y, w, h);
	}
}
