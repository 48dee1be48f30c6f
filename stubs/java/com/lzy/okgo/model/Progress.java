// Stand-in for OkGo 3.x (com.lzy.okgo), which no registry serves: download progress reported to callbacks.
package com.lzy.okgo.model;

public class Progress {

    /**
     * Part done, 0 to 1 (0 while the total size is unknown).
     */
    public float fraction;
    public long currentSize;
    /**
     * -1 when the server sends no length.
     */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
