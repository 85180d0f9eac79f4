/*
 * Accepts a new user center, with constants naming where the reset came from.
 */
package welneTra.accelerometer;

public interface IFrameAccelerometer {
	static String callerPanel="CALLER PANEL";
	static String callerRmi="CALLER RMI";
	static String callerInit="CALLER INIT";

	public abstract void onUserCenterReset(float u_x, float u_y,String caller)throws Exception;

}
