// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.interfaces.config;

import com.xuhao.didi.core.protocol.IReaderProtocol;

/** getHeaderLength() and getBodyLength(header, byteOrder), read as the OkSocket stand-in reads. */
public interface IMessageProtocol extends IReaderProtocol {
}
