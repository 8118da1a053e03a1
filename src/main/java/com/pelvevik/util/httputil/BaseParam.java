package com.pelvevik.util.httputil;

/**
 * 所有对Web-API的调用所有的请求参数都必须继承此类。
 * 注意：必须在观测继承类上添加注解 {@link com.pelvevik.util.httputil.ApiRequest}。
 *
 */
public class BaseParam {
}
