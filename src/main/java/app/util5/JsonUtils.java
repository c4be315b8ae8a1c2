/*
 * Converts between JSON and objects through one shared Gson instance. fromJsonArray parses the
 * text as an array and maps each element to the given class, keeping their order. toJson
 * serializes any object and falls back to "{}" on error.
 */
package app.util5;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

public final class JsonUtils {
    public static ArrayList fromJsonArray(Class cls, String json) throws Exception {
        // Input that is not a JSON array throws from getAsJsonArray, and the exception reaches the
        // caller.
        Iterator<JsonElement> it = new JsonParser().parse(json).getAsJsonArray().iterator();
        ArrayList arrayList = new ArrayList();
        while (it.hasNext()) {
            arrayList.add(gson.fromJson(it.next(), cls));
        }
        return arrayList;
    }

    public static final Gson gson = new GsonBuilder().create();

    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (Throwable throwable) {
            Log.e("JsonUtils error", throwable.toString());
            // The error is logged and "{}" is returned even when the input would have serialized
            // as an array or primitive.
            return "{}";
        }
    }
}
