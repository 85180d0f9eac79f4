package bridaVia.server.servo;

/**
 * Listener called from the applier thread after every physical set, ramp steps included.
 */
public interface IAbsServo {
	public void onValueChanged(Channel ch, float value, float perc) throws Exception;
	/**
	 * Notifica che e` stato eseguito un comando diretto sul canale.
	 * @throws Exception
	 */
	public void onDirectHumanCommandOnServoChannel() throws Exception;
}
