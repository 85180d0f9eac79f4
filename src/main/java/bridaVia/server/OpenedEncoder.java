/*
 * Pairs an encoder's configured internal id with the reader opened for it during startup.
 */
package bridaVia.server;

import bridaVia.server.autoMotion.EncoderReader;

public class OpenedEncoder {
	private String name;
	private EncoderReader encoderReader;
	
	public OpenedEncoder(String name, EncoderReader encoderReader) {
		this.name = name;
		this.encoderReader = encoderReader;
	}

	public String getName() {
		return name;
	}

	public EncoderReader getEncoderReader() {
		return encoderReader;
	}
	
}
