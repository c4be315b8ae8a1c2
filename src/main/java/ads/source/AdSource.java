/*
 * Marker for ad sources: it only extends GestureListener and declares nothing of its own.
 */
package ads.source;

import app.mascot2.GestureListener;

public interface AdSource extends GestureListener {

}
