package bridaVia.server.autoMotion;

public interface EncodersTickListener {
/**
 * L'odometria è corretta solo se
 * - Le due ruote girano dello stesso numero di ticks o, par lo stesso motivo, alla stessa velocità
 * - Il raggio destro e sinistro è più o meno uguale (con le 4 ruote purtoppo non si può)
 *
 *
 * @param rightTicks int
 * @param cmPerRightTick double
 * @param leftTicks int
 * @param cmPerLeftTick double
 */
    void onEncodersTick(int rightTicks, double cmPerRightTick, int leftTicks, double cmPerLeftTick);
}
