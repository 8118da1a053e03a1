/*
 * Runs the SQLite open-helper lifecycle for the entity classes that are the keys of a map from
 * class to BaseDao, which a subclass builds. When the database is first created, each key class
 * gets a table if one is missing. On a version change the subclass's upgradeTables runs first,
 * then the same creation pass, so any table it dropped comes back with the current schema.
 */
package com.pelvevik.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private HashMap<Class<?>, ?extends BaseDao> daos = new HashMap<Class<?>,BaseDao>();
	protected Context context;

	protected DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		// context is assigned before createDaoMap runs so implementations can pass it to the DAOs
		// they build.
		this.context = context;
		daos = createDaoMap();
	}

	/**
	 * 用于初始化daoMap
	 * 应该为每一个Entity都增加一个Dao
	 * @return daoMap
	 */
	protected abstract HashMap<Class<?>, ? extends BaseDao> createDaoMap();

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			for (Class<?> c : daos.keySet()) {
				TableUtils.createTableIfNotExists(connectionSource, c);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		upgradeTables(db, connectionSource, oldVersion, newVersion);
		onCreate(db, connectionSource);
	}

	protected abstract void upgradeTables(SQLiteDatabase db,  ConnectionSource connectionSource, int oldVersion, int newVersion);
	
	public void recreateTable( SQLiteDatabase db, ConnectionSource connectionSource , Class<?> entity) {
		TableRecreator.recreateTable(db, connectionSource, entity);
	}

	public BaseDao lookupDao(Class<?> entity) {
		return daos.get(entity);
	}
	
	protected void clearDaos(){
		daos.clear();
		daos = null;
	}
}
