/*
 * Plugs fastjson into Retrofit for both directions: outgoing bodies are serialized by
 * JsonRequestBodyConverter, and responses are parsed into the declared type by
 * JsonResponseBodyConverter.
 */
package com.talsaria.wangfeng.wifimanage.net.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A converter is returned for every type and annotation, so Retrofit never moves on to a
        // later factory for bodies.
        return new JsonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }

}
