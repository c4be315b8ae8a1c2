/*
 * AppLovin MAX native ad view binder builder that keeps its root view, so callers can check
 * whether a given child id exists in the layout.
 */
package app.ads.nativead2;

import android.view.View;

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

public final class NativeViewBinder extends MaxNativeAdViewBinder.Builder {
    public final View view;

    public NativeViewBinder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * Returns true when no view below the root has the id, and also when the lookup throws, so a
     * failed lookup counts as missing.
     */
    public final boolean isViewMissing(int id) {
        try {
            return view.findViewById(id) == null;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    // The builder's setters below are protected there; the holder binds through them.
    @Override
    public MaxNativeAdViewBinder.Builder setIconContentViewId(int id) {
        return super.setIconContentViewId(id);
    }

    @Override
    public MaxNativeAdViewBinder.Builder setMediaContentFrameLayoutId(int id) {
        return super.setMediaContentFrameLayoutId(id);
    }

    @Override
    public MaxNativeAdViewBinder.Builder setOptionsContentFrameLayoutId(int id) {
        return super.setOptionsContentFrameLayoutId(id);
    }
}
