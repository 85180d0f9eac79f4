/*
 * Launches the webcam UDP client. It reads the receive port from the command line, opens a receive
 * window and shows it, then starts a UDP receiver that draws incoming images into the window's
 * image panel.
 */
package webcam.udp.client;

import ValreLia.cmdArgs.ArgsUtil;
import ValreLia.cmdArgs.CmdArgParam;

import aldo.graphic.GraphicLib;

import bridaVia.tcp.client.WebcamReceiveFrame;

import java.net.SocketException;

public class LaunchWebcamUdpClient
{
	public static void main(String[] args) throws Exception
	{		
		String[] values = ArgsUtil.getValues(args, new CmdArgParam[]
		                                              {
														new CmdArgParam("-receivePort")
		                                              });
		// Takes the first value returned for the -receivePort parameter; text that is not an
		// integer throws NumberFormatException.
		int receivePort = Integer.parseInt(values[0]);
		
		start(receivePort,10);

	}
	
	public static void start(int receivePort,int secsStatisticsQueueRetention) throws SocketException
	{
		WebcamReceiveFrame frame = new WebcamReceiveFrame();
		frame.pack();
		GraphicLib.addOnCloseEvent(frame);
		frame.setVisible(true);

		UdpImageReceiver receiver = new UdpImageReceiver(receivePort, frame.getPImage());
		// Retention is given in seconds and passed on in milliseconds, so the default of 10
		// becomes 10000.
		receiver.initStatistics(secsStatisticsQueueRetention*1000);
		receiver.start();
	}
}
