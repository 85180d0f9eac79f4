/*
 * Holds the list of servos and applies bulk operations to them: listener registration, relative
 * moves, resets, snapshots of values for transfer, and closing each servo's board. Lookups go by
 * internal channel index or by Channel identity and throw EChannelNotFoundException when nothing
 * matches. Every method walks the elements in list order.
 */
package bridaVia.server.servo;

import ValreLia.EWrapException;

import bridaVia.server.EChannelNotFoundException;
import bridaVia.server.servo.board.IServoCommunicator;
import bridaVia.tcp.commonOut.CompleteServoValue;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class Servos extends Vector<AbsServo>
{

  /**
   * Registers the same listener on every servo currently in the list; servos added later do not
   * get it.
   */
  public void addIAbsServo(IAbsServo intrf)
  {
    Enumeration<AbsServo> enumeration = elements();
    while(enumeration.hasMoreElements())
    {
      AbsServo current = enumeration.nextElement();
      current.addIAbsServo(intrf);
    }
  }

  /**
   * Each servo moves by the increment from its own current value. Inverted servos move the
   * opposite way: an increment of 5 takes an inverted servo from 100 to 95, and a normal one to
   * 105.
   */
  public void setRelativeValue(int incrOrDecr, int sleepFreq) throws Exception
  {
    Enumeration<AbsServo> enumeration = elements();
    while(enumeration.hasMoreElements())
    {
      AbsServo current = enumeration.nextElement();
      int currIncrDecr = incrOrDecr;
      if (current.isAccelerometerInverted())
      {
        currIncrDecr *= -1;
      }
      float newVal = current.getValue() + currIncrDecr;
      current.setValue(new ServoValue(newVal, sleepFreq));
    }
  }

  /**
   * Returns the first servo whose channel has the requested internal index. If none matches, it
   * throws instead of returning null.
   */
  public AbsServo getByInternalIndex(int internalIndex)
      throws EChannelNotFoundException
  {
    AbsServo result = null;
    Enumeration<AbsServo> enumeration = elements();
    while(enumeration.hasMoreElements())
    {
      AbsServo current = enumeration.nextElement();
      if (current.getChannel().getInternalIndex() == internalIndex)
      {
        result = current;
        break;
      }
    }
    if (result == null)
    {
      throw new EChannelNotFoundException(internalIndex);
    }
    return result;
  }
  
  public AbsServo getByChannel(Channel channel)
      throws EChannelNotFoundException
  {
    AbsServo result = null;
    Enumeration<AbsServo> enumeration = elements();
    while(enumeration.hasMoreElements())
    {
      AbsServo current = enumeration.nextElement();
      // Compares Channel references with ==, so an equal but separate Channel object will not
      // match.
      if (current.getChannel() == channel)
      {
        result = current;
        break;
      }
    }
    if (result == null)
    {
      throw new EChannelNotFoundException(channel.getInternalIndex());
    }
    return result;
  }

  public void reset(boolean emergencyOnly) throws Exception
  {
    Enumeration<AbsServo> enumeration = elements();
    while(enumeration.hasMoreElements())
    {
      AbsServo current = enumeration.nextElement();
      // With emergencyOnly set, servos not flagged to reset on emergency are skipped. Otherwise
      // every servo is reset.
      if(emergencyOnly && !current.isResetOnEmergency())
      {
        continue;
      }
      current.reset();
    }
  }

  /**
   * Builds one CompleteServoValue per servo, in list order.
   */
  public Vector<CompleteServoValue> getCompleteServoValues() throws Exception
  {
    Vector<CompleteServoValue> result = new Vector<CompleteServoValue>();
    for(int i=0; i<size(); i++)
    {
      result.add(elementAt(i).getCompleteServoValue());
    }
    return result;
  }
  
  /**
   * Holds the same values as getCompleteServoValues, typed as Serializable for callers that need
   * that element type.
   */
  public Vector<Serializable> getCompleteServoValuesAsSerializable() 
      throws Exception
  {
    Vector<Serializable> result = new Vector<Serializable>();
    for(int i=0; i<size(); i++)
    {
      result.add(elementAt(i).getCompleteServoValue());
    }
    return result;
  }

  public Vector<Serializable> getServoValuesAccelerometered() throws Exception
  {
    Vector<Serializable> result = new Vector<Serializable>();
    for(int i=0; i<size(); i++)
    {
      AbsServo servo = elementAt(i);
      // Servos with a negative accelerometer degree are left out, and the applied value is
      // collected rather than the complete value.
      if(servo.getAccelerometerDeg() >= 0)
      {
        result.add(servo.getAppliedServoValue());
      }
    }
    return result;
  }

  /**
   * Closes each servo's board through its channel. A board shared by several servos gets closePort
   * once per servo.
   */
  public void closePort() throws Exception
  {
    for(int i=0; i<size(); i++)
    {
      AbsServo servo = elementAt(i);
      Channel ch = servo.getChannel();
      IServoCommunicator communicator = ch.getBoard();
      try
      {
        // Channels without a board are skipped.
        if(communicator != null)
        {
          communicator.closePort();
        }
      }
      catch(Exception ex)
      {
        // A failure is wrapped, printed and then passed over, so the remaining boards are still
        // closed.
        Exception wrapped = 
            new EWrapException("Exception closing channel " + ch, ex);
        wrapped.printStackTrace();
      }
    }
  }
}
