/*
 * Immutable UI state with three ringtone-type choices (phone, alarm, notification) and a loading
 * flag. A change is made by building a new instance, often through copy$default. Equality and
 * hashing both cover all four flags in the same order.
 */
package app.ui.widget;

import app.ads.MiscUtils2;

public final class ChooseRingtoneViewState {
    public final boolean choosePhone;
    public final boolean chooseAlarm;
    public final boolean chooseNotification;
    public final boolean isLoading;

    /**
     * Default state: nothing chosen and not loading.
     */
    public ChooseRingtoneViewState() {
        this(false, false, false, false);
    }

    public ChooseRingtoneViewState(boolean choosePhone, boolean chooseAlarm, boolean chooseNotification, boolean isLoading) {
        this.choosePhone = choosePhone;
        this.chooseAlarm = chooseAlarm;
        this.chooseNotification = chooseNotification;
        this.isLoading = isLoading;
    }

    /**
     * Each set mask bit keeps the old field instead of the passed argument: bit 1 choosePhone, 2
     * chooseAlarm, 4 chooseNotification, 8 isLoading. For example, mask 7 with isLoading true
     * keeps all three choices and turns loading on. Mask 0 takes every argument as given, and mask
     * 15 returns an equal copy.
     */
    public static ChooseRingtoneViewState copy$default(ChooseRingtoneViewState state, boolean choosePhone, boolean chooseAlarm, boolean chooseNotification, boolean isLoading, int mask) {
        if ((mask & 1) != 0) {
            choosePhone = state.choosePhone;
        }
        if ((mask & 2) != 0) {
            chooseAlarm = state.chooseAlarm;
        }
        if ((mask & 4) != 0) {
            chooseNotification = state.chooseNotification;
        }
        if ((mask & 8) != 0) {
            isLoading = state.isLoading;
        }
        return new ChooseRingtoneViewState(choosePhone, chooseAlarm, chooseNotification, isLoading);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChooseRingtoneViewState) {
                ChooseRingtoneViewState chooseRingtoneViewState = (ChooseRingtoneViewState) obj;
                if (this.choosePhone != chooseRingtoneViewState.choosePhone) {
                    return false;
                }
                if (this.chooseAlarm != chooseRingtoneViewState.chooseAlarm) {
                    return false;
                }
                if (this.chooseNotification != chooseRingtoneViewState.chooseNotification) {
                    return false;
                }
                return this.isLoading == chooseRingtoneViewState.isLoading;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four Boolean hashes (1231 or 1237) with factor 31 in field order. States that
        // differ in any flag hash differently. For example, the all-false state and the state with
        // only isLoading true differ by 6.
        return ((((((this.choosePhone ? 1231 : 1237) * 31) + (this.chooseAlarm ? 1231 : 1237)) * 31) + (this.chooseNotification ? 1231 : 1237)) * 31) + (this.isLoading ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ChooseRingtoneViewState(choosePhone=");
        sb.append(this.choosePhone);
        sb.append(", chooseAlarm=");
        sb.append(this.chooseAlarm);
        sb.append(", chooseNotification=");
        sb.append(this.chooseNotification);
        sb.append(", isLoading=");
        return MiscUtils2.appendToString(sb, this.isLoading, ')');
    }
}
