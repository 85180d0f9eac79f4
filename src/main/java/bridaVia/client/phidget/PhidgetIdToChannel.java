package bridaVia.client.phidget;

/**
 * Maps a Phidget sensor id to a destination channel. minimumChange is compared against the
 * absolute difference of raw sensor values.
 */
public class PhidgetIdToChannel {
		private int chDest;
		private int phidgetId;
		private int minimumChange;
		private int percFreeCenter;
		
		public PhidgetIdToChannel(int chDest,int phidgetId,int minimumChange,int percFreeCenter){
			this.percFreeCenter=percFreeCenter;
			this.chDest=chDest;
			this.phidgetId=phidgetId;
			this.minimumChange=minimumChange;
		}
		/**
		 * @return the channelIndex in which the associated sensor must me reload on client pc (ex : sending value to local board)
		 */
		public int getFinalChannel(){
			return chDest;
		}
		
		public int getPhidgetId(){
			return phidgetId;
		}
		/**
		 * Measure in 0-999 percent
		 */
		public int getMinimumChange() {
			return minimumChange;
		}
		public int getPercFreeCenter() {
			return percFreeCenter;
		}
}
