/*
 * Contract for a consumer of two values; andThen chains a second consumer that receives the same
 * pair after this one.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.elvis.interfaces;

import java.util.Objects;

/**
 * 包含2个参数的消费
 */
@FunctionalInterface
public interface BiConsumer<T, U> {

    void accept(T t, U u);

    /**
     * 先接收两个参数做接收，然后执行下一个自己想override的存消费函数
     */
    default BiConsumer<T, U> andThen(BiConsumer<? super T, ? super U> consumer) {
        Objects.requireNonNull(consumer);

        // If this accept throws, the chained consumer does not run.
        return (t, u) -> {
            accept(t, u);
            consumer.accept(t, u);
        };
    }


}
