/*
 * Immutable view state of an audio search list, made of four flags that equals, hashCode and
 * toString all read, so two states with the same flags are interchangeable. Every constructor ends
 * in the four-argument one, and the mask constructor can only set IDLE and showContentLayout, so
 * it always leaves isLoading and showEmptyLayout false.
 */
package app.playlist;

import app.ads.MiscUtils2;

public final class AudioSearchListViewState {
    public final boolean IDLE;
    public final boolean isLoading;
    public final boolean showEmptyLayout;
    public final boolean showContentLayout;

    public AudioSearchListViewState() {
        // Mask 15 has bits 1 and 8 set, so the default state is IDLE true and showContentLayout
        // true, with the other two flags false.
        this(false, 15);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioSearchListViewState)) {
            return false;
        }
        AudioSearchListViewState audioSearchListViewState = (AudioSearchListViewState) obj;
        if (this.IDLE != audioSearchListViewState.IDLE || this.isLoading != audioSearchListViewState.isLoading || this.showEmptyLayout != audioSearchListViewState.showEmptyLayout || this.showContentLayout != audioSearchListViewState.showContentLayout) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the hash codes Java's Boolean gives true and false, folded together
        // with the usual multiply-by-31 step.
        return (((this.IDLE ? 1231 : 1237) * 31 + (this.isLoading ? 1231 : 1237)) * 31 + (this.showEmptyLayout ? 1231 : 1237)) * 31 + (!this.showContentLayout ? 1237 : 1231);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AudioSearchListViewState(IDLE=");
        sb.append(this.IDLE);
        sb.append(", isLoading=");
        sb.append(this.isLoading);
        sb.append(", showEmptyLayout=");
        sb.append(this.showEmptyLayout);
        sb.append(", showContentLayout=");
        return MiscUtils2.appendToString(sb, this.showContentLayout, ')');
    }

    // Bit 1 of the mask makes IDLE true, bit 8 makes showContentLayout true.
    public AudioSearchListViewState(boolean idle, int mask) {
        this((mask & 1) != 0 ? true : idle, false, false, (mask & 8) != 0);
    }

    public AudioSearchListViewState(boolean idle, boolean isLoading, boolean showEmptyLayout, boolean showContentLayout) {
        this.IDLE = idle;
        this.isLoading = isLoading;
        this.showEmptyLayout = showEmptyLayout;
        this.showContentLayout = showContentLayout;
    }
}
