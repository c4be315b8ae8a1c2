/*
 * Describes an image view shown as an industry icon for view reporting, with a fixed category and
 * reason.
 */
package app.ads;

import android.widget.ImageView;

public final class IndustryIcon {
    public final ViewRef viewRef;
    public final String title;
    public final CompanyInfo category;
    public final String reason;

    public IndustryIcon(ImageView imageView) {
        CompanyInfo interactionType = CompanyInfo.OTHER;
        this.viewRef = new ViewRef(imageView);
        // The title is the view's canonical class name, for example "android.widget.ImageView" for
        // a plain ImageView.
        this.title = imageView.getClass().getCanonicalName();
        this.category = interactionType;
        this.reason = "Industry Icon";
    }
}
