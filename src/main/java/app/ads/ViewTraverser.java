package app.ads;

import android.view.View;

import org.json.JSONObject;

/**
 * Interface for traversing Android view trees.
 */
public interface ViewTraverser {

    /**
     * Visitor interface for view traversal.
     */
    public interface ViewVisitor {
    }

    /** Traverses children of a view. */
    void traverseChildren(View view, JSONObject data, ViewVisitor visitor, boolean disabled, boolean parentDisabled);

    /**
     * Returns the view's screen position and size as JSON.
     */
    JSONObject getViewBounds(View view);
}
