/*
 * Stand-in for com.lzy.okgo.model.Progress (OkGo library, not served by any registry here): the transfer state handed
 * to StringCallback.uploadProgress / downloadProgress. The app only passes it on, so it holds the bare counts.
 */
package com.lzy.okgo.model;

public class Progress {
    /** Bytes moved so far. */
    public long currentSize;
    /** Bytes in all, or -1 when unknown. */
    public long totalSize;
    /** currentSize / totalSize, 0..1 (0 while totalSize is unknown). */
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }

    @Override
    public String toString() {
        return "Progress{" + currentSize + "/" + totalSize + "}";
    }
}
