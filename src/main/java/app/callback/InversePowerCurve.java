/*
 * Takes the exponent-th root of each input, which undoes PowerCurve for the same exponent.
 */
package app.callback;

public final class InversePowerCurve implements Curve {
    public final double exponent;

    public InversePowerCurve(double exponent) {
        this.exponent = exponent;
    }

    @Override // app.callback.Curve
    public double evaluate(double value) {
        // Negative inputs become 0, so with exponent 2 the value 9 gives 3 and -4 gives 0 rather
        // than NaN.
        if (value < 0.0d) {
            value = 0.0d;
        }
        return Math.pow(value, 1.0d / this.exponent);
    }
}
