// Stand-in for the OkSocket library (com.xuhao.didi): only the members this app calls.
package com.xuhao.didi.core.pojo;

public class OriginalData {
    private final byte[] mHeadBytes;
    private final byte[] mBodyBytes;

    public OriginalData(byte[] headBytes, byte[] bodyBytes) {
        mHeadBytes = headBytes;
        mBodyBytes = bodyBytes;
    }

    public byte[] getHeadBytes() {
        return mHeadBytes;
    }

    public byte[] getBodyBytes() {
        return mBodyBytes;
    }
}
