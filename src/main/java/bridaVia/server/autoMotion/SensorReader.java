/*
 * Abstract base for feedback sources; it adds nothing to PidFeedbackFeeder.
 */
package bridaVia.server.autoMotion;

public abstract class SensorReader implements PidFeedbackFeeder {
}
