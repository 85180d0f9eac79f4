/*
 * Server side of the remote-control channel: one instance per client reads objects from that
 * client's ObjectInputStream and acts on each one. A SeqChValuesSerial batch moves servos through
 * manage. An Integer command asks Servos for a vector of values, which goes back out through the
 * shared ServerAbstractOut. An IOException, including end of stream or a class the filter refuses,
 * leads to stopThisShit; other exceptions propagate out of doOneCycle.
 */
package bridaVia.tcp.server;

import bridaVia.server.servo.AbsServo;
import bridaVia.server.servo.Servos;
import bridaVia.tcp.commands.Commands;
import bridaVia.tcp.commonIn.SeqChValuesSerial;
import bridaVia.tcp.commonIn.SeqChlValSerial;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.util.Vector;
import java.util.logging.Logger;

import valdaRen.listener.ServerAbstractOut;

import pattern.loop.StoppableThread;

public class TcpCarReceiver extends StoppableThread
{
	private static Logger l = Logger.getLogger(TcpCarReceiver.class.getName());
	private Servos servos;
	private ObjectInputStream ois;
	private ServerAbstractOut serverOut;
	private File iniFile;

	public TcpCarReceiver(ObjectInputStream ois, Servos servos, ServerAbstractOut serverAbstractOut, File iniFile)
		throws SocketException
	{
		super(TcpCarReceiver.class.getName());
		this.ois = ois;
		// Only the classes of the commands below are read; any other class stops this listener.
		ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.Integer;java.lang.Number;bridaVia.tcp.commonIn.*;!*"));
		this.servos = servos;
		this.serverOut = serverAbstractOut;
		this.iniFile = iniFile;
		setStopOnError(true);
	}

	protected boolean next() throws Exception
	{
		return true;
	}

	@Override
	protected void doOneCycle() throws Exception
	{
		try
		{
			Object o = ois.readObject();
			l.fine("Received " + o);
			if (o instanceof SeqChValuesSerial)
			{
				SeqChValuesSerial s = (SeqChValuesSerial)o;
				SeqChlValSerial[] values = s.getValues();
				for (int i = 0; i < values.length; i++)
				{
					manage(values[i]);
				}
			}
			else  if (o instanceof Integer)
			{
				Integer s = (Integer)o;
				// The Integer is unboxed and matched against Commands: 0 sends the complete
				// channel values, 1 sends the accelerometer values, and anything else throws.
				switch (s)
				{
					case Commands.complete_channels:
						Vector<Serializable> values = servos.getCompleteServoValuesAsSerializable();
						serverOut.sendVector(values);
					break;
					case Commands.accelerometerChannelValues:
						values = servos.getServoValuesAccelerometered();
						serverOut.sendVector(values);
						break;
					default:
						throw new Exception("Unimplemented comman <" + s + ">");
				}
			}
			else 
			{
				throw new Exception("Unimplemented class " + o.getClass());
			}
		}
		catch (IOException ex)
		{
			l.info(IOException.class.getName() + ", stopping this dedicated client listener gently");
			stopThisShit();
		}
	}

	/**
	 * The request type is checked again here because deserialization bypasses the SeqChlValSerial
	 * constructor check. For example, two RT_INCREASE entries for channel 3 call increase twice on
	 * that servo.
	 */
	private void manage(SeqChlValSerial s) throws Exception
	{
		AbsServo servo = servos.getByInternalIndex(s.getChannel());
		int requestType = s.getRequestType();
		if (requestType == SeqChlValSerial.RT_INCREASE)
		{
			servo.increase();
		}
		else if (requestType == SeqChlValSerial.RT_DECREASE)
		{
			servo.decrease();
		}
		else if (requestType == SeqChlValSerial.RT_RESET)
		{
			servo.reset();
		}
		else
		{
			throw new Exception("Unrecognized request type");
		}
	}
}
