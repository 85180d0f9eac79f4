/*
 * Pairs a board communicator with the board's own channel number and an internal index that
 * identifies the channel across the program. Equality and hashing use only the internal index, so
 * the same internal index on two boards counts as one channel in sets and maps.
 */
package bridaVia.server.servo;

import bridaVia.server.ini.IniChannel;
import bridaVia.server.ini.IniEngServoBoard;
import bridaVia.server.servo.board.IServoCommunicator;

public class Channel {
	private int channelIndex;
	private int internalIndex;

	private IServoCommunicator board;
	
	public Channel(int internalIndex, int channelIndex, IServoCommunicator board) throws Exception {
		super();
		this.channelIndex = channelIndex;
		this.board = board;
		this.internalIndex=internalIndex;
	}
	public int getChannelIndex() {
		return channelIndex;
	}
	public IServoCommunicator getBoard() {
		return board;
	}
	/**
	 * In order to put Channels in collections.
	 */
	public boolean equals(Object obj){
		boolean result=false;
		if (obj instanceof Channel){
			Channel c=(Channel)obj;
			// The board and board channel number are ignored here, matching hashCode below.
			result=(internalIndex==c.getInternalIndex());
		}
		return result;
	}
	public int hashCode(){
		return internalIndex;
	}
	public String toString(){
		IServoCommunicator board=getBoard();
		return internalIndex+", Board:"+ (board==null?"null":board.getIndex()) +", channel:"+getChannelIndex();
	}
	public int getInternalIndex() {
		return internalIndex;
	}
	
	
	/**
	 * Looks the board up by the index given in the ini channel; with no board there, the channel
	 * is built with a null communicator, which toString prints as "null".
	 */
	public static Channel buildFromIniChannel(IniChannel ch, ServoCommunicators servoBoards) throws Exception{
		
		IServoCommunicator servoCommunicator = null;
		IniEngServoBoard board = ch.getBoard();
		if (board!=null){
			servoCommunicator= servoBoards.getByIndex(board.getIndex());
		}
		Channel channel=new Channel(ch.getInternalIndex(),ch.getCh(),servoCommunicator);
		return channel;
	}
}
