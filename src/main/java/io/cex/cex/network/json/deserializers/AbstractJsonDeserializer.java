/*
 * Shared base for Gson deserializers of responses that carry an "ok" status and an "e" field.
 * deserialize builds an empty response through the given class's no-argument constructor, then
 * reads the status. It fills the data either with an Error built from the "error" string or with
 * whatever the subclass's parseData returns. Subclasses supply only the class and parseData, and e
 * and status are set after the data on both paths.
 */
package io.cex.cex.network.json.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import io.cex.cex.logs.Logr;
import io.cex.cex.network.responses.DefaultResponse;

import java.lang.reflect.Type;

public abstract class AbstractJsonDeserializer<T extends DefaultResponse> implements JsonDeserializer<T> {
    private static final String TAG = AbstractJsonDeserializer.class.getName();

    /**
     * Class reflected on for each call; newInstance needs it to have an accessible no-argument
     * constructor.
     */
    private Class<T> clazz;

    public AbstractJsonDeserializer(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        T object = null;
        try {
            object = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Logs the raw JSON of every response before any field is read.
        Logr.i(json.toString());

        JsonObject jsonObject = json.getAsJsonObject();

        // Both "ok" and "e" are read before branching, so a response lacking either fails here
        // whatever its status.
        String ok = jsonObject.get("ok").getAsString();
        String e = jsonObject.get("e").getAsString();
        // valueOf needs "ok" to match an EStatus constant name exactly, such as "error"; any other
        // text throws IllegalArgumentException.
        DefaultResponse.EStatus status = DefaultResponse.EStatus.valueOf(ok);

        // On error the subclass parser is skipped, so parseData only ever sees non-error payloads.
        if (DefaultResponse.EStatus.error == status) {
            object.setData(new Error(parseError(jsonObject)));
        } else {
            Object data = parseData(context, jsonObject);
            object.setData(data);
        }

        object.setE(e);
        object.setStatus(status);

        return object;
    }

    /**
     * Returns the payload stored through setData; it is called only when the status is not error.
     */
    public abstract Object parseData(JsonDeserializationContext context, JsonObject jsonObject);

    private String parseError(JsonObject jsonObject) {
        return jsonObject.get("error").getAsString();
    }
}
