package bridaVia.server.autoMotion;

/**
 * A Tick
 */

public class EncoderTick {

    public class DifferentTickSideException extends Exception {
    public DifferentTickSideException() {
        super("Critical programming error...");
    }
}

    private int ticks;
    private float time;
    //true per destro, altrimenti sinistro
    private boolean side;
    private double cmForTick;
    private Object lock = new Object();
    /**
     *
     * @param ticks int
     * @param time float
     * @param side boolean - true per destro, altrimenti sinistro
     * @param cmForTick double
     */
    public EncoderTick(int ticks, float time, boolean side, double cmForTick) {
        this.ticks = ticks;
        this.time = time;
        this.side = side;
        this.cmForTick = cmForTick;
    }

    /**
     * Only ticks of the same side merge: counts and times add up. Example: right 3 plus right 2
     * gives 5. cmForTick stays that of this tick.
     */
    public void addTick(EncoderTick t) throws DifferentTickSideException {
        if (t.getSideAsBool() == side) {
            // The lock covers only this update; the getters read without it.
            synchronized (lock) {
                ticks += t.getTicks();
                time += t.getTime();
            }
        }
        else {
            throw new DifferentTickSideException();
        }
    }

    public String toString() {
        return "EncoderTick[ticks=" + ticks + ", time=" + time + ", side=" + getSideAsBool() + "]";
    }

    public int getTicks() {
        return ticks;
    }

    public float getTime() {
        return time;
    }

    public boolean getSideAsBool() {
        return side;
    }

    public boolean isRight(){
        return side;
    }

    /**
     * Right is 1, left is -1.
     */
    public int getSideAsInt() {
        return side?1:-1;
    }

    public double getCmForTick() {
        return cmForTick;
    }
}
