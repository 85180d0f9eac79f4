package communication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One daemon thread sends queued messages in order, so callers never wait on the port.
 */
public class SerialCommunicatorWriter extends Thread {
	
	private AbstractCommunicator os;
	
	private int repeatTimeoutMillisec=0;
	
	public SerialCommunicatorWriter(AbstractCommunicator os, int repeatTimeoutMillisec){
		super();
		setDaemon(true);
		this.os=os;
		this.repeatTimeoutMillisec=repeatTimeoutMillisec;
	}
	
	private void send(SerialBytes b) throws Exception{
		os._send(b.getBytes(),b.getLength());
	}
	
	private BlockingQueue<SerialBytes> q=new LinkedBlockingQueue<SerialBytes>();
	
	private SerialBytes lastBytes=null;
		
	public void run(){		
		while (true){
			try {
				SerialBytes b=null;
				// With a timeout of 0 or less it waits indefinitely. Otherwise the last message is
				// resent each time nothing new arrives in time, e.g. every 500 ms when set to 500.
				if (repeatTimeoutMillisec<=0){
					b=q.take();
				} else {
					b=q.poll(repeatTimeoutMillisec, TimeUnit.MILLISECONDS);
				}
				if (b!=null){
					send(b);	
					lastBytes=b;
				} else {
					// nothing new within the timeout: repeat the last message
					if (lastBytes!=null){
						send(lastBytes);
					}
				}
				
			} catch (Exception ex){
				// Errors are printed and the loop goes on, so one failed send does not stop later
				// ones.
				ex.printStackTrace();
			}					
		}
	}
	
	public synchronized void write(byte[] bytes, int offset, int length){
		SerialBytes b=new SerialBytes(bytes,offset,length);
		q.add(b);
	}
}
