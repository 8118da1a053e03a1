/*
 * Rebuilds one entity's table to match its current ORMLite definition while keeping data. The old
 * table is renamed aside, the new one is created, the columns found in both are copied across, and
 * the old copy is dropped. The SQL run on db shares one transaction that is marked successful only
 * if every step completes.
 */
package com.pelvevik.util.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevik.util.NumberUtil;
import com.j256.ormlite.misc.JavaxPersistence;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.util.Arrays;

public class TableRecreator {
	/**
	 * 重建表，并把新旧表共有的列的数据复制到新表中
	 */
	public static <T> void recreateTable(SQLiteDatabase db, ConnectionSource connectionSource , Class<T> entity) {
		String tableName = getTableName(entity);
		db.beginTransaction();
		try {
			String tempTableName = tableName+"_temp";
			// Renaming first frees the table name for the new definition while the rows survive
			// under tableName_temp.
			db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);
			try {
				db.execSQL(TableUtils.getCreateTableStatements(connectionSource, entity).get(0));
			} catch (Exception e) {
				e.printStackTrace();
				TableUtils.createTable(connectionSource, entity);
			}

			// Arrays.toString gives "[id, url]"; stripping the brackets leaves "id, url", the
			// column list used on both sides of the copy.
			String allColumns = Arrays.toString(NumberUtil.intersect(getColumnNames(db, tempTableName),
					getColumnNames(db, tableName))).replace("[","")
					.replace("]", "");
			db.execSQL("INSERT INTO " + tableName + " (" + allColumns + ")  SELECT " + allColumns + " FROM " + tempTableName);
			db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	private static <T> String getTableName(Class<T> clazz) {
		String tableName = null;
		DatabaseTable databaseTable = clazz.getAnnotation(DatabaseTable.class);
		if (databaseTable != null && databaseTable.tableName() != null && databaseTable.tableName().length() > 0) {
			tableName = databaseTable.tableName();
		} else {
			tableName = JavaxPersistence.getEntityName(clazz);
			if (tableName == null) {
				tableName = clazz.getSimpleName().toLowerCase();
			}
		}
		return tableName;
	}

	private static String[] getColumnNames(SQLiteDatabase db, String tableName) {
		String[] columnNames = null;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			if (null != cursor) {
				int columnIndex = cursor.getColumnIndex("name");
				if (columnIndex == -1) {
					return null;
				}

				int index = 0;
				columnNames = new String[cursor.getCount()];
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					columnNames[index] = cursor.getString(columnIndex);
					index++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) cursor.close();
		}
		return columnNames;
	}

}
