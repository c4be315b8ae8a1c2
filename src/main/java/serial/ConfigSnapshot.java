/*
 * Captures an AudioDataManager's options, plus its codec as listener, into one object when it is
 * constructed. Primitive flags are copied by value, so later changes to source.options do not
 * reach the snapshot. label, tag, style and listener hold the same object references as the
 * source. showTitle, showBadge, showIcon and visible stay assignable after capture, and every
 * other field is final.
 */
package serial;

import app.snapshot.AbstractStreamCodec;

public final class ConfigSnapshot {
    public boolean showTitle;
    public boolean showBadge;
    public boolean showIcon;
    public final boolean locked;
    public boolean visible;
    public final boolean hidden;
    public final String label;
    public final boolean pinned;
    public final boolean enabled;
    public final String tag;
    public final ShareTarget style;
    public final boolean compact;
    public final boolean dark;
    public final boolean animated;
    public final boolean expanded;
    public final AbstractStreamCodec listener;

    /**
     * source and source.options must both be non-null, because the first assignment dereferences
     * both of them.
     */
    public ConfigSnapshot(AudioDataManager source) {
        this.showTitle = source.options.showTitle;
        this.showBadge = source.options.showBadge;
        this.showIcon = source.options.showIcon;
        this.locked = source.options.locked;
        this.visible = source.options.visible;
        this.hidden = source.options.hidden;
        this.label = source.options.label;
        this.pinned = source.options.pinned;
        this.enabled = source.options.enabled;
        this.tag = source.options.tag;
        this.style = source.options.style;
        this.compact = source.options.compact;
        this.dark = source.options.dark;
        this.animated = source.options.animated;
        this.expanded = source.options.expanded;
        this.listener = source.codec;
    }
}
