/*
 * Declares a function from one double to another, implemented by the curves below.
 */
package app.callback;

public interface Curve {
    double evaluate(double value);
}
