/*
 * Stores and looks up cached Web-API JSON replies by key string, on top of the generic CachedDao.
 * Each method prints and swallows SQLException and IllegalStateException. A failed write is
 * therefore a silent no-op, and a failed read comes back as null.
 */
package com.pelvevik.util.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;
import com.pelvevik.util.entity.JsonCache;

import java.sql.SQLException;

/**
 * 缓存Web-API接口的response返回JSON字段
 * 
 * 以URL地址作为Key字段
 * 返回字段为JSON格式
 *
 */
public class JsonCacheDao extends CachedDao<JsonCache, String> {
	/**
	 * 构造函数
	 *
	 * @param clazz
	 * @param helper
	 */
	public JsonCacheDao(Context context, Class<JsonCache> clazz, DatabaseHelper helper) {
		super(context, clazz, helper);
	}

	/**
	 * 保存接口信息
	 *
	 * @param jsonCache Web-API接口信息
	 */
	public void saveEntry(JsonCache jsonCache) {
		try {
			// url is the entity's id column, so there is at most one row per key. Saving an
			// existing key updates that row instead of adding a second one.
			this.createOrUpdate(jsonCache);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从数据库中读取已缓存的JSON字符串
	 *
	 * @param url URL地址
	 * @return String
	 * 如果数据读取不成功，返回null
	 */
	public String getJson(String url) {
		String json = null;
		try {
			// This matches the url column exactly. When nothing matches, cache is null and json
			// stays null.
			JsonCache cache = this.queryFirstEq("url", url);
			if (cache != null) {
				json = cache.getReturnJson();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 根据URL地址查找实体类
	 *
	 * @param url URL地址
	 * @return JsonCache
	 */
	public JsonCache findEntry(String url) {
		JsonCache jc = null;
		try {
			// A missing row and a swallowed exception both end in the null return below, so
			// callers cannot tell them apart.
			jc = this.queryFirstEq("url", url);
			if (jc != null) {
				return jc;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return null;
	}
}
