/*
 * Callbacks for an image load's start, delivered view, completion and error.
 */
package app.ads;

import android.widget.ImageView;

public interface ImageCallback {
    void onImage(ImageView imageView);

    void onImageDone();

    void onImageError(String message);

    void onImageStart();
}
