/*
 * Single-method callback that receives a boolean value.
 */
package app.util;

public interface BoolListener {
    void onValueChanged(boolean value);
}
