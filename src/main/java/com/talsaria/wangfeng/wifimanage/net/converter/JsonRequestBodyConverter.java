/*
 * Serializes any outgoing Retrofit body value to JSON bytes with fastjson and wraps them in a
 * request body labelled as UTF-8 JSON.
 */
package com.talsaria.wangfeng.wifimanage.net.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.alibaba.fastjson.JSON;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
