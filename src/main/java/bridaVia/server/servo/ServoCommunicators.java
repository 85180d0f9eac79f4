/*
 * Keeps a registry of servo communicators. It grows an array by one slot on each add, and it looks
 * entries up by the index each communicator was built with.
 */
package bridaVia.server.servo;

import bridaVia.server.servo.board.IServoCommunicator;

public class ServoCommunicators
{
  /**
   * Starts empty. Each add replaces the array with a copy one slot longer, so the order of
   * insertion is kept.
   */
  private IServoCommunicator[] communicators = new IServoCommunicator[0];

  /**
   * Duplicate indexes are accepted, and getByIndex will return whichever of them was added first.
   */
  public void add(IServoCommunicator communicator)
  {
    IServoCommunicator[] tmp = new IServoCommunicator[communicators.length + 1];
    System.arraycopy(communicators, 0, tmp, 0, communicators.length);
    tmp[tmp.length - 1] = communicator;
    communicators = tmp;
  }
  
  /**
   * Scans in insertion order and returns the first communicator whose getIndex matches, or null
   * when no entry matches.
   */
  public IServoCommunicator getByIndex(int index)
  {
    IServoCommunicator result = null;
    for (int i = 0; i < communicators.length; i++)
    {
      IServoCommunicator communicator = communicators[i];
      if (communicator.getIndex() == index)
      {
        result = communicator;
        break;
      }
    }
    return result;
  }
}
