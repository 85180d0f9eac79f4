/*
 * An end-to-end test that starts a server on five PtyPair boards and the client from one ini file.
 * It checks the client's window and tabs, and its following of a server channel change. It also
 * checks that its link survives a garbage collection, how it opens and closes webcam windows, and
 * that the server removes it on unregistering.
 */
package bridaVia.client;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.junit.Test;

import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.clientImpl.RmiToSrvReconnecting;
import bridaVia.rmi.server.HmRmiServerImpl;
import bridaVia.tcp.client.WebcamReceiveFrame;
import bridaVia.tcp.client.WebcamReceiver;
import bridaVia.tcp.server.TcpCarReceiver;
import testutil.PtyPair;
import testutil.Robot;

public class ClientStartTest {
	/**
	 * The server's and the TCP receiver's loggers; the test collects their messages to check what
	 * the server did.
	 */
	static Logger serverLogger=Logger.getLogger(HmRmiServerImpl.class.getName());
	static Logger receiverLogger=Logger.getLogger(TcpCarReceiver.class.getName());

	/**
	 * Searches c's component tree depth-first and appends each component of the given type to
	 * found, in the order met.
	 */
	static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) find((Container) k, type, found);
		}
		return found;
	}

	static List<Frame> webcamWindows() {
		List<Frame> found=new ArrayList<Frame>();
		for (Frame f : Frame.getFrames()) if (f instanceof WebcamReceiveFrame) found.add(f);
		return found;
	}

	@Test
	public void clientShowsItsWindowFollowsTheServerAndUnregisters() throws Exception {
		PtyPair[] boards={new PtyPair("pololu-servo"), new PtyPair("jrk"), new PtyPair("simple"), new PtyPair("hbridge"), new PtyPair("dalf")};
		List<String> serverLog=new ArrayList<String>();
		// Keeps only each record's message text, so the checks below match against unformatted
		// messages.
		Handler log=new Handler() {
			public void publish(LogRecord r) { serverLog.add(r.getMessage()); }
			public void flush() {}
			public void close() {}
		};
		serverLogger.addHandler(log);
		receiverLogger.addHandler(log);
		String ini=Robot.ini("channels.ini", "showSimulators=true", "showSimulators=false");
		RmiToSrvReconnecting srv=Robot.startServer(ini);
		LaunchClient.main(Robot.args("client", ini));

		Frame window=null;
		// Takes the last frame titled Status Monitor. If none is open, window stays null and the
		// next assertion throws.
		for (Frame f : Frame.getFrames()) if ("Status Monitor".equals(f.getTitle())) window=f;
		assertTrue(window.isVisible());
		JTabbedPane tabs=find(window, JTabbedPane.class, new ArrayList<JTabbedPane>()).get(0);
		HashSet<String> titles=new HashSet<String>();
		for (int i=0; i<tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i));
		assertEquals(new HashSet<String>(List.of("Base", "Auto Motion", "Servos", "Engines", "Drive")), titles);

		// the server's servoValueChanged callback moves the client's channel panel
		srv.setChannelRelativeValue(0, 0);
		// Gives the callback time to reach the client. Then some progress bar's titled border must
		// start with Position 137.
		Thread.sleep(3000);
		boolean shown=false;
		for (JProgressBar b : find(window, JProgressBar.class, new ArrayList<JProgressBar>())) {
			String t=((TitledBorder) b.getBorder()).getTitle();
			shown|=t.startsWith("Position 137");
		}
		assertTrue(shown);

		// the client's "Control Out" outlives a collection
		System.gc();
		Thread.sleep(1000);
		// The server's log must not mention stopping a dedicated client listener after the
		// collection.
		assertFalse(serverLog.toString(), serverLog.toString().contains("stopping this dedicated client listener"));

		// a webcam window closed after Start opened a newer one closes only its own receiver
		JButton start=find(window, JButton.class, new ArrayList<JButton>()).stream().filter(b -> "Open display, Connect and receive image".equals(b.getToolTipText())).findFirst().get();
		SwingUtilities.invokeAndWait(start::doClick);
		((WebcamReceiver) Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof WebcamReceiver).findFirst().get()).stopThisShit();
		SwingUtilities.invokeAndWait(start::doClick);
		// Closes the first listed webcam frame through the closing event that a window manager
		// would send.
		Frame first=webcamWindows().get(0);
		SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
		SwingUtilities.invokeAndWait(start::doClick);
		// Three Starts, less one closed window, must leave two webcam frames.
		assertEquals(2, webcamWindows().size());

		// what the window's closer hands the server
		HMRmiEndpoint endpoint=BridaViaIniClient.iniGetRmiClient(Robot.args("client", ini));
		// The endpoint is built from the same arguments the client used. The server must find it,
		// remove it and log Removed client with it.
		srv.unregisterClient(endpoint);
		assertTrue(serverLog.toString(), serverLog.contains("Removed client "+endpoint));
		for (PtyPair p : boards) p.close();
	}
}
