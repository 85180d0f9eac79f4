/*
 * Holds one encoder's configuration and running counts. tick stores each reading's signed count
 * and elapsed time and adds its magnitude to an absolute total. The speed and distance getters
 * derive their values from those fields and from the per-tick length fixed in the constructor.
 */
package bridaVia.common;

import java.io.Serializable;

public class EncoderSerial implements Serializable, Cloneable{
	private String internalId;
	private int phidgetId;
	private int index;
	private String label;
	private int ticksForFullRotation;
	private long absTotCounts;
	private int lastRelativeCts;
	private long relativeTime=0;
	private long lastUpdateTime=0;
	private float metersPerTick;
	private double cmPerTick;
	private int direction;
	private int minimumSignificativeTicks;
	public EncoderSerial(String internalId, int phidgetId, int index, String label, int ticksForFullRotation,
			float metersForFullRotation, boolean direction, int minimumSignificativeTicks){
		this.internalId=internalId;
		// The boolean direction is kept as +1 or -1.
		this.direction=direction?1:-1;
		this.index=index;
		this.label=label;
		this.phidgetId=phidgetId;
		this.ticksForFullRotation=ticksForFullRotation;
		this.metersPerTick=metersForFullRotation/ticksForFullRotation;
		this.cmPerTick=metersPerTick*100;
		this.minimumSignificativeTicks=minimumSignificativeTicks;
	}
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
	public int hashCode(){
		return internalId.hashCode();
	}
	public boolean equals(Object obj){
		return obj.equals(internalId);
	}
	public int getPhidgetId(){
		return phidgetId;
	}
	public double getAbsTotCounts(){
		return absTotCounts;
	}
	public double getAbsTotMeters(){
		return absTotCounts*metersPerTick;
	}
	public synchronized float getCtsPerMSec(){
		// Uses only the last reading; before the first tick both values are zero and the result is
		// NaN.
		float result=(float)lastRelativeCts/relativeTime;
		return result;
	}
	public float getMetersPerSec(){
		float ctsPerMSec=getCtsPerMSec();// ticks/msec
		float ctsPerSec=ctsPerMSec*1000; //ticks/sec
		// Example: 12 ticks in 40 ms give 0.3 ticks/ms, then 300 ticks/s, and at 0.005 m per tick
		// that is 1.5 m/s or 5.4 km/h.
		return ctsPerSec*metersPerTick; // meters/sec
	}
	public float getKiloMetersPerHour(){
		return getMetersPerSec()*3600/1000;
	}
	public synchronized void tick(int relativeValue, long relativeTime){
		// The total grows by the magnitude whatever the sign, while the signed value is kept for
		// speed.
		absTotCounts+=Math.abs(relativeValue);
		lastRelativeCts=relativeValue;
		this.relativeTime=relativeTime;
		this.lastUpdateTime=System.currentTimeMillis();
	}
	public String getLabel(){
		return label;
	}
	public float getAbsRotations() {
		return (float)getAbsTotCounts()/this.ticksForFullRotation;
	}
	public int getDirection() {
		return direction;
	}
	public boolean getDirectionAsBool() {
		return this.direction>0;
	}
	public double getCmPerTick() {
		return cmPerTick;
	}
	public int getMinimumSignificativeTicks() {
		return minimumSignificativeTicks;
	}
	public void setAbsTotCounts(long totCounts) {
		synchronized(this){
			absTotCounts=totCounts;
		}
	}
	public String getInternalId() {
		return internalId;
	}
	public int getIndex() {
		return index;
	}
	public long getRelativeTime() {
		return relativeTime;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	
}
