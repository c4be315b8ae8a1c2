/*
 * Collects the root views of every ad session whose view is currently rendered and hands each root
 * to a visitor, ordered from lowest to highest z. traverseChildren reads the sessions from the
 * shared ListenerRegistry and passes the stored traverser and the caller's accumulator to
 * TreeWalker.visitView for each root. getViewBounds returns an all-zero bounds object that carries
 * a noOutputDevice flag derived from the device UI mode.
 */
package app.ads;

import android.view.View;
import android.view.ViewParent;

import app.core.SdkConfig;
import enums.EnumUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import app.util4.AppUtils;

public final class ImpressionViewCollector implements ViewTraverser {
    public final ViewTraverser traverser;

    public ImpressionViewCollector(ViewTreeTraverser traverser) {
        this.traverser = traverser;
    }

    /**
     * visitor must be a TreeWalker, since it is cast. With no registry, or with no rendered
     * session views, nothing is visited.
     */
    @Override
    public final void traverseChildren(View view, JSONObject accumulator, ViewVisitor visitor, boolean collectBounds, boolean clean) {
        View viewRoot;
        ArrayList<View> roots = new ArrayList<>();
        ListenerRegistry registry = ListenerRegistry.instance;
        if (registry != null) {
            Collection<AdSession> items = registry.getItems();
            // Identity map used as a set, so several sessions inside one window yield that root
            // only once; the capacity is sized from the session count.
            IdentityHashMap<View, View> seen = new IdentityHashMap<>((items.size() * 2) + 3);
            for (AdSession session : items) {
                View sessionView = session.viewRef.get();
                if (sessionView != null) {
                    // Rendered only when attached, shown and no ancestor is fully transparent
                    View candidate = sessionView;
                    boolean rendered = false;
                    // Walks up from the session view. An exact alpha of 0 on it or on any ancestor
                    // stops the walk as not rendered. Reaching the top, where the parent is not a
                    // View, accepts the view only if it is also attached and shown.
                    while (true) {
                        if (candidate == null) {
                            if (true == sessionView.isAttachedToWindow() && sessionView.isShown()) {
                                rendered = true;
                            }
                            break;
                        } else if (candidate.getAlpha() == 0.0f) {
                            break;
                        } else {
                            ViewParent parent = candidate.getParent();
                            if (parent instanceof View) {
                                candidate = (View) parent;
                            } else {
                                candidate = null;
                            }
                        }
                    }
                    // Skips roots already added, so each distinct root view appears once.
                    if (rendered && (viewRoot = sessionView.getRootView()) != null && !seen.containsKey(viewRoot)) {
                        seen.put(viewRoot, viewRoot);
                        // Keep roots ordered by ascending z
                        float z = viewRoot.getZ();
                        int i = roots.size();
                        // Insertion moves past only strictly greater z, so roots with equal z keep
                        // the order their sessions were listed in; for example z values 2, 0 and 2
                        // give 0, 2, 2.
                        while (i > 0 && roots.get(i - 1).getZ() > z) {
                            i--;
                        }
                        roots.add(i, viewRoot);
                    }
                }
            }
        }
        Iterator<View> it = roots.iterator();
        while (it.hasNext()) {
            ((TreeWalker) visitor).visitView(it.next(), this.traverser, accumulator, clean);
        }
    }

    /**
     * The bounds are always zero; only the noOutputDevice key varies.
     */
    @Override
    public final JSONObject getViewBounds(View view) {
        int i;
        JSONObject bounds = JsonUtils.createBounds(0, 0, 0, 0);
        boolean z = true;
        // getCurrentModeType gives Configuration UI mode types: normal (1) maps to 2, television
        // (4) maps to 1, and any other mode, or a missing manager, maps to 3.
        if (SdkConfig.uiModeManager != null) {
            int currentModeType = SdkConfig.uiModeManager.getCurrentModeType();
            if (currentModeType != 1) {
                if (currentModeType != 4) {
                    i = 3;
                } else {
                    i = 1;
                }
            } else {
                i = 2;
            }
        } else {
            i = 3;
        }
        // Only the television case reads CommonUtils.version; every other case collapses to 2.
        if (i == 1) {
            i = CommonUtils.version;
        } else {
            i = 2;
        }
        // noOutputDevice is true only when the switch table entry for that value's ordinal is 1.
        if (JsonUtils.SwitchMap.values[EnumUtils.ordinal(i)] != 1) {
            z = false;
        }
        try {
            bounds.put("noOutputDevice", z);
        } catch (JSONException e) {
            // A failed put is only logged, and the zero bounds are still returned.
            AppUtils.logError("Error with setting output device status", e);
        }
        return bounds;
    }
}
