package com.pelvevik.util.httputil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对Web-API的调用通过此注解的指示能推断出请求参数、返回值以及响应值的类型
 * 所有的请求参数都应该继承 {@link com.pelvevik.util.httputil.BaseParam}
 *
 * @see com.pelvevik.util.httputil.ApiRequest#path()
 * @see #responseType()
 * @see #useCache()
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRequest {
    /**
     * 需要请求的Web-API地址
     * 此地址相对于请求时传入的基础地址
     *
     * @return 请求地址
     */
    String path();

    /**
     * 期望响应的类型
     *
     * @return 响应的原始类型
     */
    Class<?> responseType();

    /**
     * 是否使用缓存，如返回true，
     * 那么 {@link com.pelvevik.util.httputil.client.HttpClientManager#get} 会首先判断是否有对当前请求的缓存，
     * 如果有，则直接返回缓存的值，否则会请求API，并且在请求成功后在本地缓存结果
     * 默认值：`false`
     *
     * @return 返回是否使用缓存
     */
    boolean useCache() default false;

    /**
     * 缓存的有效时间
     * 默认值：`-1`
     *
     * @return 缓存的有效时间
     */
    int cacheTime() default -1;
}
