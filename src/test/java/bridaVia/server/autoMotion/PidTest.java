/*
 * Builds a relative PID on the simulated EngineServo and checks that a 10 percent suffering
 * compensation, over three cycles, leaves the target the PID reports at the requested 100.
 */
package bridaVia.server.autoMotion;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import bridaVia.pid.EngineServo;

/**
 * A Pid on the simulated engine of the PID bench, with LaunchPid's parameters.
 */
public class PidTest {

	@Test
	public void sufferingCompensationLeavesTheRequestedTarget() throws Exception {
		EngineServo eng=new EngineServo(null);
		Pid pid=new PidRelative(new PidsCoordinator(), eng, new PidParams(0.5f, 3f, 1f, 20000f, 3, 20f, 20f, 40f, 1f, 0L, 0f, true, false, 0L, false), eng, null);
		pid.setTargetPosition(100);
		pid.setPercSufferingCompensation(10);
		for (int i=0; i<3; i++) pid.doOneCycle();
		List<Float> target=new Vector<Float>();
		pid.addInterface(v -> target.add(v));
		// The list is read right after addInterface, so the interface is expected to be called at
		// once with the current target.
		assertEquals(100f, target.get(0), 0.001);
	}
}
