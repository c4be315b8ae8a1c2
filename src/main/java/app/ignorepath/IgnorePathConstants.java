/*
 * Builds shared objects once, when the class is loaded: a MediaStats for each of kinds 1, 2, 3, 4,
 * 7, 9, 10, 11 and 12, and a MutableLiveData of path strings. The same static block also asks the
 * database singleton for its ignorePathDao twice.
 */
package app.ignorepath;

import androidx.lifecycle.MutableLiveData;

import com.raldanor.ta.database.MediaDatabase;

import java.util.List;

public final class IgnorePathConstants {
    public static final MutableLiveData<List<String>> ignorePathsLiveData;
    public static final MediaStats kindEleven;
    public static final MediaStats kindFour;
    public static final MediaStats kindNine;
    public static final MediaStats kindOne;
    public static final MediaStats kindSeven;
    public static final MediaStats kindTen;
    public static final MediaStats kindThree;
    public static final MediaStats kindTwelve;
    public static final MediaStats kindTwo;

    static {
        kindTwo = new MediaStats(2);
        kindOne = new MediaStats(1);
        // Because the singleton is read here, MediaDatabase.instance must already be set when this
        // class is first loaded.
        MediaDatabase mediaDatabase = MediaDatabase.instance;
        mediaDatabase.ignorePathDao();
        new MutableLiveData<>();
        kindFour = new MediaStats(4);
        kindThree = new MediaStats(3);
        mediaDatabase.ignorePathDao();
        new MutableLiveData<>();
        kindSeven = new MediaStats(7);
        kindTen = new MediaStats(10);
        kindNine = new MediaStats(9);
        ignorePathsLiveData = new MutableLiveData<>();
        new MutableLiveData<>();
        kindEleven = new MediaStats(11);
        kindTwelve = new MediaStats(12);
    }
}
