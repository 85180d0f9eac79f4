// Stand-in for the Video for Windows capture source of JMF's Windows pack (no camera here):
// JMF finds it for the locator vfw://0 under its protocol prefix com.sun. It pushes RGB frames
// of the format set through its FormatControl (the one webcam.Util.buildPlayer reads and sets),
// a bright bar sweeping over a gradient, so each frame differs from the one before.
package com.sun.media.protocol.vfw;

import java.awt.Component;
import java.awt.Dimension;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class DataSource extends PushBufferDataSource implements PushBufferStream, FormatControl, Runnable {
	private Format format=new RGBFormat(new Dimension(320, 240), 320*240*3, Format.byteArray, 15, 24, 3, 2, 1, 3, 320*3, Format.TRUE, RGBFormat.LITTLE_ENDIAN);
	private BufferTransferHandler handler;
	private volatile boolean started=false;
	private Thread pusher;
	private long frame=0;

	// DataSource
	public String getContentType() { return ContentDescriptor.RAW; }
	public void connect() {}
	public void disconnect() { started=false; }
	public synchronized void start() {
		started=true;
		if (pusher==null) {
			pusher=new Thread(this, "vfw stand-in frames");
			pusher.setDaemon(true);
			pusher.start();
		}
	}
	public void stop() { started=false; }
	public Object getControl(String type) { return type.equals(FormatControl.class.getName()) ? this : null; }
	public Object[] getControls() { return new Object[] { this }; }
	public Time getDuration() { return DURATION_UNKNOWN; }
	public PushBufferStream[] getStreams() { return new PushBufferStream[] { this }; }

	// PushBufferStream
	public Format getFormat() { return format; }
	public void setTransferHandler(BufferTransferHandler handler) { this.handler=handler; }
	public ContentDescriptor getContentDescriptor() { return new ContentDescriptor(ContentDescriptor.RAW); }
	public long getContentLength() { return LENGTH_UNKNOWN; }
	public boolean endOfStream() { return false; }

	/** Fills the buffer with the next frame: a gradient with a bar that moves 4 pixels a frame. */
	public void read(Buffer buffer) {
		VideoFormat vf=(VideoFormat) format;
		int w=vf.getSize().width, h=vf.getSize().height;
		byte[] data=new byte[w*h*3];
		int bar=(int) (frame*4%w);
		for (int y=0; y<h; y++) {
			for (int x=0; x<w; x++) {
				int i=(y*w+x)*3;
				boolean onBar=x>=bar && x<bar+w/10;
				data[i]=(byte) (onBar ? 255 : x*255/w);
				data[i+1]=(byte) (onBar ? 255 : y*255/h);
				data[i+2]=(byte) (onBar ? 255 : frame*8);
			}
		}
		buffer.setFormat(format);
		buffer.setData(data);
		buffer.setOffset(0);
		buffer.setLength(data.length);
		buffer.setSequenceNumber(frame++);
		buffer.setTimeStamp(System.nanoTime());
		buffer.setFlags(Buffer.FLAG_LIVE_DATA | Buffer.FLAG_SYSTEM_TIME | Buffer.FLAG_KEY_FRAME);
	}

	/** Pushes a frame at the format's frame rate while started. */
	public void run() {
		while (true) {
			try {
				Thread.sleep((long) (1000/((VideoFormat) format).getFrameRate()));
			} catch (InterruptedException e) {
				return;
			}
			if (started && handler!=null) handler.transferData(this);
		}
	}

	// FormatControl
	public Format setFormat(Format f) { format=f; return format; }
	public Format[] getSupportedFormats() { return new Format[] { format }; }
	public boolean isEnabled() { return true; }
	public void setEnabled(boolean enabled) {}
	public Component getControlComponent() { return null; }
}
