/*
 * Runs a worker loop that calls next() and then doOneCycle() until next() returns false or a stop
 * is requested. pausePlease, resumeFromPause and stopThisShit set volatile flags from other
 * threads and wake the worker through lockPause. After each cycle the loop paces itself to
 * frameRate, else sleeps a fixed time, else yields. A failed cycle either stops everything through
 * the LoopManager or is logged and skipped, depending on stopOnError. On every exit the thread
 * adds itself to masterFinishNotify, if that queue is set.
 */
package pattern.loop;

import java.util.concurrent.BlockingQueue;
import java.util.logging.Logger;

import welneTra.backupFileSystem.LogInfo;

public abstract class StoppableThread extends Thread {


    private static Logger l = Logger.getLogger(StoppableThread.class.getName()); 

    /**
     * Monitor for the pause wait; resumeFromPause and stopThisShit notify it, and only the run
     * loop waits on it.
     */
    private Object lockPause = new Object();
    private volatile boolean pauseRequested = false;

    /**
     * Counts cycles started, including those whose doOneCycle threw; reset to 0 when run starts.
     */
    private long rowCount = 0;

    protected volatile boolean stopRequested = false;
    /**
     * -1 means not set, for both sleep and frameRate; when both are set, frameRate wins.
     */
    private int sleep = -1;
    private int frameRate = -1;

    private BlockingQueue masterFinishNotify;

    /**
     * Defaults to true, so without setStopOnError any cycle exception ends the loop.
     */
    private boolean stopOnError = true;
    private LoopManager loopManager;

    /**
     * Replaced by each log call; getLog returns only the latest entry.
     */
    private LogInfo logInfo;
    
    public StoppableThread(String name) {
        super(name);
    }

    public StoppableThread(ThreadGroup tg, String name) {
        super(tg, name);
    }

    protected abstract boolean next() throws Exception;

    protected abstract void doOneCycle() throws Exception;

    /**
     * Always records the entry for getLog, but writes it to the logger only when logForce is true.
     */
    protected void log(String s, Long logCurr, Long logMax, boolean logForce) {
        logInfo=new LogInfo(s, logCurr, logMax);
        if (logForce) {
            l.info(s);
        }
    }

    /**
     * Only sets the flag; the worker pauses at its next check, after next() has returned true, so
     * the cycle in progress finishes first.
     */
    public void pausePlease() throws InterruptedException {
        pauseRequested = true;
    }

    /**
     * The flag is cleared before notify, so the woken wait loop sees its condition false and
     * leaves.
     */
    public void resumeFromPause() {
        pauseRequested = false;
        synchronized (lockPause) {
            lockPause.notify();
        }
    }

    protected void log(String s, boolean logForce) {
        log(s, null, null, logForce);
    }


    public LogInfo getLog() {
        return logInfo;
    }

    /**
     * Does not interrupt a running doOneCycle or a sleep; the loop ends at its next flag check.
     */
    public void stopThisShit() {
        //implement flag
        stopRequested = true;
        // wakes the thread if it is paused, so it can end
        synchronized (lockPause) {
            lockPause.notify();
        }
    }

    public void setMasterFinishNotify(BlockingQueue masterFinishNotify) {
        this.masterFinishNotify = masterFinishNotify;
    }

    public void run() {
        long startProcess;
        long endProcess;

        long baseSleep = 0;

        long totSleep;

        long processTime;

        try {

            l.fine(this.getName() + " is starting with priority " + this.getPriority());

            rowCount = 0;

            
            // next() runs before the pause check, so a paused thread has already advanced its
            // source by one item.
            while (!stopRequested && next()) {

                // The wait sits in a loop to survive spurious wakeups. If a stop wakes it, this
                // one cycle still runs, and the stop check after it returns.
                if (pauseRequested) {

                    //ENTER PAUSE STATE : nobody can wake me up unless resumeFromPause or stopThisShit gets called
                    synchronized (lockPause) {
                        while (pauseRequested && !stopRequested) lockPause.wait();
                    }

                }

                startProcess = System.currentTimeMillis();
                rowCount++;

                try {
                    doOneCycle();
                } catch (Exception ex) {

                    // With a manager, the exception goes to loopManager.stop and run returns.
                    // Without one, it is rethrown to the outer catch, which prints it. With
                    // stopOnError false, it is printed and the loop carries on.
                    if (stopOnError) {
                        l.severe("Exception on thread " + this.getName() + ". Cofigured to stop all on exception. ");
                        if (loopManager!=null) {
                            l.severe("Sending stop request to master thread");
                                
                            //send master thread stop request
                            loopManager.stop(ex, this);
                            return;
                            
                        } else {
                            throw ex;
                        //throwing exception; stopping thread
                        }
                    }
                    else {
                        l.severe("Thread configured not to stop on exception");
                        ex.printStackTrace();

                    }

                }

                if (stopRequested) {
                    l.info("Thread " + this.getName() + " is stopping enqueing due to stop request received");
                    return;
                } else if (frameRate != -1) {
                    //sleep for the rest of the frame time left after processing
                    endProcess = System.currentTimeMillis();
                    processTime = endProcess - startProcess;
                    // For frameRate 20, baseSleep is 50 ms: a 30 ms cycle sleeps 20 ms, and a 70
                    // ms cycle is clamped to 0. Integer division gives 0 for rates above 1000, and
                    // a rate of 0 throws ArithmeticException into the outer catch.
                    baseSleep = 1000 / frameRate;

                    totSleep = baseSleep - processTime;
                    totSleep = totSleep < 0 ? 0 : totSleep;
                    Thread.sleep(totSleep);

                } else if (sleep != -1) {
                    // sleep and yield are static and act on the current thread, which inside run
                    // is this thread.
                    this.sleep(sleep);
                } else {
                    //fair switch
                    this.yield();
                }

            }

        } catch (Exception ex) {
            // Catches exceptions from next(), rethrown cycle errors, and InterruptedException from
            // wait or sleep.
            ex.printStackTrace();
            // a failing next() ends the loop too, and the manager must learn it was no normal end
            if (loopManager != null) {
                loopManager.stop(ex, this);
            }
        } finally {
            l.fine("Terminating thread " + this.getName());
            if (masterFinishNotify != null) {
                // Runs on every exit, including the returns above, so the master learns of each
                // thread's end.
                masterFinishNotify.add(this);
            }
        }


    }
    
    

    public void setStopOnError(boolean stopOnError) {
        this.stopOnError = stopOnError;
    }

    public void setLoopManager(LoopManager loopManager) {
        this.loopManager = loopManager;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getSleep() {
        return sleep;
    }
}
