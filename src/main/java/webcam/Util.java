/*
 * Static helpers around the Java Media Framework for a webcam and RTP streaming. One path reads an
 * INI file named by -webcamConfFile into PlayerParams, builds a realized Player with that format
 * and starts it. Frames can then be grabbed from it as a Buffer, Image, BufferedImage or JPEG
 * bytes. Other helpers drive a Processor to a given state, set JPEG encoder quality, build RTP
 * session addresses, probe UDP ports for a free data/control pair, and stop processors, RTP
 * managers and data sinks.
 */
package webcam;

import ValreLia.cmdArgs.ArgsUtil;
import ValreLia.cmdArgs.CmdArgParam;

import aldo.graphic.ImageUtils14;

import inieditor.IniEditor;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.media.Buffer;
import javax.media.Codec;
import javax.media.Control;
import javax.media.DataSink;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.NoProcessorException;
import javax.media.Owned;
import javax.media.Player;
import javax.media.Processor;
import javax.media.control.FormatControl;
import javax.media.control.FrameGrabbingControl;
import javax.media.control.QualityControl;
import javax.media.control.TrackControl;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SessionAddress;
import javax.media.util.BufferToImage;

import webcam.rtp.RtpPortsPair;

public class Util {

	private static Logger l = Logger.getLogger(Util.class.getName());

	/**
	 * From an EXITING player, gets the buffer the image.
	 * 
	 * @param player
	 * @return
	 */
	public static Buffer getBuffer(Player player) {
		// Grabs the current frame through the player's FrameGrabbingControl; every image helper
		// below that takes a Player builds on this.
		FrameGrabbingControl fgc = (FrameGrabbingControl) player
				.getControl(FrameGrabbingControl.class.getName());
		return fgc.grabFrame();
	}

	/**
	 * From an EXITING Player, gets the Buffere as a BufferedImage. Some times
	 * this is not possible, returns null.
	 * 
	 */
	public static BufferedImage getBufferedImage(Player p) {
		// Stays null when the frame could not be turned into an image; otherwise the Image made by
		// BufferToImage is cast to BufferedImage.
		BufferedImage result = null;
		Image i = getImage(p);
		if (i != null) {
			result = (BufferedImage) i;
		}
		return result;
	}

	/**
	 * Encodes the current frame as JPEG bytes in memory, or returns null when no BufferedImage
	 * could be made.
	 */
	public static byte[] getImageAsJpgBytes(Player p) throws IOException {
		byte[] result = null;

		BufferedImage bi = getBufferedImage(p);

		if (bi != null) {
			result = ImageUtils14.saveImageToMem(bi, "jpg");
		}
		return result;
	}

	public static Image getImage(Buffer buf) {
		// BufferToImage decodes using the buffer's own format, so the buffer must carry a
		// VideoFormat or this cast fails.
		VideoFormat vf = (VideoFormat) buf.getFormat();
		BufferToImage btoi = new BufferToImage(vf);
		return btoi.createImage(buf);

	}

	public static Image getImage(Player p) {
		return getImage(getBuffer(p));
	}

	/**
	 * Gets an Image from a byte array.
	 */
	public static Image getImage(byte[] data, Format format) {
		// Wraps raw bytes in a fresh Buffer with the caller's format, so they go through the same
		// conversion as a grabbed frame; the format must describe the data exactly.
		Buffer buffer = new Buffer();
		buffer.setFormat(format);
		buffer.setData(data);
		return getImage(buffer);
	}

	/**
	 * Pairs a media locator URL with a capture format; a null format leaves the device's own
	 * format in place when the player is built.
	 */
	public static class PlayerParams {
		private String mediaLocatorUrl;

		private Format format;

		public PlayerParams(String mediaLocatorUrl, Format format) {
			super();
			this.mediaLocatorUrl = mediaLocatorUrl;
			this.format = format;
		}

		public String getMediaLocatorUrl() {
			return mediaLocatorUrl;
		}

		public Format getFormat() {
			return format;
		}
	}

