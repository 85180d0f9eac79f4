package bridaVia.server.autoMotion;

/**
 * Fonde tkicks di entrambi gli encoders e fire update
 * Ugualmente se un encoder è fermo che smette di generare tiks
 * reproduce un tick fittizio in automatico a 0
 */
public class EncoderMerger {

    public class EAbnormalSituationException extends Exception {
        public EAbnormalSituationException() {
            super("Critical programming exception");
        }
    }

    private int considerEngStoppedAfterMillis;

    private EncoderTick leftTick;
    private EncoderTick rigthTick;
    private Object lock = new Object();
    private EncodersTickListener listener;

    //Avvia un thread che attende considerEngStopped per poi forzare l'encoder
    private ThFakeTicksGenerator thForceEncoder;
    //se 0 non abbiamo mai ricevuto single ticks
    private long firstSingleInserted = 0;

    public EncoderMerger(int considerEngStoppedAfterMillis) {
        this.considerEngStoppedAfterMillis = considerEngStoppedAfterMillis;
        // The thread starts in the constructor and receives this merger and the same timeout.
        thForceEncoder = new ThFakeTicksGenerator(considerEngStoppedAfterMillis, this);
        thForceEncoder.start();
    }

    /**
     * Se esiste solo un tick lo ritorna altrimenti null
     * @return EncoderTick
     */
    public EncoderTick getSingleEncoder() {
        EncoderTick result = null;
        // Non-null only when exactly one side is waiting for its pair.
        if ((rigthTick == null && leftTick != null) || (rigthTick != null && leftTick == null)) {
            result = leftTick == null ? rigthTick : leftTick;
        }
        return result;
    }

    /**
     * @param tick EncoderTick
     * @throws Exception
     */
    public void tick(EncoderTick tick) throws Exception {
        synchronized (lock) {
            // A zero-tick with nothing waiting has nothing to pair with, so it is dropped.
            if ((rigthTick == null && leftTick == null) && tick.getTicks() == 0) {
                //Senza un impulso non si puo' settare, ignora
                return;
            }
            EncoderTick tmp = getSingleEncoder();
            if (tmp != null) {
                // A zero-tick for the side already waiting is dropped, so a fake tick never merges
                // into a real one.
                if (tmp.getSideAsBool() == tick.getSideAsBool()) {
                    if (tick.getTicks() == 0) {
                        return; //lasciamo a terra il fantoccino
                    }
                }
            }
            if (tick.getSideAsBool()) {
                rigthTick = addTick(rigthTick, tick);
            }
            else {
                leftTick = addTick(leftTick, tick);
            }
            //reproduces encoders tick
            if (rigthTick != null && leftTick != null) {
                fire(rigthTick, leftTick);
                firstSingleInserted = 0;
            }
            else {
                // Zero-ticks reaching this point should already have been dropped or completed a
                // pair above.
                if (tick.getTicks()==0) {
                    throw new EAbnormalSituationException();
                }
                thForceEncoder.singleInserted();
                long ct = System.currentTimeMillis();
                // Marks when the current side began waiting alone; it is 0 again after each pair
                // fires.
                if (firstSingleInserted == 0) {
                    firstSingleInserted = ct;
                }
                addFakeIfNeeded(ct, tick);
            }
        }
    }

    public void addFakeIfNeeded(long currentTime, EncoderTick currentSingleTick) throws Exception {
        // If one side has waited too long, a zero-tick for the other side completes the pair.
        // Example: timeout 200 ms, first single at 1000, tick at 1250 gives 250 > 200. The nested
        // tick() re-enters the same monitor, which Java allows.
        if ((currentTime - firstSingleInserted) > considerEngStoppedAfterMillis) {
            if (currentSingleTick != null) {
                // Zero ticks and zero cm per tick, so the stopped side contributes no distance.
                EncoderTick et = new EncoderTick(0, 0f, !currentSingleTick.getSideAsBool(), 0);
                tick(et);
            }
        }
    }

    public void addFakeIfNeeded() throws Exception {
        // Reads the waiting tick without the lock; the nested tick() takes it.
        EncoderTick currentSingleTick = getSingleEncoder();
        addFakeIfNeeded(System.currentTimeMillis(), currentSingleTick);
    }

    private void fire(EncoderTick r, EncoderTick l) {
        if (listener != null) {
            listener.onEncodersTick(r.getTicks(), r.getCmForTick(),
                                    l.getTicks(), l.getCmForTick());
            // Pending ticks are cleared only when a listener is set; otherwise they keep
            // accumulating.
            leftTick = null;
            rigthTick = null;
        }
    }

    /**
     * Crea il tick nel caso che null, lo aggiunge altrimenti
     * @param existingTick EncoderTick
     * @param newTick EncoderTick
     * @throws DifferentTickSideException
     * @return EncoderTick
     */
    private static EncoderTick addTick(EncoderTick existingTick, EncoderTick newTick) throws EncoderTick.DifferentTickSideException {
        EncoderTick result = existingTick;
        if (result == null) {
            result = newTick;
        } else {
            // Merges into the waiting tick in place; the first stored tick is the caller's own
            // object. Mismatched sides throw DifferentTickSideException.
            result.addTick(newTick);
        }
        return result;
    }

    public void setListener(EncodersTickListener listener) {
        this.listener = listener;
    }
}
