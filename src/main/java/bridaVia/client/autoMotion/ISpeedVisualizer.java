package bridaVia.client.autoMotion;

/**
 * Receiver of the readings polled by SpeedVisualizerTh. Each cycle it gets one onEncoder call per
 * encoder, then one onSingle call.
 */
public interface ISpeedVisualizer {

	/**
	 * @param headingDegrees heading
	 * @param encodedCmWheelsDistance total distance travelled by the vehicle
	 */
	void onSingle(float headingDegrees, double encodedCmWheelsDistance);
	
	/**
	 * 
	 * @param encoderId internal id of the encoder
	 * @param absTotCounts absolute total counts
	 * @param absRotations absolute rotations
	 * @param absTotMeters absolute total meters
	 * @param countsPerMsec counts per millisecond
	 * @param metersPerSec meters per second
	 * @param kiloMetersPerHour kilometers per hour
	 */
	void onEncoder(String encoderId, double absTotCounts,
			float absRotations, double absTotMeters, float countsPerMsec,
			float metersPerSec, float kiloMetersPerHour);

		
}
