/*
 * Walks the direct children of a ViewGroup and hands each one to a ViewTreeVisitor, together with
 * this traverser and a JSON data object. It also reports a view's on-screen bounds as JSON. When
 * the disabled flag is true, children are visited in ascending z order, and children with equal z
 * keep their index order; otherwise they are visited in index order. A view that is not a
 * ViewGroup has no children, so nothing is visited.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Utility class for traversing Android view trees.
 */
public final class ViewTreeTraverser implements ViewTraverser {

    /**
     * Filled by getLocationOnScreen on each getViewBounds call: index 0 is screen x and index 1 is
     * screen y.
     */
    private final int[] location = new int[2];

    /** {@inheritDoc} */
    @Override
    public void traverseChildren(View view, JSONObject data, ViewTraverser.ViewVisitor visitor, boolean disabled, boolean parentDisabled) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // Each visitor is cast to ViewTreeVisitor, so callers must pass that type. parentDisabled
        // is passed unchanged to every visit.
        if (disabled) {
            // group children by z value and visit them in ascending z order
            HashMap hashMap = new HashMap();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                // Boxed Float keys mean children with exactly equal getZ share one list, in the
                // order they were added.
                List list = (List) hashMap.get(Float.valueOf(childAt.getZ()));
                if (list == null) {
                    list = new ArrayList();
                    hashMap.put(Float.valueOf(childAt.getZ()), list);
                }
                list.add(childAt);
            }
            // Example: z values 2, 0 and 2 at indexes 0, 1 and 2 sort to keys 0 and 2, so child 1
            // is visited, then child 0, then child 2.
            ArrayList arrayList = new ArrayList(hashMap.keySet());
            Collections.sort(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                List<View> list2 = (List) hashMap.get((Float) it.next());
                for (View view2 : list2) {
                    ((ViewTreeVisitor) visitor).visit(view2, this, data, parentDisabled);
                }
            }
        } else {
            for (int i2 = 0; i2 < viewGroup.getChildCount(); i2++) {
                ((ViewTreeVisitor) visitor).visit(viewGroup.getChildAt(i2), this, data, parentDisabled);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public JSONObject getViewBounds(View view) {
        // A null view yields bounds of zero rather than failing.
        if (view == null) {
            return ViewBoundsJson.create(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(this.location);
        // x and y are screen coordinates, including the window's own offset; width and height are
        // the laid-out size in pixels.
        return ViewBoundsJson.create(this.location[0], this.location[1], width, height);
    }
}
