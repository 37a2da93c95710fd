/*
 * Turns a list of strings into JSON text and back with Gson, building a new Gson for each call.
 * The anonymous TypeToken subclass keeps the ArrayList<String> element type that generic erasure
 * would otherwise drop.
 */
package app.sync.converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ConvertersKt {
    public static final List<String> toStringList(String $this$convertList) {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson($this$convertList, listType);
    }

    public static final String toJsonString(List<String> $this$convertString) {
        String ist = new Gson().toJson($this$convertString);
        return ist;
    }
}
