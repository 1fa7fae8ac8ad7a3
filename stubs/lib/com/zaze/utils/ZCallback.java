/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: the callback the
 * project's asynchronous calls report to.
 */
package com.zaze.utils;

public abstract class ZCallback<T> {
    /**
     * A result came; it goes on to onSuccess unless overridden.
     */
    public void onNext(T value) {
        onSuccess(value);
    }

    public void onSuccess(T data) {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    public void onCompleted() {
    }
}
