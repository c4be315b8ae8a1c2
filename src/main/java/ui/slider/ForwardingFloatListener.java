/*
 * A DragScope whose a(delta) passes each drag delta straight to the SliderDraggableState's onDelta
 * callback.
 */
package ui.slider;

public final class ForwardingFloatListener implements androidx.compose.foundation.gestures.DragScope {
    public final SliderDraggableState listener;

    public ForwardingFloatListener(SliderDraggableState state) {
        this.listener = state;
    }

    @Override
    public final void a(float delta) {
        this.listener.onDelta.invoke(delta);
    }
}
