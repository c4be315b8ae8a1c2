package com.raldanor.ad.mediator.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container a native ad is rendered into. Its listener hears when the ad's close button is tapped
 * and when the ad is acted on.
 */
public class NativeAdView extends FrameLayout {

    public interface AdActionListener {
        default void onClose() {
        }

        /**
         * hasGo tells whether the action led away from the app, e.g. to the ad's link.
         */
        default void onAdAction(boolean hasGo) {
        }
    }

    private AdActionListener adActionListener;

    public NativeAdView(Context context) {
        this(context, null);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }

    public void notifyClose() {
        if (adActionListener != null) {
            adActionListener.onClose();
        }
    }

    public void notifyCloseListener() {
        notifyClose();
    }

    /**
     * Drops the rendered ad and the listener.
     */
    public void destroy() {
        removeAllViews();
        adActionListener = null;
    }
}
