/*
 * Reads the whole response body as one UTF-8 string. Fastjson then binds it to the Type captured
 * at construction, which keeps generic arguments such as Response<Box>.
 */
package com.talsaria.wangfeng.wifimanage.net.converter;

import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;

import okio.Okio;

import retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.Type;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;

    public JsonResponseBodyConverter(Type type){
        this.type=type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        return JSON.parseObject(Okio.buffer(value.source()).readUtf8(), type);

    }

}
