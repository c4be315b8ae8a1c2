/*
 * Raises each input to a fixed exponent after clamping negatives to zero.
 */
package app.callback;

public final class PowerCurve implements Curve {
    public final double exponent;

    public PowerCurve(double exponent) {
        this.exponent = exponent;
    }

    @Override // app.callback.Curve
    public double evaluate(double value) {
        // With exponent 2, an input of 3 gives 9 and -1 gives 0.
        if (value < 0.0d) {
            value = 0.0d;
        }
        return Math.pow(value, this.exponent);
    }
}
