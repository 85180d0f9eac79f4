/*
 * Client-side proxy that turns each call on the server interfaces into a Java RMI remote
 * invocation. Each remote method packs its arguments into an Object array, or passes null when it
 * takes none. It hands that array, a cached reflective Method and a fixed 64-bit method hash to
 * the inherited RemoteRef, then casts or unboxes the reply. The static initializer at the bottom
 * resolves every Method once by name and exact parameter types, caching the Class objects it needs
 * in static fields so each is loaded at most once. An instance works only if class initialization
 * succeeded and the constructor got a RemoteRef to the exported server object.
 */
package bridaVia.rmi.server;

import bridaVia.common.EncoderSerial;
import bridaVia.common.IniAmperometer;
import bridaVia.common.IniVoltmeter;
import bridaVia.common.IniWattmeter;
import bridaVia.common.ServoSettingsCommon;
import bridaVia.rmi.HMRmiEndpoint;
import bridaVia.rmi.serverIntrf.HmServerInterface;
import bridaVia.server.ini.IniAccelerometer;
import bridaVia.server.ini.IniShotgun;
import bridaVia.server.serialPortForwarding.IntrfSerialReceiver;
import bridaVia.server.shotgun.RifleStatus;
import bridaVia.server.shotgun.RifleTiming;
import bridaVia.server.turret.IniTurret;
import bridaVia.tcp.commonOut.AppliedServoValueSerial;
import bridaVia.tcp.commonOut.BatteryStatusSerial;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import pattern.rmiProject.RmiEndpoint;

import welneTra.accelerometer.AccelerometerCoords;
import welneTra.accelerometer.AccelerometerMaxRect;
import welneTra.relay.IniRelayPorts;

/**
 * Implementing both HmServerInterface and IntrfSerialReceiver lets one proxy serve callers of
 * either interface. RemoteStub makes it serializable and bases equality and hashing on the remote
 * reference, so two proxies for the same exported object compare equal. The class is final, so
 * nothing can override the forwarding methods.
 */
