// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.entity;

public class OriginReadData {
    private final byte[] mHeaderData;
    private final byte[] mBodyData;

    public OriginReadData(byte[] headerData, byte[] bodyData) {
        mHeaderData = headerData;
        mBodyData = bodyData;
    }

    public String getBodyString() {
        return new String(mBodyData);
    }

    /** Header and body as one frame. */
    public byte[] getOriginDataBytes() {
        byte[] bytes = new byte[mHeaderData.length + mBodyData.length];
        System.arraycopy(mHeaderData, 0, bytes, 0, mHeaderData.length);
        System.arraycopy(mBodyData, 0, bytes, mHeaderData.length, mBodyData.length);
        return bytes;
    }
}
