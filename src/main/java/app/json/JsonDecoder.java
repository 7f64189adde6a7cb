package app.json;

import com.google.gson.Gson;

/**
 * Decodes JSON text into an object of the given type.
 */
public class JsonDecoder {

    private final Gson gson = new Gson();

    public <T> T decode(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
