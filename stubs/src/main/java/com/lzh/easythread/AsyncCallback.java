// Stand-in for EasyThread's AsyncCallback (com.lzh.easythread, a JitPack library that no registry here serves).
package com.lzh.easythread;

public interface AsyncCallback<T> {
    void onSuccess(T t);

    void onFailed(Throwable t);
}
