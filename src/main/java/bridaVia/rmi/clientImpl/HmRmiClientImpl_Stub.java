/*
 * Acts as the caller-side proxy for HmRmiClientImpl. It implements the same ten methods as the two
 * interfaces, and each method forwards its call through the RemoteRef supplied at construction.
 * The static block resolves every method once by reflection. At call time, each method passes the
 * resolved Method, its arguments boxed into an Object array, and a fixed per-method hash to
 * ref.invoke. The remote side uses these to pick the target method and unmarshal the arguments.
 * The stub keeps no state other than that reference and the shared Method fields.
 */
package bridaVia.rmi.clientImpl;

import bridaVia.rmi.clientIntrf.HmClientInterface;
import bridaVia.server.serialPortForwarding.IntrfSerialReceiver;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * RemoteStub makes this stub serializable, so it can be passed to the server as the address of the
 * client's callback object.
 */
public final class HmRmiClientImpl_Stub
    extends RemoteStub
    implements HmClientInterface, IntrfSerialReceiver, Remote {
    /**
     * A fixed serial version keeps serialized stubs compatible between the two ends as long as
     * both use this class.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * The Method fields are static and filled once when the class loads, so every stub instance
     * shares them.
     */
    private static java.lang.reflect.Method $method_deg360changed_0;
    
    private static java.lang.reflect.Method $method_onAccelerometerCoords_1;
    
    private static java.lang.reflect.Method $method_onAccelerometerMaxRect_2;
    
    private static java.lang.reflect.Method $method_onRelayValue_3;
    
    private static java.lang.reflect.Method $method_ping_4;
    
    private static java.lang.reflect.Method $method_serialPortForwardReceived_5;
    
    private static java.lang.reflect.Method $method_servoAlignInputsChanged_6;
    
    private static java.lang.reflect.Method $method_servoAlignmentCompleted_7;
    
    private static java.lang.reflect.Method $method_servoValueChanged_8;
    
    private static java.lang.reflect.Method $method_shotgunStatus_9;
    
    static {
        // Any missing class or method aborts class initialization, which leaves the stub class
        // unusable rather than failing on each call.
        try {
            java.lang.Class<?> c = java.lang.Class
                .forName("bridaVia.rmi.clientIntrf.HmClientInterface");
            // serialPortForwardReceived is declared on the serial receiver interface, so it must
            // be looked up there and not on HmClientInterface.
            java.lang.Class<?> receiverClass = java.lang.Class
                .forName("bridaVia.server.serialPortForwarding.IntrfSerialReceiver");
            // The parameter types must exactly match the interface declaration, including the
            // wrapper types Float and Integer, or getMethod throws NoSuchMethodException.
            $method_deg360changed_0 = c.getMethod(
                "deg360changed",
                new java.lang.Class<?>[] { java.lang.String.class,
                                           java.lang.Float.class,
                                           java.lang.Integer.class });
            $method_onAccelerometerCoords_1 = c.getMethod(
                "onAccelerometerCoords",
                new java.lang.Class<?>[] { welneTra.accelerometer.AccelerometerCoords.class });
            $method_onAccelerometerMaxRect_2 = c.getMethod(
                "onAccelerometerMaxRect",
                new java.lang.Class<?>[] { welneTra.accelerometer.AccelerometerMaxRect.class });
            $method_onRelayValue_3 = c.getMethod(
                "onRelayValue",
                new java.lang.Class<?>[] { java.lang.Boolean.class,
                                           java.lang.Integer.class });
            // An empty parameter array selects the no-argument ping.
            $method_ping_4 = c.getMethod("ping", new java.lang.Class<?>[] {});
            $method_serialPortForwardReceived_5 = receiverClass.getMethod(
                "serialPortForwardReceived",
                new java.lang.Class<?>[] { java.lang.String.class,
                                           byte[].class });
            $method_servoAlignInputsChanged_6 = c.getMethod(
                "servoAlignInputsChanged",
                new java.lang.Class<?>[] { java.lang.String.class,
                                           java.lang.Boolean.class,
                                           java.lang.Boolean.class });
            $method_servoAlignmentCompleted_7 = c.getMethod(
                "servoAlignmentCompleted",
                new java.lang.Class<?>[] { java.lang.String.class,
                                           java.lang.Integer.class });
            $method_servoValueChanged_8 = c.getMethod(
                "servoValueChanged",
                new java.lang.Class<?>[] { AppliedServoValueSerial.class });
            $method_shotgunStatus_9 = c.getMethod(
                "shotgunStatus",
                new java.lang.Class<?>[] { java.lang.String.class,
                                           bridaVia.server.shotgun.RifleStatus.class });
        } catch (java.lang.NoSuchMethodException e) {
            // A checked reflection failure is rethrown as an Error, since a static initializer
            // cannot throw checked exceptions.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed");
        } catch (java.lang.ClassNotFoundException e) {
            // The missing class name is kept as the error message.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    // constructors
    public HmRmiClientImpl_Stub(java.rmi.server.RemoteRef ref) {
        // The reference handles the transport to the exported remote object, and each method uses
        // it through the inherited ref field.
        super(ref);
    }

    // methods from remote interfaces

    // implementation of deg360changed(String, Float, Integer)
    public void deg360changed(java.lang.String $param_String_1,
                              java.lang.Float $param_Float_2,
                              java.lang.Integer $param_Integer_3)
        throws java.lang.Exception
    {
        // The argument array order must follow the parameter order of the resolved Method, so that
        // the server receives the turret name, angle and position in the right slots. The long
        // value identifies this method to the remote side and must stay paired with this Method.
        ref.invoke(this,
            $method_deg360changed_0,
            new java.lang.Object[] { $param_String_1, $param_Float_2, $param_Integer_3 },
            -6224561167292524890L);
    }

    // implementation of onAccelerometerCoords(AccelerometerCoords)
    public void onAccelerometerCoords(
        welneTra.accelerometer.AccelerometerCoords $param_AccelerometerCoords_1)
        throws java.lang.Exception
    {
        // The argument objects are marshalled by RMI, so they must be serializable or remote. Any
        // exception thrown on the far side is rethrown here to the caller.
        ref.invoke(this,
            $method_onAccelerometerCoords_1,
            new java.lang.Object[] { $param_AccelerometerCoords_1 },
            5765412339152372652L);
    }

    // implementation of onAccelerometerMaxRect(AccelerometerMaxRect)
    public void onAccelerometerMaxRect(
        welneTra.accelerometer.AccelerometerMaxRect $param_AccelerometerMaxRect_1)
        throws java.lang.Exception
    {
        // The call blocks until the remote side returns, because invoke waits for the reply even
        // for a void method.
        ref.invoke(this,
            $method_onAccelerometerMaxRect_2,
            new java.lang.Object[] { $param_AccelerometerMaxRect_1 },
            -3092193293322832819L);
    }

    // implementation of onRelayValue(Boolean, Integer)
    public void onRelayValue(java.lang.Boolean $param_Boolean_1,
                             java.lang.Integer $param_Integer_2)
        throws java.lang.Exception
    {
        // The wrapper arguments are sent as they are, so a null Boolean or Integer reaches the
        // remote method as null.
        ref.invoke(this,
            $method_onRelayValue_3,
            new java.lang.Object[] { $param_Boolean_1, $param_Integer_2 },
            -3896289730965997374L);
    }

    // implementation of ping()
    public void ping()
        throws java.lang.Exception
    {
        // For this no-argument method, null is passed instead of an empty argument array. The call
        // still makes a full round trip, so a failure shows that the client can no longer be
        // reached.
        ref.invoke(this, $method_ping_4, null, 5866401369815527589L);
    }

    // implementation of serialPortForwardReceived(String, byte[])
    public void serialPortForwardReceived(java.lang.String $param_String_1,
                                          byte[] $param_arrayOf_Byte_2)
        throws java.lang.Exception
    {
        // The whole byte array is serialized by value on every call, so its length directly sets
        // how much data goes over the network.
        ref.invoke(this,
            $method_serialPortForwardReceived_5,
            new java.lang.Object[] { $param_String_1, $param_arrayOf_Byte_2 },
            -6811620425393227944L);
    }

    // implementation of servoAlignInputsChanged(String, Boolean, Boolean)
    public void servoAlignInputsChanged(java.lang.String $param_String_1,
                                        java.lang.Boolean $param_Boolean_2,
                                        java.lang.Boolean $param_Boolean_3)
        throws java.lang.Exception
    {
        // Both boolean inputs are sent together in one call, so the remote side receives them as a
        // single change.
        ref.invoke(this,
            $method_servoAlignInputsChanged_6,
            new java.lang.Object[] { $param_String_1, $param_Boolean_2, $param_Boolean_3 },
            4808866843535375659L);
    }

    // implementation of servoAlignmentCompleted(String, Integer)
    public void servoAlignmentCompleted(java.lang.String $param_String_1,
                                        java.lang.Integer $param_Integer_2)
        throws java.lang.Exception
    {
        // The result of invoke is discarded because the remote method returns void.
        ref.invoke(this,
            $method_servoAlignmentCompleted_7,
            new java.lang.Object[] { $param_String_1, $param_Integer_2 },
            5631012788993943192L);
    }

    // implementation of servoValueChanged(AppliedServoValueSerial)
    public void servoValueChanged(
        AppliedServoValueSerial $param_AppliedServoValueSerial_1)
        throws java.lang.Exception
    {
        // A single serializable value object carries the channel, the raw value and the percentage
        // together.
        ref.invoke(this,
            $method_servoValueChanged_8,
            new java.lang.Object[] { $param_AppliedServoValueSerial_1 },
            4921299345920137295L);
    }

    // implementation of shotgunStatus(String, RifleStatus)
    public void shotgunStatus(java.lang.String $param_String_1,
                              bridaVia.server.shotgun.RifleStatus $param_RifleStatus_2)
        throws java.lang.Exception
    {
        // The RifleStatus argument must be serializable for the call to marshal, and the shotgun
        // name travels alongside it in the same array.
        ref.invoke(this,
            $method_shotgunStatus_9,
            new java.lang.Object[] { $param_String_1, $param_RifleStatus_2 },
            -2092555464585022779L);
    }
}
