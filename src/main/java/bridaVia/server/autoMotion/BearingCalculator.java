package bridaVia.server.autoMotion;

import java.text.NumberFormat;

/**
 * Summed angle in radians from the difference in distance travelled by the two wheels.
 */
public class BearingCalculator implements EncodersTickListener {

    private double encodedCmWheelsDistance;

    private double currDegRadians = 0;
    private static NumberFormat nf = NumberFormat.getInstance();

    public BearingCalculator(double encodedCmWheelsDistance) {
        nf.setMaximumFractionDigits(5);
        nf.setMinimumFractionDigits(5);
        nf.setGroupingUsed(false);
        this.encodedCmWheelsDistance = encodedCmWheelsDistance;
    }

    /**
     * Attenzione che:
     * - L'odometria è corretta solo se
     *   1) Le due ruote girano dello stesso numero di ticks o, par lo stesso motivo, alla stessa velocità
     *   2) Il raggio destro e sinistro è ~ uguale
     */
    public void onEncodersTick(int rightTicks, double cmPerRightTick, int leftTicks, double cmPerLeftTick) {
        // Positive when the left wheel travelled further. Example: left 10 ticks x 0.5 = 5 cm,
        // right 8 x 0.5 = 4 cm, difference 1 cm; with 20 cm between wheels, atan(0.05) is about
        // 0.05 rad.
        double difference = (leftTicks * cmPerLeftTick) - (rightTicks * cmPerRightTick);
        double weelDeg = Math.atan(difference / encodedCmWheelsDistance);
        // Accumulates without wrapping to a range; only reset() brings it back to 0.
        currDegRadians += weelDeg;
    }

    public double getCurrDegRadians() {
        return currDegRadians;
    }

    public void reset() {
        currDegRadians = 0;
    }

    public void setEncodedCmWheelsDistance(double encodedCmWheelsDistance) {
        this.encodedCmWheelsDistance = encodedCmWheelsDistance;
    }

    public double getEncodedCmWheelsDistance() {
        return encodedCmWheelsDistance;
    }
}
