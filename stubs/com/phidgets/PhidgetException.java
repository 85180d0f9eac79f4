// Stand-in for the Phidget21 Java library 2.1.8 (device not present): com.phidgets.PhidgetException.
// Thrown by the in-memory boards of this package; see Phidget.java for the whole stand-in.
package com.phidgets;

public class PhidgetException extends Exception {
	private static final long serialVersionUID = 1L;

	/** Error codes of phidget21 (same values as the library's). */
	public static final int EPHIDGET_INVALIDARG = 4;
	public static final int EPHIDGET_NOTATTACHED = 5;
	public static final int EPHIDGET_UNKNOWNVAL = 9;
	public static final int EPHIDGET_OUTOFBOUNDS = 14;

	private int errorNumber;
	private String description;

	public PhidgetException(int errorNumber, String description) {
		super("PhidgetException " + errorNumber + " (" + description + ")");
		this.errorNumber = errorNumber;
		this.description = description;
	}

	public int getErrorNumber() {
		return errorNumber;
	}

	public String getDescription() {
		return description;
	}
}
