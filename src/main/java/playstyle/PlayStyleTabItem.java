/*
 * Immutable pair of an int type and an int tabNameId, with value equality, a hash built from both
 * fields, and a readable toString.
 */
package playstyle;

public final class PlayStyleTabItem {
    public final int type;
    public final int tabNameId;

    public PlayStyleTabItem(int type, int tabNameId) {
        this.type = type;
        this.tabNameId = tabNameId;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlayStyleTabItem)) {
            return false;
        }
        PlayStyleTabItem playStyleTabItem = (PlayStyleTabItem) object;
        if (this.type != (playStyleTabItem.type)) {
            return false;
        }
        return this.tabNameId == playStyleTabItem.tabNameId;
    }

    @Override
    public final int hashCode() {
        // Example: type 2 and tabNameId 5 give 67. Large values wrap on int overflow, and equal
        // items still get equal hashes.
        return (this.type) * 31 + this.tabNameId;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("PlayStyleTabItem(type=").append(this.type).append(", tabNameId=");

        // Passes the partly built text, the id and the closing parenthesis to LogFormat.format,
        // and returns the string it produces.
        return text.LogFormat.format(stringBuilder, this.tabNameId, ')');
    }

}