	/**
	 * Returns null when the argument is absent, when its value is blank or when the file has no
	 * webcam section; otherwise builds the params from the width, height and mediaLocatorUrl keys.
	 */
	public static PlayerParams getPlayerParamsFromArgs(String[] args) throws Exception {
		PlayerParams result = null;

		final String parName = "-webcamConfFile";
		if (!ArgsUtil.hasParam(args, parName)) {
			return null;
		}
		String[] values = ArgsUtil.getValues(args, new CmdArgParam[] { new CmdArgParam(parName) });
		String wConfFile = values[0];

		if (wConfFile == null || wConfFile.trim().length() == 0) {
			l.info("No webcam file");
		} else if (!IniEditor.hasSection(wConfFile, "webcam")) {
			l.info("No webcam file configured");
		} else {
			int w = IniEditor.getInt(wConfFile, "webcam", "width");
			int h = IniEditor.getInt(wConfFile, "webcam", "height");
			Dimension webcamDim = new Dimension(w, h);

			// Describes packed 24-bit RGB in a byte array: three bytes per pixel at 15 frames per
			// second, with red, green and blue at byte positions 3, 2 and 1. For 320 by 240 this
			// gives 76800 pixels, a maximum data length of 230400 bytes and a line stride of 960.
			int pixels = w * h;
			RGBFormat format = new RGBFormat(webcamDim, pixels * 3, Format.byteArray, 15, 24, 3, 2, 1, 3, w * 3, 1, 1);
			String mediaLocatorUrl = IniEditor.getString(wConfFile, "webcam", "mediaLocatorUrl", false);

			result = new PlayerParams(mediaLocatorUrl, format);
		}

		return result;

	}

	/**
	 * Will read the params from a String[] args.
	 * 
	 * This is a convenience method. Call startPlayer(PlayerParams pp)
	 * 
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public static Player startPlayerFromArgs(String[] args) throws Exception {
		// getPlayerParamsFromArgs returns null when no webcam is configured, and then no player
		// is started and null is returned.
		PlayerParams pp = getPlayerParamsFromArgs(args);
		return (pp == null) ? null : startPlayer(pp);

	}

	/**
	 * 
	 * 
	 * This is a convenience method. Call startPlayer(PlayerParams pp)
	 * 
	 * @param mediaLocatorUrl
	 * @param format
	 * @return
	 * @throws Exception
	 */
	public static Player startPlayer(String mediaLocatorUrl, Format format) throws Exception {
		PlayerParams pp = new PlayerParams(mediaLocatorUrl, format);
		return startPlayer(pp);
	}

	/**
	 * Creates a realized player for the locator and logs every format its FormatControl supports,
	 * one per line. The requested format is applied only when one is given.
	 */
	public static Player buildPlayer(PlayerParams pp) throws Exception {
		// "vfw://0"
		MediaLocator ml = new MediaLocator(pp.getMediaLocatorUrl());
		// createRealizedPlayer blocks until the player is realized, which is needed before its
		// controls can be asked for.
		Player player = Manager.createRealizedPlayer(ml);

		FormatControl formatControl = (FormatControl) player
				.getControl("javax.media.control.FormatControl");
		Format[] ff = formatControl.getSupportedFormats();
		l.fine("This are the supported formats:");
		String s = "";
		for (int i = 0; i < ff.length; i++) {
			s += ff[i];
			if (i < ff.length - 1) {
				s += "\r\n";
			}
		}
		l.fine(s);
		if (pp.getFormat() != null) {
			formatControl.setFormat(pp.getFormat());
			l.fine("This is the format in use:\r\n" + formatControl.getFormat());
		}
		return player;
	}

	/**
	 * Builds the player and starts it.
	 */
	public static Player startPlayer(PlayerParams pp) throws Exception {
		Player player = buildPlayer(pp);

		player.start();
		return player;
	}

	/**
	 * Drives the processor to Configured, creating one from ds when none is passed, because track
	 * controls are read in that state.
	 */
	public static TrackControl[] getTrackControls(Processor processor, DataSource ds) throws NoDataSourceException, IOException, NoProcessorException, AldoMotionException {
		return getProcessor(processor, ds, Processor.Configured).getTrackControls();

	}

