/*
 * Base for periodic updaters that each own a titled panel. The constructor configures a daemon
 * StoppableThread with the given sleep and with stopOnError off. Each doOneCycle hands the frame
 * and server given at construction to the subclass's runna. Subclasses add their labels to the
 * panel and format numbers with nf.
 */
package bridaVia.client.updaters;

import bridaVia.client.FrameStats;
import bridaVia.rmi.serverIntrf.HmServerInterface;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import pattern.loop.StoppableThread;

public abstract class GeneralUpdater extends StoppableThread {
	private FrameStats f;
	private HmServerInterface srv;
	/**
	 * Foreground colour that subclasses give to the label showing the latest reading.
	 */
	public static final Color currentColor=Color.blue;
	protected JPanel panel=new JPanel();
	protected NumberFormat nf=NumberFormat.getInstance();
	private int iniIndex;
	
	public GeneralUpdater(int iniIndex, String name, FrameStats f, HmServerInterface srv, int sleep) {
		super(name);
		this.f=f;
		this.srv=srv;
		this.iniIndex=iniIndex;
		super.setSleep(sleep);
		super.setDaemon(true);
		super.setStopOnError(false);
		panel.setBorder(BorderFactory.createTitledBorder(name));
		// Two fixed fraction digits, so 12.5 is shown as 12.50.
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
	}

	protected abstract void runna(FrameStats f,HmServerInterface srv) throws Exception;
	
	@Override
	public boolean next() {
		return true;
	}

	public JPanel getPanel() {
		return panel;
	}

	@Override
	public void doOneCycle() throws Exception {
		this.runna(f, srv);		
	}

	public int getIniIndex() {
		return iniIndex;
	}	
}
