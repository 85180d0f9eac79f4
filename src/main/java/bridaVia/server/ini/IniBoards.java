/*
 * Generic list of board configurations backed by a Vector, filled with add and searched by
 * configName.
 */
package bridaVia.server.ini;

import java.util.Vector;

public class IniBoards<T extends IniBoard> 
{
	private Vector<T> v;
	
	public IniBoards() 
	{
		v=new Vector<T>();
	}
	
	public int size()
	{
		return v.size();
	}
	
	public void add(T t)
	{
		v.add(t);
	}
	
	public T elementAt(int i)
	{
		return v.elementAt(i);
	}
	
	/**
	 * Scans in insertion order and returns the first exact, case-sensitive match, so a duplicate
	 * configName hides later entries. With no match, including a null argument, it throws
	 * EBoardNotFoundException naming the board.
	 */
	public T getByName(String configName)throws EBoardNotFoundException
	{		
		T result=null;
		for(int i=0;i<v.size();i++)
		{
			T curr =v.elementAt(i);
			String currName = curr.getConfigName();
			if(currName.equals(configName))
			{
				result=curr;
				break;
			}
		}
		if(result==null)
			throw new EBoardNotFoundException(configName);
		
		return result;
	}
	
	private static class EBoardNotFoundException extends Exception
	{
		public EBoardNotFoundException(String board)
		{
			super("Board not found("+board+")");
		}
	}
}
