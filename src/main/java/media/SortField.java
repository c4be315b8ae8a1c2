package media;

// 排序字段
public enum SortField {

    CREATE_TIME("date_modify"),

    SIZE("size"),

    NAME("title"),

    LENGTH("duration_time"),

    HISTORY_TIME("play_time"),

    HISTORY_COUNT("play_count"),

    PLAYLIST_TIME("playlist_time"),

    PLAYLIST_CUSTOMIZE("playlist_customize"),

    SINGER("singer"),

    ALBUM("album");


    /**
     * This is the column identifier, not the enum name; for example, CREATE_TIME maps to
     * "date_modify".
     */
    public final String columnName;

    SortField(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Only NAME, SINGER and ALBUM count as text; every other field does not.
     */
    public boolean isTextField() {
        return this == NAME || this == SINGER || this == ALBUM;
    }

    /**
     * The sort dialog shows the stored direction of these fields inverted, and inverts the choice
     * back on confirm (app/music/ui/SelectionToggleAction): the text fields.
     */
    public boolean isDescendingByDefault() {
        return isTextField();
    }

    /**
     * The column this field sorts by (columnName), as the queries read it.
     */
    public String getColumn() {
        return columnName;
    }
}
