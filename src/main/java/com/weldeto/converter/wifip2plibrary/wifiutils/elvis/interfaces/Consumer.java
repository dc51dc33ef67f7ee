/*
 * Consumer of a single value; andThen returns a JDK Consumer that runs this accept and then the
 * given consumer on the same value.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.elvis.interfaces;

import java.util.Objects;

/**
 * 接收函数
 */
@FunctionalInterface
public interface Consumer<T> {

    void accept(T t); //接收一个参数，并消费


    // default关键词是给接口增加默认方法的作用
    /**
     * 接收两个消费，如果我们想给定义两个消费，我们想执行这个接收多次，用这个函数，
     * 先接收一个再接收一个
     */
    default java.util.function.Consumer<T> andThen(java.util.function.Consumer<? super T> consumer) {//T的子类可以赋值给T，base(),super看，
        Objects.requireNonNull(consumer);//非空检测如果用的是null则会报空指针
        // The result has the JDK Consumer type, so any further chaining goes through the JDK's own
        // andThen.
        return (T t) -> {
            accept(t);//老方法
            consumer.accept(t);//再执行传入的消费
        };
    }

}
