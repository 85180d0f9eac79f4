/*
 * Immutable holder for a log message together with a current and a maximum value, both nullable
 * Longs.
 */
package welneTra.backupFileSystem;

public class LogInfo {
	
	private String logString = "";
	
	private Long logCurr;
	private Long logMax;
	
	
	public LogInfo(String logString, Long logCurr, Long logMax) {
		super();
		this.logString = logString;
		this.logCurr = logCurr;
		this.logMax = logMax;
	}
	
	
	public String getLogString() {
		return logString;
	}
	public Long getLogCurr() {
		return logCurr;
	}
	public Long getLogMax() {
		return logMax;
	}

}