	public static Processor getProcessor(Processor processorToReuse, DataSource ds, Integer state) throws NoDataSourceException, IOException, NoProcessorException, AldoMotionException {
		// Remembers whether the processor was made here, so that a failed wait closes only a
		// processor this method owns and leaves a caller's processor open.
		boolean created = processorToReuse == null;
		if (created) {
			processorToReuse = Manager.createProcessor(ds);
		}

		// For the Started state the data source is connected before waiting.
		if (state.intValue() == Processor.Started) {
			ds.connect();

		}
		StateListener stateListener = new StateListener();
		// Waits for the processor to reach the state and turns a failed wait into
		// AldoMotionException, closing the processor first if it was created here.
		boolean result = stateListener.waitForState(processorToReuse, state);
		if (!result) {
			if (created)
				processorToReuse.close();
			throw new AldoMotionException("Couldn't set processor state to " + state);
		}
		return processorToReuse;

	}

	/**
	 * Uses one host for both data and control, on two ports; with useLocalhost the server name is
	 * ignored.
	 */
	public static SessionAddress getSessionAddress(boolean useLocalhost, String server, int serverDataPort, int serverCtrlPort) throws UnknownHostException {
		InetAddress serverInetAddress = null;
		if (useLocalhost) {
			serverInetAddress = InetAddress.getLocalHost();
		} else {
			serverInetAddress = InetAddress.getByName(server);
		}

		SessionAddress serverSessionAddress = new SessionAddress(
				serverInetAddress, serverDataPort, serverInetAddress,
				serverCtrlPort);

		return serverSessionAddress;

	}
	
	/**
	 * JPEG over RTP needs sizes in multiples of 8, so when the supported format matches JPEG_RTP
	 * each side is rounded down; for example 321x243 becomes 320x240. The result is a JPEG_RTP
	 * format of that size intersected with the supported format.
	 */
	private static Format checkForVideoSizes(Format original, Format supported) {
		Dimension size = ((VideoFormat) original).getSize();

		Format jpegFmt = new Format(VideoFormat.JPEG_RTP);
		int width = (int) size.getWidth();
		int height = (int) size.getHeight();

		if (supported.matches(jpegFmt)) {
			width = (size.width % 8 == 0 ? size.width : size.width / 8 * 8);
		height = (size.height % 8 == 0 ? size.height
				: size.height / 8 * 8);
		}

		return new VideoFormat(VideoFormat.JPEG_RTP, new Dimension(width, height), Format.NOT_SPECIFIED, null, Format.NOT_SPECIFIED).intersects(supported);
	}

	/**
	 * Sets the quality on the first QualityControl whose owning codec can output JPEG_RTP at width
	 * by height, then stops searching; if none matches, nothing changes.
	 */
	public static void setJPEGQuality(Player p, float val, int width, int height) {

		Control cs[] = p.getControls();
		QualityControl qc = null;
		VideoFormat jpegFmt = new VideoFormat(VideoFormat.JPEG_RTP, new Dimension(width, height), 1, Format.byteArray, 2.0f);

		// Loop through the controls to find the Quality control for
		// the JPEG encoder.
		for (int i = 0; i < cs.length; i++) {

			if (cs[i] instanceof QualityControl && cs[i] instanceof Owned) {
				Object owner = ((Owned) cs[i]).getOwner();

				// Check to see if the owner is a Codec.
				// Then check for the output format.
				if (owner instanceof Codec) {
					// Passing null asks the codec for every output format it can produce, not only
					// those for one particular input.
					Format fmts[] = ((Codec) owner).getSupportedOutputFormats(null);
					for (int j = 0; j < fmts.length; j++) {
						if (fmts[j].matches(jpegFmt)) {
							qc = (QualityControl) cs[i];
							qc.setQuality(val);
							System.err.println("- Setting quality to " + val + " on " + qc);
							break;
						}
					}
				}
				// The inner break leaves only the format loop, so this second check is what ends
				// the search over the controls.
				if (qc != null)
					break;
			}
		}
	}

	/**
	 * Each non-null sink is stopped before it is closed; a null array and null entries are
	 * skipped.
	 */
	public static void stopAndCloseDataSinks(DataSink[] dataSinks)
			throws IOException {
		if (dataSinks != null) {
			for (int i = 0; i < dataSinks.length; i++) {
				if (dataSinks[i] != null) {
					dataSinks[i].stop();
					dataSinks[i].close();
				}
			}
		}
	}

