/*
 * Implements o by wrapping the share target's y0_2 in a WebViewHost and passing it, with the
 * request context, to cb.a_2.z.
 */
package app.coil;

import js.y0_2;

import o6.k_2;

public final class AsyncFetcher implements z6.g_2 {

    public final ShareTarget shareTarget;

    public AsyncFetcher(ShareTarget shareTarget) {
        this.shareTarget = shareTarget;
    }

    @Override
    public final Object o(k_2 requestContext) {
        y0_2 imageLoader2 = this.shareTarget.imageLoader;
        return cb.a_2.z(new WebViewHost(imageLoader2), requestContext);
    }
}
