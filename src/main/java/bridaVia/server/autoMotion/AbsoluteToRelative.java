package bridaVia.server.autoMotion;

/**
 * Dato un input assoluto (es. posizione letta dal Phidget)
 * fornisce un ritorno relativo e aggiornato ad ogni richiesta
 */
public class AbsoluteToRelative {

    //Absolutes previous values
    private Float lastProcVal;
    private Long lastProcTime;
    //Relatives last options
    private float speed=0.f;
    private float relativeValue=0.f;
    private long relativeTime=0;
    private boolean first = true;

    public AbsoluteToRelative() {
    }

    //Update current values, must be called on every request
    public void updateAbsolute(float value) throws Exception {
        long ct = System.currentTimeMillis();
        if (lastProcVal!=null) {
            // Waits until at least 1 ms has passed since the previous sample, so the division
            // below never has a zero time. Two calls in the same millisecond would otherwise
            // divide by zero.
            do {
                ct = System.currentTimeMillis();
                relativeTime = ct - lastProcTime;
                if (relativeTime==0) {
                    Thread.sleep(1);
                }
            }
            while (relativeTime==0);
            relativeValue = value - lastProcVal;//Sample1=10, l'ultimo era 5, diff=5
            speed  = relativeValue / relativeTime;  //es. 5 / 10 ms = 0.5 per ms
        }
        // On the first call this only stores the baseline; speed, relativeValue and relativeTime
        // stay 0.
        lastProcTime = ct;
        lastProcVal = value;
        first=false;
    }

    public float getSpeed() {
        return speed;
    }

    public float getRelativeValue() {
        return relativeValue;
    }

    public long getRelativeTime() {
        return relativeTime;
    }

    /**
     * Se true è appena stato inizializata la supposizione della velocità
     * Potrebbe non contenere un valore stimato credibile
     * @return boolean
     */
    public boolean isFirst() {
        // True only until the first updateAbsolute call.
        return first;
    }
}
