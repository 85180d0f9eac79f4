/*
 * Starts a desktop harness that runs a PID loop on one servo channel and shows it in a window. The
 * frame is registered with EngineServo before the engine starts. The Pid is then built on the
 * running engine, started, and linked to the same frame in both directions.
 */
package bridaVia.pid;

import javax.swing.JFrame;

import aldo.graphic.GraphicLib;

import bridaVia.server.autoMotion.Pid;
import bridaVia.server.autoMotion.PidParams;
import bridaVia.server.autoMotion.PidsCoordinator;
import bridaVia.server.servo.Channel;

public class LaunchPid {    
    public static void main(String[] args) throws Exception {
        // CHANNEL
        Channel panChannel = new Channel(0, 0, null);

        // SERVO
        EngineServo eng = new EngineServo(panChannel);
		
        // FINESTRA
        FramePid finst = new FramePid(eng);
        // The width is the screen's usable width, while the height stays whatever the frame
        // already had.
        finst.setSize(GraphicLib.screenGetWidthInset(), finst.getHeight()); // la porto tutta
        finst.setVisible(true);
        finst.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        eng.addInterface(finst);
        eng.start();

        // PID
        PidsCoordinator pidsCoord = new PidsCoordinator();
        // The engine is passed in two argument slots. The overridden error is setpoint minus
        // input, so a setpoint of 10 with an input of 7.5 gives an error of 2.5.
        Pid pid = new Pid(new PidParams(0.5f, 3f, 1f, 20000f, 3, 20f, 20f, 40f, 1f, 0L, 0f, true, false, 0L, false), pidsCoord, eng, eng, null) {
            @Override
            public float calculateError(float pidSet, float pidInput) {
                return pidSet - pidInput;
            }
        };
        pid.start();
        pid.addInterface(finst);
        finst.setPid(pid);
    }
}
