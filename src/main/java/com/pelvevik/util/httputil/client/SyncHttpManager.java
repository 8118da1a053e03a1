/*
 * Blocking counterpart of HttpClientManager.get. A lazily created singleton SyncHttpClient posts a
 * BaseParam's fields as a form to the ApiRequest path, then hands the parsed BaseModel to the
 * callback. There is no cache, cookie store, timeout or header setup here. Since the client is
 * synchronous, the callback has already run by the time get returns, so get must be called off
 * Android's main thread.
 */
package com.pelvevik.util.httputil.client;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvevik.util.JsonUtils;
import com.pelvevik.util.ReflectUtils;
import com.pelvevik.util.httputil.ApiRequest;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.BaseParam;
import com.pelvevik.util.httputil.HttpCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.TreeMap;

public class SyncHttpManager {

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile SyncHttpManager instance = null;

    private SyncHttpClient client = null;

    public static SyncHttpManager getInstance() {
        if (instance == null) {
            synchronized (SyncHttpManager.class) {
                if (instance == null) {
                    SyncHttpManager manager = new SyncHttpManager();
                    // The client is created before the instance is published, so no thread sees a
                    // manager whose client is null.
                    manager.client = new SyncHttpClient();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    /**
     * 使用HTTP POST 表单方式同步访问URL
     *
     * @param basePath 基础地址
     * @param param     请求参数
     * @param callback  服务器响应回调函数
     */
    public void get(String basePath, BaseParam param, final HttpCallback callback) {
        // The param's class must carry @ApiRequest, otherwise req is null and the next line throws
        // NullPointerException. Fields arrive sorted by key.
        TreeMap<String, Object> params = ReflectUtils.toFieldMap(param);
        ApiRequest req = param.getClass().getAnnotation(ApiRequest.class);
        String apiPath = req.path();
        final Class<?> responseType = req.responseType();
        // No separator is added between basePath and the annotation's path.
        String url = basePath + apiPath;
        RequestParams requestParams = new RequestParams();
        // Same field rules as HttpClientManager.toRequestParams. Null values are dropped, and
        // Files are sent as uploads. A missing file is printed and skipped.
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    if (value instanceof File) {
                        try {
                            requestParams.put(key, (File) value);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        requestParams.put(key, value);
                    }
                }
            }
        }
        // The request is a form POST even though the method is called get.
        client.post(url, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    //转化 结果
                    String returnJson = new String(responseBody, "UTF-8");
                    // If the body does not parse into a BaseModel, model is null and the callback
                    // gets onError below.
                    BaseModel model = (BaseModel) JsonUtils.parseObject(returnJson, BaseModel.class);
                    if (model != null) {
                        Object rows = model.getRows();
                        // The String check comes before the null check here, but the result
                        // matches convertRows: null rows stay null. For other types, rows that are
                        // neither a JSON object nor an array are left untouched.
                        if (responseType.equals(String.class)) {
                            // if return type should be string then use raw response body
                            if (rows != null) {
                                model.setRows(rows.toString());
                            }
                        } else {
                            //解析JSON
                            if (rows instanceof JSONObject) {
                                rows = JsonUtils.parseObject(rows.toString(), responseType);
                                model.setRows(rows);
                            } else if (rows instanceof JSONArray) {
                                rows = JsonUtils.parseArray(rows.toString(), responseType);
                                model.setRows(rows);
                            }
                        }
                    }
                    // With a null callback, the parsed result is simply discarded.
                    if (callback != null) {
                        if (model != null) {
                            callback.onSuccess(model);
                        } else {
                            callback.onError(0, "");
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The status code, body and error are dropped; callers only see code 0 and an
                // empty message.
                if (callback != null) callback.onError(0, "");
            }

        });
    }
}
