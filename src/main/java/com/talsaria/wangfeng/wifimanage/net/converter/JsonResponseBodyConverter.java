package com.talsaria.wangfeng.wifimanage.net.converter;

import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;

import d.l;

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

        return (T) JSON.parseObject(l.a(value.c()).p(), type);

    }

}
