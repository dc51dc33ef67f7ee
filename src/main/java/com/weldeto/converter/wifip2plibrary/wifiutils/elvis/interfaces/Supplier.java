package com.weldeto.converter.wifip2plibrary.wifiutils.elvis.interfaces;

/**
 * 供应商
 */
@FunctionalInterface
public interface Supplier<T> {

    /**
     * get用来去参数
     */
    T get();

}
