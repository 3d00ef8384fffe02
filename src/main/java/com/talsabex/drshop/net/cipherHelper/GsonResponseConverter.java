/*
 * Parses a Retrofit response body into the declared type with a Gson TypeAdapter, reading straight
 * from the body's character stream. The body must hold exactly one JSON value. The body is closed
 * whether parsing succeeds or fails.
 */
package com.talsabex.drshop.net.cipherHelper;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = this.gson.newJsonReader(value.charStream());

        Object result;
        try {
            result = this.adapter.read(jsonReader);
            // Rejects trailing content: a body such as {"a":1}{"b":2} parses the first object and
            // then throws JsonIOException.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // Closing in finally releases the connection even when read or the trailing check
            // throws.
            value.close();
        }

        return (T) result;
    }
}
