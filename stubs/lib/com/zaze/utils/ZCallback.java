/*
 * Stand-in for the com.zaze.utils helper library, which no registry serves: the callback the
 * project's asynchronous calls report to.
 */
package com.zaze.utils;

public abstract class ZCallback<T> {
    public void onNext(T value) {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    public void onCompleted() {
    }
}
