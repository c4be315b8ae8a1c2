package com.raldanor.ad.mediator.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container a banner ad is shown in; its listener hears when the banner's close button is
 * tapped.
 */
public class BannerAdView extends FrameLayout {

    private NativeAdView.AdActionListener adActionListener;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnAdActionListener(NativeAdView.AdActionListener listener) {
        adActionListener = listener;
    }

    public void notifyClose() {
        if (adActionListener != null) {
            adActionListener.onClose();
        }
    }

    /**
     * Drops the shown banner and the listener.
     */
    public void destroy() {
        removeAllViews();
        adActionListener = null;
    }
}
