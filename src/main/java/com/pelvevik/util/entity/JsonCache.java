/*
 * ORMLite entity for the json_cache table. Each row holds one cache key, the raw reply JSON and
 * the time the entry was built, in epoch milliseconds. HttpClientManager subtracts saveTime from
 * the current time to judge whether a row is still fresh.
 */
package com.pelvevik.util.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 缓存Web-API接口的response返回JSON字段
 * <p/>
 * 以URL地址作为Key字段
 * 返回字段为JSON格式
 */
@DatabaseTable(tableName = "json_cache")
public class JsonCache {
    @DatabaseField(id = true, columnName = "url")
    private String url;

    @DatabaseField(columnName = "returnJson")
    private String returnJson;

    @DatabaseField(columnName = "saveTime")
    private long saveTime;

    /**
     * ORMLite needs a no-argument constructor to create instances for the rows it reads.
     */
    public JsonCache() {
    }

    /**
     * 构造函数
     *
     * @param url        URL地址
     * @param returnJson 返回值
     */
    public JsonCache(String url, String returnJson) {
        super();
        this.url = url;
        this.returnJson = returnJson;
        // The timestamp is taken when the object is built, not when it is written to the table.
        this.saveTime = System.currentTimeMillis();
    }

    /**
     * 返回接口JSON文本
     *
     * @return String
     */
    public String getReturnJson() {
        return returnJson;
    }

    public long getSaveTime() {
        return saveTime;
    }
}
