/*
 * Ad item that also holds a news-data presenter and lets it go on destroy.
 */
package app.ui.widget;

import ads2.AdItem;
import news.NewsData;

public final class PresenterHolderViewModel extends AdItem {
    public NewsData presenter;

    public final NewsData getPresenter() {
        return this.presenter;
    }

    @Override
    public final void destroy() {
        // Parent cleanup runs first. After that the presenter is dropped, so getPresenter returns
        // null.
        super.destroy();
        this.presenter = null;
    }
}
