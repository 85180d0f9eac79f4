/*
 * Supplies the measured value a Pid reads each cycle; null means no reading.
 */
package bridaVia.server.autoMotion;

public interface PidFeedbackFeeder {
	public Float getFeedbackValue() throws Exception;
}
