/*
 * Immutable value holding the cover-clarify screen state: a page step plus flags for load result
 * and clarify use. copy$default builds a changed copy, and equals, hashCode and toString all
 * compare or print the same three fields.
 */
package clarify;

import app.ads.MiscUtils2;

public final class CoverClarifyViewState {
    public final boolean loadResult;
    public final int pageStep;
    public final boolean useClarify;

    /**
     * Default state: step 0 with both flags off.
     */
    public CoverClarifyViewState() {
        this(0, false, false);
    }

    public CoverClarifyViewState(int pageStep, boolean loadResult, boolean useClarify) {
        this.pageStep = pageStep;
        this.loadResult = loadResult;
        this.useClarify = useClarify;
    }

    /**
     * Mask bits 1, 2 and 4 select pageStep, loadResult and useClarify, and a set bit keeps the
     * source value and ignores the argument. Example: mask 4 with arguments 0 and false keeps
     * useClarify but sets pageStep to 0 and loadResult to false.
     */
    public static CoverClarifyViewState copy$default(CoverClarifyViewState coverClarifyViewState, int pageStep, boolean loadResult, boolean useClarify, int mask) {
        if ((mask & 1) != 0) {
            pageStep = coverClarifyViewState.pageStep;
        }
        if ((mask & 2) != 0) {
            loadResult = coverClarifyViewState.loadResult;
        }
        if ((mask & 4) != 0) {
            useClarify = coverClarifyViewState.useClarify;
        }
        // getClass on the source throws NullPointerException when it is null, even if mask is 0
        // and no field was read.
        coverClarifyViewState.getClass();
        return new CoverClarifyViewState(pageStep, loadResult, useClarify);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CoverClarifyViewState)) {
            return false;
        }
        CoverClarifyViewState coverClarifyViewState = (CoverClarifyViewState) obj;
        return this.pageStep == coverClarifyViewState.pageStep && this.loadResult == coverClarifyViewState.loadResult && this.useClarify == coverClarifyViewState.useClarify;
    }

    @Override
    public final int hashCode() {
        // Booleans hash as 1231 for true and 1237 for false, the values Boolean.hashCode uses,
        // folded in with the multiplier 31.
        return (((this.pageStep * 31) + (this.loadResult ? 1231 : 1237)) * 31) + (this.useClarify ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CoverClarifyViewState(pageStep=");
        sb.append(this.pageStep);
        sb.append(", loadResult=");
        sb.append(this.loadResult);
        sb.append(", useClarify=");
        return MiscUtils2.appendToString(sb, this.useClarify, ')');
    }
}