public final class HmRmiServerImpl_Stub
    extends RemoteStub
    implements HmServerInterface, IntrfSerialReceiver, Remote {
/**
 * The proxy itself travels in serialized form, for example through a registry lookup or as a call
 * argument. The receiving side must have a class with this same value, otherwise deserialization
 * fails with an InvalidClassException, so change it only together with every peer.
 */
private static final long serialVersionUID = 2;
/**
 * There is one Method field per remote operation, 55 in all, with suffixes 0 to 54 following the
 * alphabetical order of the operation names. Each is assigned exactly once in the static
 * initializer and only read afterwards by the matching forwarding method, which passes it to
 * RemoteRef.invoke as the operation's identity.
 */
private static Method $method_accelerometerResetUserCenter_0;
private static Method $method_alignServo_1;
private static Method $method_areDigitalInputsEnabled_2;
private static Method $method_contRotatPositionTo_3;
private static Method $method_getAccelerometerCoords_4;
private static Method $method_getAccelerometerMaxRect_5;
private static Method $method_getAmperometers_6;
private static Method $method_getAppliedServoValueSerial_7;
private static Method $method_getBatteryStatus_8;
private static Method $method_getContRotatAbsPosition_9;
private static Method $method_getContRotatDeg360_10;
private static Method $method_getEncodedCmWheelsDistance_11;
private static Method $method_getEncodersSerial_12;
private static Method $method_getHalterMillisecs_13;
private static Method $method_getHeadingRadians_14;
private static Method $method_getIniAccelerometers_15;
private static Method $method_getIniShotguns_16;
private static Method $method_getIniTurret_17;
private static Method $method_getIniVoltmeters_18;
private static Method $method_getIniWattmeters_19;
private static Method $method_getPhidgetIndexLight_20;
private static Method $method_getPhidgetIndexTemp_21;
private static Method $method_getPidKd_22;
private static Method $method_getPidKp_23;
private static Method $method_getPidMaxTicks_24;
private static Method $method_getPidMinTicks_25;
private static Method $method_getRelayPorts_26;
private static Method $method_getSensorValue_27;
private static Method $method_getServoSettingsAll_28;
private static Method $method_getShotgunStatus_29;
private static Method $method_getTcpWebcamListenerPort_30;
private static Method $method_getWebcamFrameRate_31;
private static Method $method_hardKill_32;
private static Method $method_hasPositionControl_33;
private static Method $method_isPidEncoded_34;
private static Method $method_ping_35;
private static Method $method_registerClient_36;
private static Method $method_relayGetStatus_37;
private static Method $method_relaySet_38;
private static Method $method_resetPosition_39;
/**
 * Unlike its neighbours, this Method is resolved on IntrfSerialReceiver rather than
 * HmServerInterface, because the operation comes from the serial-forwarding interface this proxy
 * also implements.
 */
private static Method $method_serialPortForwardReceived_40;
private static Method $method_setChannelAbsoluteValue_41;
private static Method $method_setChannelRelativeValue_42;
private static Method $method_setChannelSpeedCtsMillisec_43;
private static Method $method_setPidKd_44;
private static Method $method_setPidKp_45;
private static Method $method_setResetValue_46;
private static Method $method_setWeelsDistance_47;
private static Method $method_shotgunCloseBolt_48;
private static Method $method_shotgunFire_49;
private static Method $method_shotgunOpenBolt_50;
private static Method $method_shotgunReload_51;
private static Method $method_shotgunReloadAndFire_52;
private static Method $method_softKill_53;
/**
 * This is the last Method field; any new remote operation needs its own field here, an assignment
 * in the static initializer, and a forwarding method with the matching hash.
 */
private static Method $method_unregisterClient_54;
/**
 * Lazily filled Class cache for HmServerInterface. It is non-final and starts null so the
 * ternaries in the static initializer can load it on first use and reuse it afterwards. It is
 * package-private, so classes in the same package can see it.
 */
static Class hmServerInterfaceClass;
/**
 * Cached Class objects for the wrapper types used in parameter lists. The lookups need the wrapper
 * classes exactly, because getMethod matches declared parameter types and would not find a method
 * declared with float, int or boolean primitives.
 */
static Class stringClass;
static Class floatClass;
static Class doubleClass;
static Class integerClass;
static Class booleanClass;
static Class hmRmiEndpointClass;
static Class intrfSerialReceiverClass;
/**
 * Holds the Class for byte[], loaded from its JVM binary name because a primitive array type has
 * no ordinary class name to pass to Class.forName.
 */
static Class byteArrayClass;
/**
 * RmiEndpoint is cached separately from HMRmiEndpoint because unregisterClient is declared with
 * this type, while registerClient uses the other one.
 */
static Class rmiEndpointClass;
// constructors
public HmRmiServerImpl_Stub(RemoteRef ref) { super(ref); }
// methods
public void accelerometerResetUserCenter(String parameter2, Float parameter3, Float parameter4) throws Exception {
   // The three arguments go out in the order of the resolved parameter list (String, Float,
   // Float); for example accelerometerResetUserCenter("a", 1.0f, 2.0f) ships Object[]{"a", 1.0f,
   // 2.0f}. The long literal is the operation hash the RMI runtime sends to identify the method,
   // derived from its name and descriptor. It must equal what the server computes for the same
   // signature, or the server rejects the call as an unrecognized method hash.
   ref.invoke(this, $method_accelerometerResetUserCenter_0,
             new Object[] {parameter2, parameter3, parameter4},
             139730651418856258L);}
/**
 * Void operation with one String argument. invoke blocks until the server method returns or
 * throws, so a normal return means the remote call has completed.
 */
public void alignServo(String parameter2) throws Exception {
   ref.invoke(this, $method_alignServo_1, new Object[] {parameter2},
             1891522196116641330L);}
/**
 * The reply arrives boxed as a Boolean and is unboxed with booleanValue(). A null reply would
 * therefore raise a NullPointerException here rather than yielding false.
 */
public boolean areDigitalInputsEnabled(String parameter2) throws Exception {
   return ((Boolean) ref.invoke(this, $method_areDigitalInputsEnabled_2,
                               new Object[] {parameter2},
                               8229492851912426520L)).booleanValue();}
/**
 * Loads a class by name and converts the checked ClassNotFoundException into an Error, so the
 * lookup ternaries in the static initializer can call it inline without their own catch. That try
 * block catches only NoSuchMethodException, so this Error passes through it.
 */
static Class classForName(String name) {
   try {
     // The one-argument Class.forName uses this class's defining loader and initializes the loaded
     // class. The named types must therefore be visible to the same loader that loaded the proxy.
     return (Class.forName(name));
   }
   catch (ClassNotFoundException e) {
   // The ClassNotFoundException is not attached as a cause; only its message survives. Thrown
   // during static initialization, this Error propagates unwrapped and leaves the proxy class
   // unusable.
   throw new NoClassDefFoundError(e.getMessage());
   }
}
/**
 * The Double comes first and the String second, matching the Class array used when this Method was
 * resolved. Swapping the order in either place breaks the match with the server's signature.
 */
public void contRotatPositionTo(Double parameter2, String parameter3) throws Exception {
   ref.invoke(this, $method_contRotatPositionTo_3,
             new Object[] {parameter2, parameter3},
             -3099212948883079526L);}
/**
 * The reply is deserialized on the client and then cast. AccelerometerCoords must therefore be
 * loadable here, and a reply of any other type fails with a ClassCastException at this line.
 */
public AccelerometerCoords getAccelerometerCoords(String parameter2) throws Exception {
   return (AccelerometerCoords)
     ref.invoke(this, $method_getAccelerometerCoords_4,
               new Object[] {parameter2}, 4178954520246268071L);}
/**
 * Same single-String request shape as getAccelerometerCoords, but resolved against its own Method
 * and hash, so the two cannot be confused on the wire.
 */
public AccelerometerMaxRect getAccelerometerMaxRect(String parameter2) throws Exception {
   return (AccelerometerMaxRect)
     ref.invoke(this, $method_getAccelerometerMaxRect_5,
               new Object[] {parameter2}, 1950039616585411908L);}
/**
 * No-argument operations pass null instead of an empty array as the parameter list. The reply is
 * cast straight to the array type, so a null reply is returned to the caller unchanged.
 */
public IniAmperometer[] getAmperometers() throws Exception {
   return (IniAmperometer[])
     ref.invoke(this, $method_getAmperometers_6, null,
               -2095629503338748316L);}
/**
 * The Integer argument is sent boxed. Passing null is marshalled as null, and any handling of that
 * is up to the server.
 */
public AppliedServoValueSerial getAppliedServoValueSerial(Integer parameter2) throws Exception {
   return (AppliedServoValueSerial)
     ref.invoke(this, $method_getAppliedServoValueSerial_7,
               new Object[] {parameter2}, -2714645570680396452L);}
/**
 * A no-argument request whose result is cast to BatteryStatusSerial. A null reply reaches the
 * caller as null, because no unboxing takes place.
 */
public BatteryStatusSerial getBatteryStatus() throws Exception {
   return (BatteryStatusSerial)
     ref.invoke(this, $method_getBatteryStatus_8, null,
               2463329683906779306L);}
/**
 * The remote method's int result travels as an Integer and is unboxed here. A null reply would
 * throw a NullPointerException instead of returning a number.
 */
public int getContRotatAbsPosition(String parameter2) throws Exception {
   return ((Integer)
     ref.invoke(this, $method_getContRotatAbsPosition_9,
               new Object[] {parameter2},
               -5175070965428132963L)).intValue();}
/**
 * Returns a primitive double, so the reply is cast to Double and unboxed. Contrast this with
 * getEncodedCmWheelsDistance, which hands the Double back without unboxing.
 */
public double getContRotatDeg360(String parameter2) throws Exception {
   return ((Double) ref.invoke(this, $method_getContRotatDeg360_10,
                              new Object[] {parameter2},
                              3282388706752418572L)).doubleValue();}
/**
 * The return type is the wrapper Double, so a null from the server passes through to the caller
 * instead of failing on unboxing.
 */
public Double getEncodedCmWheelsDistance() throws Exception {
   return (Double)
     ref.invoke(this, $method_getEncodedCmWheelsDistance_11,
               null, 2311621498341517109L);}
/**
 * Array-valued reply with no arguments, using the same null-parameter convention as the other
 * no-argument getters.
 */
public EncoderSerial[] getEncodersSerial() throws Exception {
   return (EncoderSerial[])
     ref.invoke(this, $method_getEncodersSerial_12, null,
               6757271268741070703L);}
/**
 * The int result is carried as an Integer and converted with intValue(), following the same
 * unboxing rule as the other primitive getters.
 */
public int getHalterMillisecs() throws Exception {
   return ((Integer)
     ref.invoke(this, $method_getHalterMillisecs_13, null,
               -7557097279510295583L)).intValue();}
/**
 * The Double is returned boxed, so callers must handle a possible null themselves.
 */
public Double getHeadingRadians() throws Exception {
   return (Double)
     ref.invoke(this, $method_getHeadingRadians_14, null,
               -5344108391833395320L);}
/**
 * Returns an array of IniAccelerometer, a type from the server ini package. That type must be
 * present on the client classpath for the reply to deserialize.
 */
public IniAccelerometer[] getIniAccelerometers() throws Exception {
   return (IniAccelerometer[])
     ref.invoke(this, $method_getIniAccelerometers_15, null,
               -8862075393957670469L);}
/**
 * No-argument array getter. As with every forwarding method here, any transport or server-side
 * failure surfaces as the declared Exception.
 */
public IniShotgun[] getIniShotguns() throws Exception {
   return (IniShotgun[])
     ref.invoke(this, $method_getIniShotguns_16, null,
               867046750476813952L);}
/**
 * The reply is cast to an IniTurret array even though the method name is singular; the cast
 * follows the declared return type.
 */
public IniTurret[] getIniTurret() throws Exception {
   return (IniTurret[])
     ref.invoke(this, $method_getIniTurret_17, null,
               -4701170292254359525L);}
/**
 * No-argument request whose result is cast to an IniVoltmeter array.
 */
public IniVoltmeter[] getIniVoltmeters() throws Exception {
   return (IniVoltmeter[])
     ref.invoke(this, $method_getIniVoltmeters_18, null,
               539769671180508667L);}
/**
 * No-argument request whose result is cast to an IniWattmeter array.
 */
public IniWattmeter[] getIniWattmeters() throws Exception {
   return (IniWattmeter[])
     ref.invoke(this, $method_getIniWattmeters_19, null,
               -518632131290568430L);}
/**
 * Primitive int result unboxed from the Integer reply.
 */
public int getPhidgetIndexLight() throws Exception {
   return ((Integer)
     ref.invoke(this, $method_getPhidgetIndexLight_20, null,
               8486914834756525226L)).intValue();}
/**
 * Mirrors getPhidgetIndexLight with its own Method and hash; the two differ on the wire only in
 * the operation identity.
 */
public int getPhidgetIndexTemp() throws Exception {
   return ((Integer)
     ref.invoke(this, $method_getPhidgetIndexTemp_21, null,
               -2170761463051150094L)).intValue();}
/**
 * The Integer argument selects which entry the server reads. The float result arrives as a Float
 * and is unboxed, so a null reply would throw a NullPointerException.
 */
public float getPidKd(Integer parameter2) throws Exception {
   return ((Float) ref.invoke(this, $method_getPidKd_22,
                             new Object[] {parameter2},
                             -5475717896516529831L)).floatValue();}
/**
 * Same shape as getPidKd: one Integer in, one float out via floatValue().
 */
public float getPidKp(Integer parameter2) throws Exception {
   return ((Float) ref.invoke(this, $method_getPidKp_23,
                             new Object[] {parameter2},
                             -2629772239189085264L)).floatValue();}
/**
 * One Integer argument and a float result; unboxing applies just as for the other PID getters.
 */
public float getPidMaxTicks(Integer parameter2) throws Exception {
   return ((Float) ref.invoke(this, $method_getPidMaxTicks_24,
                             new Object[] {parameter2},
                             8822288863679591260L)).floatValue();}
/**
 * Counterpart of getPidMaxTicks, with its own hash; the request and reply shapes are identical.
 */
public float getPidMinTicks(Integer parameter2) throws Exception {
   return ((Float) ref.invoke(this, $method_getPidMinTicks_25,
                             new Object[] {parameter2},
                             3233824740068886521L)).floatValue();}
/**
 * Returns a single IniRelayPorts object rather than an array. Its class must be resolvable on the
 * client for deserialization.
 */
public IniRelayPorts getRelayPorts() throws Exception {
   return (IniRelayPorts)
     ref.invoke(this, $method_getRelayPorts_26, null,
               -1556016538909324935L);}
/**
 * Three arguments in the order String, Integer, Boolean, matching the Class array at its lookup;
 * for example getSensorValue("s", 2, Boolean.TRUE) sends Object[]{"s", 2, true}. The Integer
 * result is not unboxed, so null is returned as is.
 */
public Integer getSensorValue(String parameter2, Integer parameter3, Boolean parameter4) throws Exception {
   return (Integer)
     ref.invoke(this, $method_getSensorValue_27,
               new Object[] {parameter2, parameter3, parameter4},
               -5852180483805536510L);}
/**
 * No-argument array getter, cast to ServoSettingsCommon[].
 */
public ServoSettingsCommon[] getServoSettingsAll() throws Exception {
   return (ServoSettingsCommon[])
     ref.invoke(this, $method_getServoSettingsAll_28, null,
               -2729870997021150179L);}
/**
 * One String argument; the reply is cast to RifleStatus, so that class must be on the client
 * classpath.
 */
public RifleStatus getShotgunStatus(String parameter2) throws Exception {
   return (RifleStatus)
     ref.invoke(this, $method_getShotgunStatus_29,
               new Object[] {parameter2}, -8708386232497119238L);}
/**
 * The port number comes back as an Integer and is unboxed to int.
 */
public int getTcpWebcamListenerPort() throws Exception {
   return ((Integer)
     ref.invoke(this, $method_getTcpWebcamListenerPort_30, null,
               -42769698885106920L)).intValue();}
/**
 * The int result is unboxed from the Integer reply; a null reply would raise a
 * NullPointerException.
 */
public int getWebcamFrameRate() throws Exception {
   return ((Integer)
     ref.invoke(this, $method_getWebcamFrameRate_31, null,
               4094898867178307016L)).intValue();}
/**
 * No arguments and no result. The call still blocks until the server-side method finishes or
 * throws.
 */
public void hardKill() throws Exception {
   ref.invoke(this, $method_hardKill_32, null, 8784763187219363958L);}
/**
 * The boolean is unboxed from the reply, so a null would fail with a NullPointerException rather
 * than read as false.
 */
public boolean hasPositionControl() throws Exception {
   return ((Boolean)
     ref.invoke(this, $method_hasPositionControl_33, null,
               -7705372272187702752L)).booleanValue();}
/**
 * The Integer argument is sent boxed, and the Boolean reply is unboxed into a primitive boolean.
 */
public boolean isPidEncoded(Integer parameter2) throws Exception {
   return ((Boolean) ref.invoke(this, $method_isPidEncoded_34,
                               new Object[] {parameter2},
                               -3239904891261773025L)).booleanValue();}
/**
 * The smallest round trip available here: no arguments and no result. A normal return shows that
 * the server was reached and dispatched the call; an unreachable server surfaces as the declared
 * Exception.
 */
public void ping() throws Exception {
   ref.invoke(this, $method_ping_35, null, 5866401369815527589L);}
/**
 * If the HMRmiEndpoint argument is an exported remote object, RMI marshals its proxy in its place,
 * which lets the server hold a reference it can call back on. Otherwise a serialized copy is sent.
 */
public void registerClient(HMRmiEndpoint parameter2) throws Exception {
   ref.invoke(this, $method_registerClient_36, new Object[] {parameter2},
             6491680634320062073L);}
/**
 * Two arguments, String then Integer, and an unboxed boolean result; the argument order must match
 * the lookup's Class array.
 */
public boolean relayGetStatus(String parameter2, Integer parameter3) throws Exception {
   return ((Boolean) ref.invoke(this, $method_relayGetStatus_37,
                               new Object[] {parameter2, parameter3},
                               1355351900289975726L)).booleanValue();}
/**
 * The Boolean comes first here, before the String and Integer, which differs from relayGetStatus.
 * The Object array must keep this exact order to line up with the resolved signature.
 */
public void relaySet(Boolean parameter2, String parameter3, Integer parameter4) throws Exception {
   ref.invoke(this, $method_relaySet_38,
             new Object[] {parameter2, parameter3, parameter4},
             4339429154060249865L);}
/**
 * No-argument void operation, resolved and hashed like the other argument-less calls.
 */
public void resetPosition() throws Exception {
   ref.invoke(this, $method_resetPosition_39, null,
             -3874437556666182151L);}
/**
 * This forwards the IntrfSerialReceiver operation: the byte array is marshalled with its contents,
 * and a null array is sent as null.
 */
public void serialPortForwardReceived(String parameter2, byte[] parameter3) throws Exception {
   ref.invoke(this, $method_serialPortForwardReceived_40,
             new Object[] {parameter2, parameter3},
             -6811620425393227944L);}
/**
 * Three Integer arguments, resolved with integerClass three times. For example
 * setChannelAbsoluteValue(1, 2, 3) sends Object[]{1, 2, 3} in that order.
 */
public void setChannelAbsoluteValue(Integer parameter2, Integer parameter3, Integer parameter4) throws Exception {
   ref.invoke(this, $method_setChannelAbsoluteValue_41,
             new Object[] {parameter2, parameter3, parameter4},
             -518847338722051339L);}
/**
 * Two Integer arguments; the order in the array is the only thing distinguishing them on the wire.
 */
public void setChannelRelativeValue(Integer parameter2, Integer parameter3) throws Exception {
   ref.invoke(this, $method_setChannelRelativeValue_42,
             new Object[] {parameter2, parameter3},
             -5965511196409463788L);}
/**
 * Integer then Float, matching the lookup's Class array. A primitive float passed by the caller is
 * autoboxed to Float at the call site.
 */
public void setChannelSpeedCtsMillisec(Integer parameter2, Float parameter3) throws Exception {
   ref.invoke(this, $method_setChannelSpeedCtsMillisec_43,
             new Object[] {parameter2, parameter3},
             6710903859494219770L);}
/**
 * Same Integer-then-Float shape as setPidKp, but with a different Method and hash, so the server
 * dispatches them separately.
 */
public void setPidKd(Integer parameter2, Float parameter3) throws Exception {
   ref.invoke(this, $method_setPidKd_44,
             new Object[] {parameter2, parameter3},
             4846748134859154502L);}
/**
 * Counterpart of getPidKp: it sends an Integer selector plus a Float value and expects no result.
 */
public void setPidKp(Integer parameter2, Float parameter3) throws Exception {
   ref.invoke(this, $method_setPidKp_45,
             new Object[] {parameter2, parameter3},
             -9082490443802421926L);}
/**
 * Two Integer arguments in declaration order, with no reply value.
 */
public void setResetValue(Integer parameter2, Integer parameter3) throws Exception {
   ref.invoke(this, $method_setResetValue_46,
             new Object[] {parameter2, parameter3},
             -3189074156506503844L);}
/**
 * The lookup string uses the spelling setWeelsDistance, so the interface method must be named
 * exactly that for resolution to succeed.
 */
public void setWeelsDistance(Double parameter2) throws Exception {
   ref.invoke(this, $method_setWeelsDistance_47,
             new Object[] {parameter2}, -4339811258300637286L);}
/**
 * The result is a primitive long carried as a Long and unboxed with longValue(). A null reply
 * would throw a NullPointerException.
 */
public long shotgunCloseBolt(String parameter2) throws Exception {
   return ((Long)
     ref.invoke(this, $method_shotgunCloseBolt_48,
               new Object[] {parameter2}, -185317597058636524L)).longValue();}
/**
 * One String argument and an unboxed long result, following the same pattern as shotgunCloseBolt.
 */
public long shotgunFire(String parameter2) throws Exception {
   return ((Long)
     ref.invoke(this, $method_shotgunFire_49, new Object[] {parameter2},
               -4542540794699885260L)).longValue();}
/**
 * Same request and reply shape as the other long-returning calls, identified by its own hash.
 */
public long shotgunOpenBolt(String parameter2) throws Exception {
   return ((Long)
     ref.invoke(this, $method_shotgunOpenBolt_50,
               new Object[] {parameter2}, -4223204958561273567L)).longValue();}
/**
 * The reply is cast to RifleTiming without unboxing, so null reaches the caller unchanged.
 */
public RifleTiming shotgunReload(String parameter2) throws Exception {
   return (RifleTiming)
     ref.invoke(this, $method_shotgunReload_51, new Object[] {parameter2},
               2454484339213814345L);}
/**
 * Same shape as shotgunReload, with its own Method and hash.
 */
public RifleTiming shotgunReloadAndFire(String parameter2) throws Exception {
   return (RifleTiming)
     ref.invoke(this, $method_shotgunReloadAndFire_52,
               new Object[] {parameter2}, -6585975920746192770L);}
/**
 * No arguments and no result; the call returns only after the server-side method completes.
 */
public void softKill() throws Exception {
   ref.invoke(this, $method_softKill_53, null, 8092692488700878653L);}
/**
 * The parameter type is RmiEndpoint, not HMRmiEndpoint, and its Method is resolved with
 * rmiEndpointClass accordingly. A remote-object argument is replaced by its proxy during
 * marshalling.
 */
public void unregisterClient(RmiEndpoint parameter2) throws Exception {
   ref.invoke(this, $method_unregisterClient_54,
             new Object[] {parameter2}, -1943128292723734540L);}

  // NOTE: The following static initializer block must follow
  // all static variable definitions.
  static {
      // All lookups share one try block, so the first missing method aborts the rest. Java runs
      // static initializers and field initializers in textual order, which is why a field declared
      // with an initializer below this block would overwrite the value assigned here.
      try {
      // Each ternary loads HmServerInterface only while the cache is null and reuses it
      // afterwards. getMethod searches public methods, including inherited ones, and needs an
      // exact parameter-type match. The second Float check finds floatClass already set by the
      // first.
      $method_accelerometerResetUserCenter_0 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("accelerometerResetUserCenter",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String")),(floatClass != null) ? floatClass :
                                                                                                                           (floatClass = classForName("java.lang.Float")),(floatClass != null) ? floatClass :
                                                                                                                           (floatClass = classForName("java.lang.Float"))});
      // Single-parameter lookup. By this point both hmServerInterfaceClass and stringClass are
      // cached, so no new class loading happens.
      $method_alignServo_1 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("alignServo",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      // Resolved with the String parameter list, which must match the forwarding method's single
      // argument.
      $method_areDigitalInputsEnabled_2 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("areDigitalInputsEnabled",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      // The first lookup that needs Double, so doubleClass is loaded here; the parameter order is
      // Double then String.
      $method_contRotatPositionTo_3 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("contRotatPositionTo",
                                                                                                              new Class[] {                                                                                                                        (doubleClass != null) ? doubleClass :
                                                                                                                           (doubleClass = classForName("java.lang.Double")),(stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_getAccelerometerCoords_4 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getAccelerometerCoords",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_getAccelerometerMaxRect_5 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getAccelerometerMaxRect",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      // An empty Class array selects the no-argument method; a method taking parameters would not
      // be found this way.
      $method_getAmperometers_6 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getAmperometers",
                                                                                                              new Class[] {  });
      // The first lookup that loads integerClass, which the later Integer-parameter lookups then
      // reuse.
      $method_getAppliedServoValueSerial_7 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getAppliedServoValueSerial",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_getBatteryStatus_8 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getBatteryStatus",
                                                                                                              new Class[] {  });
      $method_getContRotatAbsPosition_9 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getContRotatAbsPosition",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_getContRotatDeg360_10 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getContRotatDeg360",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_getEncodedCmWheelsDistance_11 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getEncodedCmWheelsDistance",
                                                                                                              new Class[] {  });
      $method_getEncodersSerial_12 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getEncodersSerial",
                                                                                                              new Class[] {  });
      $method_getHalterMillisecs_13 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getHalterMillisecs",
                                                                                                              new Class[] {  });
      $method_getHeadingRadians_14 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getHeadingRadians",
                                                                                                              new Class[] {  });
      $method_getIniAccelerometers_15 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getIniAccelerometers",
                                                                                                              new Class[] {  });
      $method_getIniShotguns_16 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getIniShotguns",
                                                                                                              new Class[] {  });
      $method_getIniTurret_17 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getIniTurret",
                                                                                                              new Class[] {  });
      $method_getIniVoltmeters_18 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getIniVoltmeters",
                                                                                                              new Class[] {  });
      $method_getIniWattmeters_19 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getIniWattmeters",
                                                                                                              new Class[] {  });
      $method_getPhidgetIndexLight_20 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getPhidgetIndexLight",
                                                                                                              new Class[] {  });
      $method_getPhidgetIndexTemp_21 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getPhidgetIndexTemp",
                                                                                                              new Class[] {  });
      $method_getPidKd_22 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getPidKd",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_getPidKp_23 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getPidKp",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_getPidMaxTicks_24 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getPidMaxTicks",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_getPidMinTicks_25 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getPidMinTicks",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_getRelayPorts_26 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getRelayPorts",
                                                                                                              new Class[] {  });
      // The first lookup needing Boolean, so booleanClass is loaded here. The order String,
      // Integer, Boolean must stay in step with the forwarding method's Object array.
      $method_getSensorValue_27 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getSensorValue",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(booleanClass != null) ? booleanClass :
                                                                                                                           (booleanClass = classForName("java.lang.Boolean"))});
      $method_getServoSettingsAll_28 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getServoSettingsAll",
                                                                                                              new Class[] {  });
      $method_getShotgunStatus_29 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getShotgunStatus",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_getTcpWebcamListenerPort_30 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getTcpWebcamListenerPort",
                                                                                                              new Class[] {  });
      $method_getWebcamFrameRate_31 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("getWebcamFrameRate",
                                                                                                              new Class[] {  });
      $method_hardKill_32 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("hardKill",
                                                                                                              new Class[] {  });
      $method_hasPositionControl_33 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("hasPositionControl",
                                                                                                              new Class[] {  });
      $method_isPidEncoded_34 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("isPidEncoded",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_ping_35 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("ping",
                                                                                                              new Class[] {  });
      // The only place HMRmiEndpoint is loaded; if that class is missing, classForName throws an
      // Error that ends class initialization.
      $method_registerClient_36 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("registerClient",
                                                                                                              new Class[] {                                                                                                                        (hmRmiEndpointClass != null) ? hmRmiEndpointClass :
                                                                                                                           (hmRmiEndpointClass = classForName("bridaVia.rmi.HMRmiEndpoint"))});
      $method_relayGetStatus_37 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("relayGetStatus",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_relaySet_38 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("relaySet",
                                                                                                              new Class[] {                                                                                                                        (booleanClass != null) ? booleanClass :
                                                                                                                           (booleanClass = classForName("java.lang.Boolean")),(stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_resetPosition_39 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("resetPosition",
                                                                                                              new Class[] {  });
      // Resolved on IntrfSerialReceiver, loaded here for the first and only time. "[B" is the JVM
      // binary name for byte[], so byteArrayClass becomes the byte-array Class.
      $method_serialPortForwardReceived_40 =
          ((intrfSerialReceiverClass != null) ? intrfSerialReceiverClass :
           (intrfSerialReceiverClass = classForName("bridaVia.server.serialPortForwarding.IntrfSerialReceiver"))).getMethod("serialPortForwardReceived",
                                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                                           (stringClass = classForName("java.lang.String")),(byteArrayClass != null) ? byteArrayClass :
                                                                                                                                           (byteArrayClass = classForName("[B"))});
      // integerClass appears three times, but after the first lookup that loaded it every check
      // finds it cached.
      $method_setChannelAbsoluteValue_41 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setChannelAbsoluteValue",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_setChannelRelativeValue_42 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setChannelRelativeValue",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      $method_setChannelSpeedCtsMillisec_43 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setChannelSpeedCtsMillisec",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(floatClass != null) ? floatClass :
                                                                                                                           (floatClass = classForName("java.lang.Float"))});
      $method_setPidKd_44 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setPidKd",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(floatClass != null) ? floatClass :
                                                                                                                           (floatClass = classForName("java.lang.Float"))});
      $method_setPidKp_45 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setPidKp",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(floatClass != null) ? floatClass :
                                                                                                                           (floatClass = classForName("java.lang.Float"))});
      $method_setResetValue_46 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setResetValue",
                                                                                                              new Class[] {                                                                                                                        (integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer")),(integerClass != null) ? integerClass :
                                                                                                                           (integerClass = classForName("java.lang.Integer"))});
      // The name string must match the interface's spelling exactly; getMethod does no fuzzy
      // matching and throws NoSuchMethodException on any difference.
      $method_setWeelsDistance_47 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("setWeelsDistance",
                                                                                                              new Class[] {                                                                                                                        (doubleClass != null) ? doubleClass :
                                                                                                                           (doubleClass = classForName("java.lang.Double"))});
      $method_shotgunCloseBolt_48 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("shotgunCloseBolt",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_shotgunFire_49 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("shotgunFire",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_shotgunOpenBolt_50 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("shotgunOpenBolt",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_shotgunReload_51 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("shotgunReload",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_shotgunReloadAndFire_52 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("shotgunReloadAndFire",
                                                                                                              new Class[] {                                                                                                                        (stringClass != null) ? stringClass :
                                                                                                                           (stringClass = classForName("java.lang.String"))});
      $method_softKill_53 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("softKill",
                                                                                                              new Class[] {  });
      // The last lookup, and the first use of rmiEndpointClass; once it completes, every Method
      // field has been assigned.
      $method_unregisterClient_54 =
          ((hmServerInterfaceClass != null) ? hmServerInterfaceClass :
           (hmServerInterfaceClass = classForName("bridaVia.rmi.serverIntrf.HmServerInterface"))).getMethod("unregisterClient",
                                                                                                              new Class[] {                                                                                                                        (rmiEndpointClass != null) ? rmiEndpointClass :
                                                                                                                           (rmiEndpointClass = classForName("pattern.rmiProject.RmiEndpoint"))});
      } catch (NoSuchMethodException e) {
          // The NoSuchMethodException and its method name are dropped in favour of a fixed
          // message. Because NoSuchMethodError is an Error, it leaves the static initializer
          // unwrapped and the class is marked erroneous, so later attempts to use the proxy class
          // fail with NoClassDefFoundError.
          throw new NoSuchMethodError("stub class initialization failed");
      }
  }}
