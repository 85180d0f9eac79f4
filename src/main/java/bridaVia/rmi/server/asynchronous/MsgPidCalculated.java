/*
 * Queued PID result for one channel, carrying calculatedP, calculatedD, calculatedI, kIQ, target
 * position, process value and enginePowerPerc100. Through MsgChannel's rule, a newer result
 * replaces a waiting result for the same channel, so clients only receive the latest per channel.
 */
package bridaVia.rmi.server.asynchronous;

public class MsgPidCalculated extends MsgChannel {
	private float calculatedP;
	private float calculatedD;
	private float calculatedI;
	private int kIQ;
	/**
	 * Boxed, so unlike the primitive fields above, these three may hold null.
	 */
	private Float targetPosition;
	private Float processValue;
	private Float enginePowerPerc100;

	public MsgPidCalculated(int channel, float calculatedP, float calculatedD, float calculatedI, int kIQ, Float targetPosition,
			Float processValue, Float enginePowerPerc100) {
		super(channel);
		this.targetPosition = targetPosition;
		this.processValue = processValue;
		this.enginePowerPerc100 = enginePowerPerc100;
		this.calculatedP = calculatedP;
		this.calculatedD = calculatedD;
		this.calculatedI = calculatedI;
		this.kIQ = kIQ;
	}

	public float getCalculatedP() {
		return calculatedP;
	}

	public float getCalculatedD() {
		return calculatedD;
	}

	public float getCalculatedI() {
		return calculatedI;
	}

	/**
	 * Returns kIQ, which HMAsynchronousClients passes on as the calculatedIQ argument of
	 * pidChanged.
	 */
	public int getCalculatedIQ() {
		return kIQ;
	}

	public Float getTargetPosition() {
		return targetPosition;
	}

	public Float getProcessValue() {
		return processValue;
	}

	public Float getEnginePowerPerc100() {
		return enginePowerPerc100;
	}

}
