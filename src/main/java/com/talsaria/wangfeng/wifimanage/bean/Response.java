/*
 * Generic envelope for a server reply, holding a status code, a message, a payload of type T and
 * optional total and offset paging counts. The two static factories build error replies that carry
 * only a code and a message.
 */
package com.talsaria.wangfeng.wifimanage.bean;

import java.util.List;

public class Response<T> {
    /**
     * Defaults to 200, so a reply built without setStatusCode reports that value.
     */
    private int statusCode = 200;
    private String message;
    private T data;
    private Integer total;
    private Integer offset;

    /**
     * data, total and offset stay null here. The two factories differ only in the payload type
     * they declare.
     */
    public static Response<String> createError(int code, String message) {
        Response<String> response = new Response<>();
        response.setStatusCode(code);
        response.setMessage(message);
        return response;
    }
    public static Response<List<Box>> createErrorBox(int code, String message) {
        Response<List<Box>> response = new Response<>();
        response.setStatusCode(code);
        response.setMessage(message);
        return response;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getOffset() {
        return offset;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Integer getTotal() {
        return total;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
