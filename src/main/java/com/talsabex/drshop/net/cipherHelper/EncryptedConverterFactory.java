/*
 * Retrofit converter factory that pairs an encrypting request converter with a plain JSON response
 * converter, both built around one shared Gson. For each declared body type it looks up the Gson
 * TypeAdapter and hands it to the converter. Request bodies leave encrypted, while response bodies
 * are parsed straight from JSON without any decryption step.
 */
package com.talsabex.drshop.net.cipherHelper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class EncryptedConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static EncryptedConverterFactory createDefault() {
        return create(new Gson());
    }

    public static EncryptedConverterFactory create(Gson gson) {
        // Rejects a null Gson at creation time rather than when the first request is converted.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        } else {
            return new EncryptedConverterFactory(gson);
        }
    }

    private EncryptedConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A fresh converter is built for every request parameter type Retrofit asks about, and the
        // adapter matches the declared type.
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new EncryptedRequestConverter(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Responses are read as plain JSON of the declared type; nothing here decrypts them.
        TypeAdapter<?> adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseConverter(this.gson, adapter);
    }
}
