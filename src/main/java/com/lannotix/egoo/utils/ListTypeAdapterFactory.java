package com.lannotix.egoo.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * For an object the server may also send as a list (used with @JsonAdapter on the bean or on the
 * field): a JSON array gives its first element, or null when it is empty ("item": []); anything
 * else is read the normal way. Writing is unchanged.
 */
public class ListTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The adapter Gson would use without this factory
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    T value = null;
                    in.beginArray();
                    if (in.hasNext()) {
                        value = delegate.read(in);
                    }
                    while (in.hasNext()) {
                        in.skipValue();
                    }
                    in.endArray();
                    return value;
                }
                return delegate.read(in);
            }
        };
    }
}
