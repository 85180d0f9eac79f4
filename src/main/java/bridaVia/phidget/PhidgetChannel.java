/*
 * Identifies one channel of a board by its reader, taking the index from that reader. Two channels
 * are equal when their readers are equal and their indexes match, and the hash adds the reader's
 * hash to the index.
 */
package bridaVia.phidget;

import bridaVia.server.autoMotion.PhidgetChannelReader;

/**
 * A single channel of a phidget board, accessed through its reader
 */
public class PhidgetChannel {

	private PhidgetChannelReader reader;

	/**
	 * A null reader is rejected at construction, so later calls use it without checks.
	 */
	public PhidgetChannel(PhidgetChannelReader reader) {
		this.reader = reader;
		if (reader == null) {
			throw new NullPointerException();
		}
	}

	@Override
	public String toString() {
		return "Board:" + reader.toString() + ", index: " + getIndex();
	}

	@Override
	public int hashCode() {
		return reader.hashCode() + getIndex();
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof PhidgetChannel) {
			PhidgetChannel o = (PhidgetChannel) obj;
			result = o.getIndex() == getIndex() && o.getPhidgetReader().equals(reader);
		}
		return result;
	}

	public PhidgetChannelReader getPhidgetReader() {
		return reader;
	}

	public int getIndex() {
		return getPhidgetReader().getIndex();
	}

}
