/*
 * Gives BaseDao the Dao for one entity class: it asks the shared DatabaseHelper for it on the
 * first getDao call and returns that same Dao on every later call.
 */
package com.pelvevik.util.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 带Cache的Dao对象
 */
public abstract class CachedDao<T, ID> extends BaseDao<T, ID> {

	private Dao<T, ID> dao;
	private DatabaseHelper helper = null;
	private Class<T> entityClass;

	public CachedDao(Context context, Class<T> entityClass, DatabaseHelper helper) {
		super(context);
		this.entityClass = entityClass;
		this.helper = helper;
	}

	@Override
	public Dao<T, ID> getDao() throws SQLException {
		if (dao == null) {
			dao = helper.getDao(entityClass);
		}
		return dao;
	}
}
