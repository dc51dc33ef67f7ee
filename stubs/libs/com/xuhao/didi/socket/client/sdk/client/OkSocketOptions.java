// Stand-in for the OkSocket library (com.xuhao.didi): only the members this app calls.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.core.protocol.IReaderProtocol;

import java.nio.ByteOrder;

public class OkSocketOptions {
    private IReaderProtocol mReaderProtocol;
    private long mPulseFrequency = 5000;
    // Lengths in this app's frames are written least significant byte first (writeInt32Reversal).
    private final ByteOrder mReadByteOrder = ByteOrder.LITTLE_ENDIAN;

    public IReaderProtocol getReaderProtocol() {
        return mReaderProtocol;
    }

    public long getPulseFrequency() {
        return mPulseFrequency;
    }

    public ByteOrder getReadByteOrder() {
        return mReadByteOrder;
    }

    public static class Builder {
        private final OkSocketOptions mOptions = new OkSocketOptions();

        public Builder setReaderProtocol(IReaderProtocol readerProtocol) {
            mOptions.mReaderProtocol = readerProtocol;
            return this;
        }

        public Builder setPulseFrequency(long pulseFrequency) {
            mOptions.mPulseFrequency = pulseFrequency;
            return this;
        }

        public OkSocketOptions build() {
            return mOptions;
        }
    }
}
