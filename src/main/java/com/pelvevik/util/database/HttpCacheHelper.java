/*
 * Keeps one process-wide helper for the "http_cache.db" database at schema version 2, whose only
 * table holds JsonCache rows reached through a JsonCacheDao.
 */
package com.pelvevik.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevik.util.dao.JsonCacheDao;
import com.pelvevik.util.entity.JsonCache;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

public class HttpCacheHelper extends DatabaseHelper {
	private volatile static HttpCacheHelper instance = null;

	public static HttpCacheHelper getInstance(Context context) {
		if (instance == null) {
			// Double-checked locking: the volatile field publishes the built instance to other
			// threads, and the second check stops two threads that passed the first from each
			// constructing one.
			synchronized (HttpCacheHelper.class) {
				if (instance == null) {
					instance = new HttpCacheHelper(context);
				}
			}
		}
		return instance;
	}

	private HttpCacheHelper(Context context) {
		super(context, "http_cache.db", 2);
	}

	@Override
	protected HashMap<Class<?>, ? extends BaseDao> createDaoMap() {
		HashMap<Class<?>, BaseDao> daos = new HashMap<Class<?>, BaseDao>();
		daos.put(JsonCache.class, new JsonCacheDao(context, JsonCache.class, this));
		return daos;
	}

	@Override
	protected void upgradeTables(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			switch (oldVersion) {
			// Coming from version 1 the JsonCache table is dropped, and the base onUpgrade then
			// recreates it empty, so cached entries are discarded.
			case 1:/*这里不要break*/
				TableUtils.dropTable(connectionSource, JsonCache.class, false);
			default:
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
