/*
 * Receives image bytes over UDP on a fixed port and shows each decoded image on a panel.
 * Serialized objects are accepted but ignored.
 */
package webcam.udp.client;

import aldo.graphic.ImageUtils14;
import aldo.graphic.PanelImage;

import java.awt.Image;
import java.io.Serializable;
import java.net.SocketException;

import valdaRen.udp.client.UdpClient;

public class UdpImageReceiver extends UdpClient
{
	private PanelImage panel;
	
	public UdpImageReceiver(int port,PanelImage panel) throws SocketException
	{
		super(port,false);
		this.panel = panel;
	}
	
	protected void onDataCompletelyReceived(byte[] data) throws Exception
	{
		// The whole received payload is decoded as one image and replaces the panel's current
		// image.
		Image image = ImageUtils14.loadImageFromBytes(data);
		this.panel.setImage(image);
	}
	
	protected void onSerializedObjectReceived(Serializable object) throws Exception {}

}
