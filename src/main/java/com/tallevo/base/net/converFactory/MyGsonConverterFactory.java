/*
 * Retrofit converter factory that uses one Gson instance in both directions: it reads a response
 * body fully as text before parsing it into the requested type, and writes request objects as
 * UTF-8 JSON.
 */
package com.tallevo.base.net.converFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tallevo.base.net.exception.BusinessException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson both ways; a body that does not parse as the expected type throws BusinessException with
 * the body, so that ErrorHandler can read the server's error from it.
 */
public class MyGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            // string() consumes the body, so the text is read once and then used both for parsing
            // and for the exception.
            String text = body.string();
            try {
                return gson.fromJson(text, TypeToken.get(type));
            } catch (RuntimeException e) {
                throw new BusinessException(text);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Passing the declared type to toJson serialises the value by that type rather than by its
        // runtime class.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(gson.toJson(value, type), JSON);
    }
}