	/**
	 * The RTP managers and data sinks are released only when a processor is given; the processor
	 * is stopped and closed while holding its own monitor.
	 */
	public static void stop(Processor processor, RTPManager[] rtpMgrs,
			DataSink[] dataSinks) throws IOException {
		if (processor != null) {
			synchronized (processor) {
				processor.stop();
				processor.close();
				processor = null;
			}
			stop(rtpMgrs);
			stopAndCloseDataSinks(dataSinks);
		}
	}

	public static void stop(RTPManager[] rtpMgrs) {
		if (rtpMgrs != null) {
			for (int i = 0; i < rtpMgrs.length; i++) {
				stop(rtpMgrs[i]);
			}
		}
	}

	/**
	 * Removes all targets before disposing, so the session is ended while the manager can still
	 * send.
	 */
	public static void stop(RTPManager rtpMgrs) {
		if (rtpMgrs != null) {
			// Close the RTP session.
			rtpMgrs.removeTargets("Session ended.");
			rtpMgrs.dispose();
			rtpMgrs = null;
		}
	}

	/**
	 * Builds a session address for one host with separate data and control ports.
	 */
	public static SessionAddress getSessionAddress(String hostname,
			int clientDataPort, int clientCtrlPort) throws UnknownHostException {
		InetAddress ia = InetAddress.getByName(hostname);
		return new SessionAddress(ia, clientDataPort,
				clientCtrlPort);

	}

	/**
	 * Comprueba si un puerto puede ser utilizado (udp)
	 * 
	 * @param addr
	 * @param port
	 * @return
	 * @throws IOException
	 * @throws SocketException
	 */
	public static boolean mayOpenUdpPort(InetAddress addr, int port)
			throws SocketException, IOException {
		// A port counts as usable when a socket can be bound to it and closed again. Only a
		// BindException marks it busy; other socket errors reach the caller.
		boolean result = true;

		try {
			DatagramSocket ds = new DatagramSocket(port, addr);
			ds.close();
		} catch (BindException ex) {
			System.out.println("Unable to bind on " + addr.getHostAddress()
					+ ":" + port);
			result = false;
		}

		return result;
	}

	/**
	 * Busca pares consecutivos para datos ay control
	 * 
	 * @param addr
	 * @param beginPort
	 * @param excludeList
	 * @return
	 * @throws SocketException
	 * @throws IOException
	 */
	public static RtpPortsPair getFreePortPair(InetAddress addr, int beginPort,
			int[] excludeList) throws SocketException, IOException {
		// Tests beginPort and beginPort+1 and keeps stepping by 2 until both are outside
		// excludeList and both can be bound.
		RtpPortsPair result = null;

		int[] mExclude = null;

		if (excludeList == null) {
			mExclude = new int[] {};
		} else {
			// The list is copied before sorting so the caller's array keeps its order;
			// binarySearch below needs it sorted.
			mExclude = new int[excludeList.length];
			System.arraycopy(excludeList, 0, mExclude, 0, excludeList.length);
			Arrays.sort(mExclude);
		}

		while (result == null) {
			// Zero marks a port not found in this round, so a pair is built only when both ports
			// were set.
			int dataPort = 0;
			int ctrlPort = 0;

			// Example: beginPort 5000 with 5001 excluded moves on to 5002; if 5002 and 5003 both
			// bind, the pair is (5002, 5003).
			if (Arrays.binarySearch(mExclude, beginPort) < 0
					&& Arrays.binarySearch(mExclude, beginPort + 1) < 0) {
				if (mayOpenUdpPort(addr, beginPort)) {
					dataPort = beginPort;
				}

				if (mayOpenUdpPort(addr, beginPort + 1)) {
					ctrlPort = beginPort + 1;
				}
			}

			if (dataPort != 0 && ctrlPort != 0) {
				result = new RtpPortsPair(dataPort, ctrlPort, addr
						.getHostAddress());
			} else {
				beginPort += 2;
			}
		}

		return result;
	}

}
