/*
 * Callback for an asynchronous request. onSuccess receives the typed result, and onFailed receives
 * an error message.
 */
package com.netease.nim.chatroom.demo.customer.utils;

public abstract class ApiListener<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailed(String errorMsg);
}
