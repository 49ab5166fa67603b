/*
 * Stand-in for com.zxy.tiny.callback.FileBatchCallback (Tiny image-compression library, not served by any registry
 * here): the callback the app's FileUtils.compressPicList reports to, with the compressed files' paths.
 */
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfiles, Throwable t);
}
