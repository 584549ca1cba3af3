// Stand-in for OkGo's download progress: bytes so far, total bytes and the 0..1 fraction.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
