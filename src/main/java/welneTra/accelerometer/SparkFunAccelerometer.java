package welneTra.accelerometer;

import communication.ISerialListener;

import java.util.StringTokenizer;

public class SparkFunAccelerometer extends GenericAccelerometer implements ISerialListener {
	
	private boolean firstReadDone = false;
	
	public SparkFunAccelerometer(boolean isVirtual) {
		super(isVirtual);
	}

	@Override
	public void onBytesReceived(byte[] bytes, int length) throws Exception {
		// ignore bytes
	}

	/**
	 * Takes the six characters from start and parses the first token. Throws if the line is too
	 * short or the field holds no number.
	 */
	private static float parse(String s, int start) {
		String toParse = s.substring(start, start + 6);
		toParse = toParse.trim();
		StringTokenizer st = new StringTokenizer(toParse);
		String fs = st.nextToken();
		float x = Float.parseFloat(fs);
		return x;
	}
	
	@Override
	public void onLineReceived(String s) throws Exception {
		if(s.trim().length() > 0) {
			try {
				// Columns 3, 12 and 21 match a fixed-width line such as " X= 0.500 Y=-0.250 z=0".
				float x = parse(s, 3);
				float y = parse(s, 12);
				float z = parse(s, 21);
				
				for(int i = 0; i < intrfs.size(); i++) {
					intrfs.elementAt(i).onCoords(x, y, z);
				}
			} catch (Exception ex) {
				// not enough tokens should be ignored if referred to the first read
				// (it could only receive a part of the string)
				if(firstReadDone) {
					throw ex;
				}
			} finally {
				// Set after the first non-blank line whether it parsed or not, so only that line's
				// errors are dropped.
				this.firstReadDone = true;
			}
		}
	}


}
