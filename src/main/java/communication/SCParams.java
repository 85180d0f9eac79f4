/*
 * Holds the settings for opening a serial port as javax.comm constants, plus the flag that tells
 * AbstractCommunicator.open to open a virtual port's pair. Communicators clone it before use. The
 * static helpers build common presets and map parity names to constants.
 */
package communication;

import java.io.Serializable;

import javax.comm.SerialPort;

public class SCParams implements Cloneable, Serializable {

private static final String parityNone="None";
private static final String parityOdd="Odd";
private static final String parityEven="Even";
private static final String parityMark="Mark";
private static final String paritySpace="Space";


private static final String[] parities={parityNone,parityOdd,parityEven,parityMark,paritySpace};

/**
 * 8 data bits, 1 stop bit, no parity, response timeout 0, and pairing on.
 */
public static SCParams getStd9600(String appName){
	return new SCParams(9600,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE,0,appName,true);
}

public static SCParams getStd19200(String appName){
	return new SCParams(19200,SerialPort.DATABITS_8,SerialPort.STOPBITS_1,SerialPort.PARITY_NONE,0,appName,true);	
}




private int baudRate;
private int databits;
private int stopbits;
private int parity;
private int responseTimeout;
private String applicationName;

/**
 * When true, opening a port whose name begins with CNC also opens its paired port.
 */
private boolean openCorrespondingIfComOcom;

public SCParams(int baudRate,int databits,int stopbits,int parity,int responseTimeout,String applicationName,
	boolean openCorrespondingIfComOcom){
	this.baudRate=baudRate;
	this.databits=databits;
	this.stopbits=stopbits;
	this.parity=parity;
	this.responseTimeout=responseTimeout;
	this.applicationName=applicationName;
	this.openCorrespondingIfComOcom=openCorrespondingIfComOcom;
}

/**
 * Trims and ignores case, so " even " gives PARITY_EVEN; any other name gives -1, and null throws.
 */
public static int getParityByString(String par){
	int result=-1;
	if (par.trim().equalsIgnoreCase(parityNone))
	{
		result=SerialPort.PARITY_NONE;
	} else if (par.trim().equalsIgnoreCase(parityOdd))
	{
		result=SerialPort.PARITY_ODD;
	}
	else if (par.trim().equalsIgnoreCase(parityMark))
	{
		result=SerialPort.PARITY_MARK;
	}
	else if (par.trim().equalsIgnoreCase(paritySpace))
	{
		result=SerialPort.PARITY_SPACE;
	}
	else if (par.trim().equalsIgnoreCase(parityEven))
	{
		result=SerialPort.PARITY_EVEN;
	}
	return result;
}


/**
 * Returns the shared array in the order None, Odd, Even, Mark, Space, which are the names
 * getParityByString accepts.
 */
public static String[] getParitiesAsStrings(){
	return parities;
}

public int getBaudRate() {
	return baudRate;
}

public int getDatabits() {
	return databits;
}

public int getStopbits() {
	return stopbits;
}

public int getParity() {
	return parity;
}

public int getResponseTimeout() {
	return responseTimeout;
}

public String getApplicationName() {
	return applicationName;
}


/**
 * A field-by-field copy. Every field is a primitive or a String, so the copy shares nothing that
 * can change.
 */
public Object clone() throws CloneNotSupportedException{
	return super.clone();
}

public boolean isOpenCorrespondingIfComOcom() {
	return openCorrespondingIfComOcom;
}

public void setOpenCorrespondingIfComOcom(boolean openCorrespondingIfComOcom) {
	this.openCorrespondingIfComOcom = openCorrespondingIfComOcom;
}

public void setBaudRate(int baudRate){
	this.baudRate=baudRate;
}

}
