/*
 * Boolean test on one value, with combinators: and and or short-circuit, so the second predicate
 * runs only when the first leaves the answer open; negate inverts the result; isEqual builds an
 * equality test.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.elvis.interfaces;

import java.util.Objects;

/**
 *  这个就是一个校验的方法，校验判断里面的参数是不是为true/false
 */
@FunctionalInterface
public interface Predicate<T> {

    boolean test(T t);


    /**
     *  把当前判断与给定的判断做与关系，当前判断为false时不再执行给定的判断
     */
    default Predicate<T> and(Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return (t) -> test(t) && other.test(t);
    }

    // 判断是不是我们给的判断，是否等于我们想等于的，就会进行真，不等于就假
    static <T> Predicate<T> isEqual(Object o) {//T上面的T要和返回类型T一样的，这里当做一个参数赋值给其他的泛型类就行
        // A null target gives a null check, so equals is never called on null; otherwise
        // o.equals(object) decides, so o's equals defines the match.
        return (null == o)
            ? Objects::isNull
            : object -> o.equals(object);
    }

    // 取反
    default Predicate<T> negate() {
        return (t) ->!test(t);
    }

    //作用将条件判断连接起来
    default Predicate<T> or(Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return (t) -> test(t) || other.test(t);
    }
}
