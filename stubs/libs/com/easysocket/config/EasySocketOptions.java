// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.config;

import com.easysocket.entity.SocketAddress;
import com.easysocket.interfaces.config.IMessageProtocol;

public class EasySocketOptions {
    private SocketAddress mSocketAddress;
    private long mHeartbeatFreq = 5000;
    private CallbackIDFactory mCallbackIDFactory;
    private IMessageProtocol mMessageProtocol;

    public SocketAddress getSocketAddress() {
        return mSocketAddress;
    }

    public long getHeartbeatFreq() {
        return mHeartbeatFreq;
    }

    public CallbackIDFactory getCallbackIDFactory() {
        return mCallbackIDFactory;
    }

    public IMessageProtocol getMessageProtocol() {
        return mMessageProtocol;
    }

    public static class Builder {
        private final EasySocketOptions mOptions = new EasySocketOptions();

        public Builder setSocketAddress(SocketAddress socketAddress) {
            mOptions.mSocketAddress = socketAddress;
            return this;
        }

        public Builder setHeartbeatFreq(long heartbeatFreq) {
            mOptions.mHeartbeatFreq = heartbeatFreq;
            return this;
        }

        public Builder setCallbackIDFactory(CallbackIDFactory callbackIDFactory) {
            mOptions.mCallbackIDFactory = callbackIDFactory;
            return this;
        }

        /** Without one, each read hands on whatever bytes have arrived. */
        public Builder setReaderProtocol(IMessageProtocol messageProtocol) {
            mOptions.mMessageProtocol = messageProtocol;
            return this;
        }

        public EasySocketOptions build() {
            return mOptions;
        }
    }
}
