// Stand-in for the OkSocket library (com.xuhao.didi): only the members this app calls.
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
