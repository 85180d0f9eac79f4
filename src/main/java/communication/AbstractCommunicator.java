/*
 * Base for serial port communicators whose subclasses supply _open, _close, _send and read. send
 * only queues data on a SerialCommunicatorWriter thread, which later calls _send. open(SCParams)
 * keeps a copy of the settings for reopen and calls _open. For a virtual port, one whose name
 * begins with CNC, it can also open the paired port, which close shuts too.
 * readExpectingFixedBytes gathers reads up to an exact length.
 */
package communication;

import aldo.bitConversion.BitConversion;

import obroNo.ArmSerialPort;

import bridaVia.common.BridaViaCommonUtil;

import java.util.logging.Logger;

public abstract class AbstractCommunicator {

private static Logger l=Logger.getLogger(AbstractCommunicator.class.getName());

private class EDeviceNotOpenedException extends Exception {
	public EDeviceNotOpenedException(String port){
		super("Please open device "+port);
	}
}

private String port;

public String getPort(){
	return port;
}

/**
 * Set once open is asked to handle the paired port, even when this port is not virtual; close
 * never clears it.
 */
private boolean comOcomCorrespondentOpened=false;

private AbstractCommunicator virtualComOcom=null;

public void reopen() throws Exception{
	close();
	open(lastOpenedParams);
}

/**
 * The writer thread runs from construction. send refuses data until open, but the thread and its
 * queue outlive close and reopen.
 */
public AbstractCommunicator(String port, int repeatTimeoutMillisec){
	if (BridaViaCommonUtil.isWindows()){
		port=port.toUpperCase();
	}
	this.port=port;
	this.repeatTimeoutMillisec=repeatTimeoutMillisec;
	myWriter=new SerialCommunicatorWriter(this,repeatTimeoutMillisec);
	myWriter.start();
}

private boolean opened=false;

private int timeout=30;

private SCParams lastOpenedParams;

private SerialCommunicatorWriter myWriter;

private int repeatTimeoutMillisec=0;

protected abstract AbstractCommunicator getInstance(String comPort, int repeatTimeoutMillisec);

/**
 * Returns once the data is queued and the write happens later on the writer thread, so a failure
 * there never reaches this caller. Only dataLen bytes are queued and logged.
 */
public void send(byte[] data, int dataLen) throws Exception {
	if (!isOpened()){
		throw new EDeviceNotOpenedException(port);
	}	
	myWriter.write(data, 0, dataLen);
	l.fine(getPort()+":"+" HEX  :"+BitConversion.bytesToHexString(data, dataLen));
}
protected abstract void _open(String applicationName, int baudRate, int databits,
int stopbits, int parity) throws Exception;
protected abstract void _close();

public abstract void _send(byte[] data, int dataLen) throws Exception;

public abstract byte[] read(int buffSize) throws Exception;

/**
 * Keeps the low 8 bits of each value, e.g. 0x1FF and 255 both become the byte 0xFF.
 */
public void sendBytes(int[] bytes) throws Exception {
	byte[] b=new byte[bytes.length];
	for (int i=0;i<b.length;i++){
		b[i]=(byte)bytes[i];
	}
	send(b);
}


public void send(byte[] data) throws Exception {
	send(data,data.length);
}

/**
 * Replaces the fourth character with B, e.g. CNCA0 gives CNCB0; a name shorter than four
 * characters makes substring throw.
 */
private String getComOcomOtherSide(){
	return getPort().substring(0,3)+"B"+getPort().substring(4, getPort().length());
}

public static String getComOcomOtherSide(String comPort){
	return comPort.substring(0,3)+"B"+comPort.substring(4, comPort.length());
}

public boolean isVirtual(){
	return isVirtual(getPort());
}

public static boolean isVirtual(String comPort){
	return comPort!=null && comPort.toUpperCase().indexOf("CNC")==0;	
}

private void openComOcomOtherSideIfRequired(SCParams scParams) throws Exception {
	if (isVirtual()){
		String otherCom=getComOcomOtherSide();
		l.info(getPort()+" is virtual, automatically opening "+otherCom);
		// The paired side always uses SerialCommunicator with no repeat timeout, whatever the
		// platform. A reopen reuses the one made by the first open.
		if (virtualComOcom==null){
			virtualComOcom=new SerialCommunicator(otherCom);
		}
		// The flag is cleared on the copy because the paired name, such as CNCB0, is itself
		// virtual and maps to itself, so leaving it on would make the pair open its own pair
		// again.
		SCParams newPars=(SCParams)scParams.clone();
		newPars.setOpenCorrespondingIfComOcom(false);
		virtualComOcom.open(newPars);
	}
}

/**
 * The timeout is recorded even if opening fails. On failure the port and any paired port are
 * closed and the error is rethrown, with opened left false.
 */
private void open(int baudRate, int databits, int stopbits, int parity, int responseTimeout, String applicationName) throws Exception {
		timeout=responseTimeout;
		try {
			_open(applicationName, baudRate, databits, stopbits, parity);
			opened=true;
		} catch (Exception ex){
			System.err.println("Opening port ->"+getPort()+"<-");
			close();
			throw ex;
		}	
}

public void close(){
	opened=false;
	_close();
	if (virtualComOcom!=null){
		virtualComOcom.close();
	}
}

public void open(SCParams p) throws Exception {
	lastOpenedParams=(SCParams)p.clone();
	open(p.getBaudRate(), p.getDatabits(), p.getStopbits(), p.getParity(), p.getResponseTimeout(), p.getApplicationName());
	if (p.isOpenCorrespondingIfComOcom()){
		openComOcomOtherSideIfRequired(p);
		comOcomCorrespondentOpened=true;
	}
}

public int getTimeout(){
	return timeout;
}

public boolean isOpened() {
	return opened;
}

public boolean isComOcomCorrespondentOpened(){
	return comOcomCorrespondentOpened;
}

public AbstractCommunicator getVirtualComOcom() {
	return virtualComOcom;
}

public static AbstractCommunicator build(String comPort, int repeatTimeoutMillisec){
	AbstractCommunicator result=null;
	if (BridaViaCommonUtil.isARM()){
		result=new ArmSerialPort(comPort, repeatTimeoutMillisec);
	} else {
		result=new SerialCommunicator(comPort,repeatTimeoutMillisec);
	}	
	return result;
}

public byte[] sendAndGetBytes(byte[] sendData, int bytesToReturn) throws Exception {
	send(sendData);
	byte[] result=readExpectingFixedBytes(bytesToReturn);
	return result;
}

/**
 * Appends chunks of up to 255 bytes until at least expectedBytes are held, with no time limit. An
 * exact count is returned and an overshoot throws, e.g. expecting 4 and reading 3 then 2 ends with
 * 5 and an exception. Zero returns an empty array at once.
 */
public byte[] readExpectingFixedBytes(int expectedBytes) throws Exception{
	byte[] vFinalBuff=new byte[0];
	while (vFinalBuff.length<expectedBytes){
		byte[] buffRead=read(0xff);
		if (buffRead.length>0){
			byte[] tmp=new byte[vFinalBuff.length+buffRead.length];
			System.arraycopy(vFinalBuff,0,tmp,0,vFinalBuff.length);
			System.arraycopy(buffRead,0,tmp,vFinalBuff.length,buffRead.length);
			vFinalBuff=tmp;
		}
	}		
	if (vFinalBuff.length>expectedBytes){
		throw new Exception("Critical exception, serial port has returned "+vFinalBuff.length+" bytes instead of "+expectedBytes);
	}
	return vFinalBuff;
}


}
