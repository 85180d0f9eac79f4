/*
 * Reads compass headings from a Cmps03 on the port named in the first argument for up to 24 hours,
 * printing at most once a second, and closes the port however the loop ends.
 */
package obroNo;

import bridaVia.cmps03.Cmps03;

import java.text.NumberFormat;
import java.util.Date;
import java.util.logging.Logger;

public class Test {
	
	private static Logger l=Logger.getLogger(Test.class.getName());

	public static void main(String[] args) throws Exception{
		System.setProperty("java.library.path", ".");
	
	    if (args.length<1){
	    	throw new Exception("Port name not specified as argument");
	    }
	    String port=args[0];
		Cmps03 compass=new Cmps03(port);
		
		try {
			compass.open();
		
			long currentTime=System.currentTimeMillis();
			long lastWrite=0;
			float b=0;
			// 1000*3600*24 is 86,400,000 ms, which fits in an int.
			while ((System.currentTimeMillis()-currentTime)<1000*3600*24){
				double bearing=compass.getHeading();
				// Running sum of every reading, not only the printed ones.
				b=(float)(b+bearing);
				if ((System.currentTimeMillis()-lastWrite)>1000){
					NumberFormat nf=NumberFormat.getInstance();
					nf.setMinimumIntegerDigits(3);
					nf.setMaximumFractionDigits(2);
					nf.setMinimumFractionDigits(2);
					System.out.println(nf.format(bearing)+" "+b+" "+new Date());
					lastWrite=System.currentTimeMillis();
				}
			}
		} finally {
			l.info("Closing port");
			compass.close();
		}
		
		
		
	}
}
