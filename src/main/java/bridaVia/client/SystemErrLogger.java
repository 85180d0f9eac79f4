package bridaVia.client;

import com.phidgets.InterfaceKitPhidget;

import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stream that passes println(String) and println(Object), through which stack traces are printed,
 * to the wrapped stream and pulses a phidget output. Other print methods bypass the pulse.
 */
public class SystemErrLogger extends PrintStream {
    private PrintStream out;
    private SystemErrThread errLog;

    // Switches the phidget output on for a few seconds whenever error output was written.
    private class SystemErrThread extends Thread {

        private BlockingQueue<String> q = new LinkedBlockingQueue<String>();
        private InterfaceKitPhidget phidget;
        private int oIdSystemErr;
        public SystemErrThread(InterfaceKitPhidget phidget, int oIdSystemErr) {
            this.phidget = phidget;
            this.oIdSystemErr = oIdSystemErr;
        }

        public void run() {
            while (true) {
                try {
                    // Blocks until a message arrives. Clearing the queue merges a burst into one
                    // 3-second pulse. Messages written during the sleep cause one more pulse.
                    q.take();
                    q.clear();
                    phidget.setOutputState(oIdSystemErr, true);
                    sleep(3000);
                    phidget.setOutputState(oIdSystemErr, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public void put() throws InterruptedException {
            // The queue is unbounded, so put does not wait for the thread.
            q.put("");
        }

    }

    public SystemErrLogger(PrintStream out, InterfaceKitPhidget phidget, int oIdSystemErr) {
        super(out);

        errLog = new SystemErrThread(phidget, oIdSystemErr);
        errLog.start();
        this.out = out;
    }
    public void println(String s) {
        out.println(s);

        try {
            errLog.put();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
    public void println(Object o) {
        println(String.valueOf(o));
    }
}
