/*
 * Sends JPEG images over loopback UDP as serialized PacketWrapper parts and checks what the
 * receivers pass on. The first test expects UdpImageReceiver to deliver and show images 0 and 2
 * whole and to skip image 1, whose part 1 is never sent. The second expects a UdpClient built with
 * true to hand on a serialized ImageIndexed but not a Point. The tests use ports PORT and PORT+1,
 * so their receivers do not share a port, and each test stops its receiver at the end.
 */
package webcam.udp.client;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

import aldo.graphic.ImageUtils14;
import aldo.graphic.PanelImage;
import bridaVia.tcp.commonOut.ImageIndexed;
import valdaRen.udp.client.UdpClient;
import valdaRen.udp.common.PacketWrapper;
import valdaRen.udp.common.UdpCommon;

public class UdpImageReceiverTest {
	private static final int PORT=45110;

	@Test
	public void showsImagesReassembledFromPartsAndDropsOneWithALostPart() throws Exception {
		final Vector<byte[]> shown=new Vector<>();
		PanelImage panel=new PanelImage();
		UdpImageReceiver r=new UdpImageReceiver(PORT, panel) {
			protected void onDataCompletelyReceived(byte[] data) throws Exception {
				super.onDataCompletelyReceived(data);
				shown.add(data);
			}
		};
		r.start();
		// The widths 1000, 1001 and 1002 also seed the noise, and the shown icon's width later
		// tells which image the panel ended on.
		byte[] a=noiseJpeg(1000), b=noiseJpeg(1001), c=noiseJpeg(1002);
		try (DatagramSocket out=new DatagramSocket()) {
			send(out, PORT, a, 0, -1);
			// Part 1 of image b is left out, so b can never be completed. The test expects b to be
			// skipped and c still to be delivered after it.
			send(out, PORT, b, 1, 1);
			send(out, PORT, c, 2, -1);
		}
		// Polls up to 50 times at 100 ms, about 5 s, and stops early once two images have arrived.
		for (int i=0; i<50 && shown.size()<2; i++) Thread.sleep(100);
		assertEquals(2, shown.size());
		assertArrayEquals(a, shown.get(0));
		assertArrayEquals(c, shown.get(1));
		// The cast expects the panel's first component to be a JLabel. A width of 1002 means image
		// c, not a, was the last one shown.
		Icon icon=((JLabel) panel.getComponent(0)).getIcon();
		assertEquals(1002, icon.getIconWidth());
		r.stopThisShit();
	}

	@Test
	public void serializationDecoderReadsOnlyAllowedClasses() throws Exception {
		final Vector<Serializable> read=new Vector<>();
		UdpClient r=new UdpClient(PORT+1, true) {
			protected void onDataCompletelyReceived(byte[] data) {
			}
			protected void onSerializedObjectReceived(Serializable object) {
				read.add(object);
			}
		};
		r.start();
		try (DatagramSocket out=new DatagramSocket()) {
			send(out, PORT+1, serialized(new Point(1, 2)), 0, -1);
			send(out, PORT+1, serialized(new ImageIndexed(new byte[] {1, 2}, 7)), 1, -1);
		}
		for (int i=0; i<50 && read.isEmpty(); i++) Thread.sleep(100);
		// The extra 200 ms leaves time for a second object to arrive if the Point were accepted,
		// before the count of 1 is checked.
		Thread.sleep(200);
		assertEquals(1, read.size());
		assertEquals(7, ((ImageIndexed) read.get(0)).getIdx());
		r.stopThisShit();
	}

	private static byte[] serialized(Serializable o) throws Exception {
		ByteArrayOutputStream bo=new ByteArrayOutputStream();
		ObjectOutputStream oo=new ObjectOutputStream(bo);
		oo.writeObject(o);
		oo.close();
		return bo.toByteArray();
	}

	private static byte[] noiseJpeg(int w) throws Exception {
		BufferedImage bi=new BufferedImage(w, 1000, BufferedImage.TYPE_INT_RGB);
		Random rnd=new Random(w);
		for (int y=0; y<1000; y++) for (int x=0; x<w; x++) bi.setRGB(x, y, rnd.nextInt());
		byte[] jpeg=ImageUtils14.saveImageToMem(bi, "jpg");
		// Over twice the packet size means at least three parts, so the lost part 1 in the first
		// test has parts on both sides of it.
		assertTrue(jpeg.length>2*UdpCommon.getServerPacketMaxSize());
		return jpeg;
	}

	/** Sends the image as the parts a sender makes, leaving out part lostPart. */
	private static void send(DatagramSocket out, int port, byte[] img, int id, int lostPart) throws Exception {
		int max=UdpCommon.getServerPacketMaxSize();
		// Ceiling division, for example max 1000 and 2500 bytes gives (2500+999)/1000 = 3 parts,
		// with the last chunk holding 500 bytes.
		int parts=(img.length+max-1)/max;
		for (int p=0; p<parts; p++) {
			byte[] chunk=Arrays.copyOfRange(img, p*max, Math.min(img.length, (p+1)*max));
			// The wrapper gets the chunk, the image id, the part index p, the part count, the
			// whole length and the offset p*max, in that order.
			byte[] datagram=serialized(new PacketWrapper(chunk, id, p, parts, img.length, p*max));
			if (p!=lostPart) out.send(new DatagramPacket(datagram, datagram.length, InetAddress.getLoopbackAddress(), port));
			// The 20 ms pause follows every part, sent or left out, so datagrams reach the
			// receiver spaced apart.
			Thread.sleep(20);
		}
	}
}
