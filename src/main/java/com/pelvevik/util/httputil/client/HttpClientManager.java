/*
 * Lazily created singleton around an asynchronous HTTP client that calls Web-API endpoints
 * described by the ApiRequest annotation on a BaseParam subclass. Each call reads the annotation
 * for the relative path and response type, and sends the param either as form fields or as a JSON
 * body. It parses the reply into a BaseModel, then convertRows turns the rows into the response
 * type. get, cacheResponse, getCachedRows and readCache all build the cache key with buildUrl, so
 * they agree on where an entry lives.
 */
package com.pelvevik.util.httputil.client;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvevik.util.DateUtils;
import com.pelvevik.util.JsonUtils;
import com.pelvevik.util.ReflectUtils;
import com.pelvevik.util.database.HttpCacheHelper;
import com.pelvevik.util.dao.JsonCacheDao;
import com.pelvevik.util.entity.JsonCache;
import com.pelvevik.util.httputil.ApiRequest;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.BaseParam;
import com.pelvevik.util.httputil.HttpCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.TreeMap;

public class HttpClientManager {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully initialised
     * instance.
     */
    private static volatile HttpClientManager instance = null;

    private Context context;
    private AsyncHttpClient client;
    private HttpCacheHelper cache = null;
    /**
     * Nothing in this class sets this to true, so buildQuery leaves any field named version out of
     * cache keys.
     */
    private boolean includeVersion = false;

    /**
     * Only the first caller's context reaches init; later calls ignore their argument. The manager
     * is initialised in a local variable before it is assigned, so other threads never see it half
     * set up.
     */
    public static HttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    HttpClientManager manager = new HttpClientManager();
                    manager.init(context);
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so that this long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();

        client = new AsyncHttpClient();
        // Cookies go into a persistent store, so sessions outlive the process.
        PersistentCookieStore store = new PersistentCookieStore(this.context);
        client.setCookieStore(store);
        // Both values are in milliseconds: up to 10 seconds waiting for a response and 5 seconds
        // for connecting.
        client.setResponseTimeout(10 * 1000);
        client.setConnectTimeout(5 * 1000);
        // Every request sent through this client carries this fixed User-Agent header.
        client.addHeader("User-Agent", "MQQBrowser/26 Mozilla/5.0 (Linux; U; Android 2.3.7; zh-cn; MB200 Build/GRJ22; CyanogenMod-7) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");

