/*
 * Callback interface that receives a width and height pair when notified.
 */
package app.events;

public interface SizeListener {
    void onChanged(int width, int height);
}
