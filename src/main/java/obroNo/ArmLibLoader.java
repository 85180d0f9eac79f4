/*
 * A relative path, resolved against the working directory when ArmSerialPort loads the library.
 */
package obroNo;

public class ArmLibLoader {
	
	public static String libName="./libnativelib.so";
	
}