        // The cache helper supplies the JsonCacheDao through lookupDao.
        cache = HttpCacheHelper.getInstance(this.context);
    }

    public AsyncHttpClient getClient() {
        return client;
    }

    /**
     * 使用HTTP POST 表单方式异步访问URL
     *
     * @param basePath 基础地址
     * @param param     请求参数
     * @param callback  服务器响应回调函数
     */
    public void get(Context context, String basePath, BaseParam param, final HttpCallback callback) {
        // The request goes out as an HTTP POST with form fields. Fields come from param in a
        // key-sorted map. The param's class must carry @ApiRequest; otherwise req is null and
        // req.path() throws NullPointerException.
        TreeMap<String, Object> params = ReflectUtils.toFieldMap(param);
        ApiRequest req = param.getClass().getAnnotation(ApiRequest.class);
        String apiPath = req.path();
        final Class<?> responseType = req.responseType();
        final boolean useCache = req.useCache();
        // No separator is inserted between basePath and the annotation's path.
        final String url = basePath + apiPath;
        final RequestParams requestParams = toRequestParams(params);
        // Example: url base/api with fields a=1, b=null and c=x gives the key base/api?a=1&c=x&,
        // with the null field dropped and a trailing ampersand.
        final String cacheKey = buildUrl(url, params);

        // 先尝试从本地获取数据
        if (useCache) {
            // The fresh-cache read below happens only when cacheTime is zero or more. With the
            // default -1, the request always goes to the network, and the cache serves only as a
            // fallback in onFailure.
            int cacheTime = req.cacheTime();
            JsonCache entry = readCache(url, params);
            if (entry != null && cacheTime >= 0) {
                // saveTime here is actually the entry's age in milliseconds.
                long saveTime = System.currentTimeMillis() - entry.getSaveTime();
                // cacheTime is widened to long before the multiplication, so large values do not
                // overflow int. A cacheTime of 0 gives a limit of 0, which no age is below, so the
                // entry is never fresh.
                long saveLimit = cacheTime * DateUtils.getDayMillis();
                if (saveTime < saveLimit) {
                    // The parse leaves rows as raw JSON; convertRows then turns them into
                    // responseType.
                    BaseModel model = (BaseModel) JsonUtils.parseObject(entry.getReturnJson(),
                            BaseModel.class);

                    convertRows(model, responseType);

                    // A cached model is used only if its flag is positive. With a null callback
                    // this branch never returns, so the network request is still made.
                    if (callback != null && model != null && model.getFlag() > 0) {
                        callback.onSuccess(model);
                        return;
                    }
                }
            }
        }

        //缓存无效或过期，尝试从网络获取
        client.post(context, url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded as UTF-8 whatever charset the server declares. If decoding
                // throws, the exception is only printed and no callback method runs.
                try {
                    //转化 结果
                    String returnJson = new String(responseBody, "UTF-8");
                    BaseModel model = (BaseModel) JsonUtils.parseObject(returnJson, BaseModel.class);

                    convertRows(model, responseType);

                    if (model!= null) {
                        //如果需要使用缓存则将结果存入缓存
                        if (useCache && model.getFlag() > 0) {
                            // Only replies with a positive flag are stored. They go under the
                            // cacheKey computed before the request was sent.
                            JsonCacheDao dao = (JsonCacheDao) cache.lookupDao(JsonCache.class);
                            JsonCache entry = new JsonCache(cacheKey, returnJson);
                            dao.saveEntry(entry);
                        }
                        //调用回调函数
                        if (callback != null) callback.onSuccess(model);
                    } else {
                        // A body that does not parse into a BaseModel is handed to onFailure. The
                        // caller then gets onError and, when caching is on, possibly a cached
                        // fallback.
                        onFailure(0, null, null, null);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // onError fires first, with code 0 and an empty message, before the cache is
                // checked. When a stored entry exists, the same callback then also gets onSuccess,
                // so callers can receive both.
                if (callback != null) callback.onError(0, "");

                // 从网络访问失败后，从本地获取
                if (useCache) {
                    // The fallback ignores both cacheTime and the flag, so any stored entry,
                    // however old, is delivered.
                    JsonCache entry = readCache(url, params);
                    if (entry != null) {
                        BaseModel model = (BaseModel) JsonUtils.parseObject(entry.getReturnJson(),
                                BaseModel.class);

                        convertRows(model, responseType);

                        if (callback != null) {
                            if (model != null) {
                                callback.onSuccess(model);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null values are skipped. File values are attached as uploads, and a file that cannot be
     * found is printed and left out. Every other value is added as a plain field.
     */
    private RequestParams toRequestParams(TreeMap<String, Object> params) {
        RequestParams requestParams = new RequestParams();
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
        return requestParams;
    }

    public void post(Context context, String basePath, BaseParam param, final HttpCallback callback) {
        ApiRequest req = param.getClass().getAnnotation(ApiRequest.class);
        StringEntity entity = null;
        try {
            // A serialisation error is only printed, and entity is then still null when the
            // request is sent.
            entity = new StringEntity(JsonUtils.toJsonString(param), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String apiPath = req.path();
        final Class<?> responseType = req.responseType();
        final String url = basePath + apiPath;
        client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    //转化 结果
                    String returnJson = new String(responseBody, "UTF-8");
                    BaseModel model = (BaseModel) JsonUtils.parseObject(returnJson, BaseModel.class);

                    convertRows(model, responseType);

                    // A body that does not parse into a BaseModel is reported as onError(0, "").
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
                // The status code, body and error are discarded; callers only ever see code 0 and
                // an empty message.
                if (callback != null) callback.onError(0, "");
            }
        });
    }

    /**
     * 解析返回结果中的rows
     * @param model
     * @param responseType
     */
    private void convertRows(BaseModel model, Class<?> responseType) {
        // Converts the rows in place and does nothing when the model or its rows are null. For a
        // String responseType, the rows are kept as their JSON text. A JSON object becomes one
        // responseType instance through parseObject, and a JSON array goes through parseArray with
        // responseType. Any other rows value, such as a number, is left as it is.
        if (model != null) {
            Object rows = model.getRows();

            if (rows != null) {
                if (responseType.equals(String.class)) {
                    // if return type should be string then use raw response body
                    model.setRows(rows.toString());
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
        }
    }

    /**
     * @param basePath 基础地址
     * @param param    请求参数
     * @param data     需要注册的缓存数据
     */
    public void cacheResponse(String basePath, BaseParam param, Object data) {
        // Stores data as if the server had sent it: wrapped in a BaseModel under the same key get
        // computes. A later get with useCache and equal fields can then be served from it.
        ApiRequest req = param.getClass().getAnnotation(ApiRequest.class);
        TreeMap<String, Object> params = ReflectUtils.toFieldMap(param);
        String apiPath = req.path();
        String url = basePath + apiPath;
        JsonCacheDao dao = (JsonCacheDao) cache.lookupDao(JsonCache.class);
        BaseModel model = new BaseModel();
        // Flag 1 lets the stored entry pass the flag > 0 check in get.
        model.setFlag(1);
        model.setRows(data);
        String returnJson = JsonUtils.toJsonString(model);
        String cacheKey = buildUrl(url, params);
        dao.saveEntry(new JsonCache(cacheKey, returnJson));
    }

    /**
     * 返回条件下的cache字段信息
     *
     * @param basePath 基础地址
     * @param param    请求参数
     * @return null - 不存在
     * Mixed - properties字段
     */
    public Object getCachedRows(Context context, String basePath, BaseParam param) {
        // Reads the stored entry whatever its age and whatever useCache says. It returns null when
        // no model can be parsed from it.
        TreeMap<String, Object> params = ReflectUtils.toFieldMap(param);
        ApiRequest req = param.getClass().getAnnotation(ApiRequest.class);
        String apiPath = req.path();
        String url = basePath + apiPath;
        JsonCacheDao dao = (JsonCacheDao) cache.lookupDao(JsonCache.class);
        String cacheKey = buildUrl(url, params);
        // json is null when there is no entry for the key or the read failed.
        String json = dao.getJson(cacheKey);
        BaseModel response = (BaseModel) JsonUtils.parseObject(json, BaseModel.class);
        convertRows(response, req.responseType());
        return response != null ? response.getRows() : null;
    }

    /**
     * 读取本地缓存
     *
     * @param url    请求地址
     * @param params TreeMap类型
     * @return JsonCache数据类型
     */
    private JsonCache readCache(String url, TreeMap<String, Object> params) {
        // The key is built exactly as in get and cacheResponse, so reads find what those methods
        // wrote.
        JsonCacheDao cacheDao = (JsonCacheDao) this.cache.lookupDao(JsonCache.class);
        String query = buildUrl(url, params);
        return cacheDao.findEntry(query);
    }

    /**
     * 清空所有缓存，
     * 以便在下次读取数据时，不会出现访问返回本地缓存，而不访问接口
     */
    public void clearCache() {
        JsonCacheDao dao = (JsonCacheDao) cache.lookupDao(JsonCache.class);
        try {
            // Removes every cached reply for every endpoint.
            dao.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Iterates in TreeMap key order, so equal field values always give the same string. Values are
     * written with toString and are not URL-encoded, and each pair ends with an ampersand.
     */
    private String buildQuery(TreeMap<String, Object> params) {
        StringBuffer buf = new StringBuffer();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    if (!key.equals("version") || includeVersion) {
                        buf.append(key).append("=").append(value.toString()).append("&");
                    }
                }
            }
        }
        return buf.toString();
    }

    private String buildUrl(String path, TreeMap<String, Object> params) {
        StringBuffer buf = new StringBuffer();
        String query = buildQuery(params);
        // The question mark is always appended, so an empty field map gives base/api?.
        buf.append(path).append("?").append(query);
        return buf.toString();
    }
}
