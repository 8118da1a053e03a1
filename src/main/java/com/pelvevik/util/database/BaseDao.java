/*
 * Gives every entity DAO a common set of create, delete and query calls on top of an ORMLite Dao
 * that each subclass supplies through getDao. Every operation takes a thread connection from that
 * Dao, turns auto-commit off, runs its ORMLite call, commits, and ends the connection in a finally
 * block. A SQLException inside that span is rolled back, printed and swallowed, so callers see 0
 * or null instead of an exception. Condition-based methods first build a PreparedQuery, and
 * deleteAll and deleteWhere run a query and then delete its rows in a second, separate
 * transaction.
 */
package com.pelvevik.util.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.List;

/**
 * 数据库操作对象基类，所有的数据库操作对象都必须继承该类
 */
public abstract class BaseDao<T, ID> {
    protected Context context;

    public BaseDao(Context context) {
        this.context = context;
    }

    /**
     * Returns the row count reported by create, or 0 when the create or commit fails and the work
     * is rolled back.
     */
    public int insert(T data) throws SQLException, IllegalStateException {
        int result = 0;
        Dao<T, ID> dao = getDao();
        DatabaseConnection insertConnection = null;
        try {
            // startThreadConnection ties the connection to this thread so the following Dao call
            // runs on it, and endThreadConnection in finally pairs with it even on failure.
            insertConnection = dao.startThreadConnection();
            dao.setAutoCommit(insertConnection, false);
            result = dao.create(data);
            dao.commit(insertConnection);
        } catch (SQLException e) {
            if (insertConnection != null) {
                dao.rollBack(insertConnection);
            }
            e.printStackTrace();
        } finally {
            if (insertConnection != null) {
                dao.endThreadConnection(insertConnection);
            }
        }
        return result;
    }

    /**
     * Returns ORMLite's status telling whether a row was created or updated, or null if the call
     * or commit failed and was rolled back.
     */
    public Dao.CreateOrUpdateStatus createOrUpdate(T data) throws SQLException, IllegalStateException {
        Dao<T, ID> dao = getDao();
        DatabaseConnection insertConnection = null;
        try {
            insertConnection = dao.startThreadConnection();
            dao.setAutoCommit(insertConnection, false);
            Dao.CreateOrUpdateStatus result = dao.createOrUpdate(data);
            dao.commit(insertConnection);
            return result;
        } catch (SQLException e) {
            if (insertConnection != null) {
                dao.rollBack(insertConnection);
            }
            e.printStackTrace();
        } finally {
            if (insertConnection != null) {
                dao.endThreadConnection(insertConnection);
            }
        }
        return null;
    }

    /**
     * Loads every row with queryAll and deletes them by entity through deleteList; when queryAll
     * fails and yields null, nothing is deleted and 0 is returned.
     */
    public int deleteAll() throws SQLException, IllegalStateException {
        List<T> dataList = queryAll();
        if (dataList != null) {
            int result = deleteList(dataList);
            return result;
        }
        return 0;
    }

    /**
     * Deletes the row matching the given entity, returning ORMLite's count of deleted rows, or 0
     * after a rolled-back failure.
     */
    public int delete(T data) throws SQLException, IllegalStateException {

        int result = 0;
        Dao<T, ID> dao = getDao();
        DatabaseConnection deleteConnection = null;
        try {
            deleteConnection = dao.startThreadConnection();
            dao.setAutoCommit(deleteConnection, false);
            result = dao.delete(data);
            dao.commit(deleteConnection);
        } catch (SQLException e) {
            if (deleteConnection != null) {
                dao.rollBack(deleteConnection);
            }
            e.printStackTrace();
        } finally {
            if (deleteConnection != null) {
                dao.endThreadConnection(deleteConnection);
            }
        }
        return result;
    }

    /**
     * Deletes all given entities in one transaction, so either every deletion commits or none
     * does; returns the deleted count, or 0 after a failure.
     */
    public int deleteList(List<T> datas) throws SQLException, IllegalStateException {

        int result = 0;
        Dao<T, ID> dao = getDao();
        DatabaseConnection deleteConnection = null;
        try {
            deleteConnection = dao.startThreadConnection();
            dao.setAutoCommit(deleteConnection, false);
            result = dao.delete(datas);
            dao.commit(deleteConnection);
        } catch (SQLException e) {
            if (deleteConnection != null) {
                dao.rollBack(deleteConnection);
            }
            e.printStackTrace();
        } finally {
            if (deleteConnection != null) {
                dao.endThreadConnection(deleteConnection);
            }
        }
        return result;
    }

    /**
     * Deletes oldDatas and creates each of newDatas inside one transaction, so a failure in any
     * create also restores the deleted rows; either list may be null to skip that half.
     */
    public int replaceAll(List<T> oldDatas, List<T> newDatas) throws SQLException, IllegalStateException {

        int result = 0;
        Dao<T, ID> dao = getDao();
        DatabaseConnection replaceConnection = null;
        try {
            replaceConnection = dao.startThreadConnection();
            dao.setAutoCommit(replaceConnection, false);
            if (oldDatas != null) {
                dao.delete(oldDatas);
            }
            if (newDatas != null)
                for (T o : newDatas) {
                    dao.create(o);
                }
            dao.commit(replaceConnection);
            // The result is the size of newDatas, not a count reported by the database: for 3 old
            // and 2 new rows it returns 2, and it stays 0 if the commit throws.
            result = newDatas != null ? newDatas.size() : 0;
        } catch (SQLException e) {
            if (replaceConnection != null) {
                dao.rollBack(replaceConnection);
            }
            e.printStackTrace();
        } finally {
            if (replaceConnection != null) {
                dao.endThreadConnection(replaceConnection);
            }
        }
        return result;
    }

    /**
     * Finds matching rows with queryWhere, whose own transaction commits first, then deletes
     * exactly the entities that query returned in a second transaction; mismatched array lengths
     * throw InvalidParameterException from queryWhere.
     */
    public int deleteWhere(String[] fields, Object[] params) throws SQLException, InvalidParameterException, IllegalStateException {
        List<T> datas = queryWhere(fields, params);
        // A null result from a failed query and an empty result both skip the delete and return 0.
        if (datas != null && !datas.isEmpty()) {
            int result = 0;
            Dao<T, ID> dao = getDao();
            DatabaseConnection deleteConnection = null;
            try {
                deleteConnection = dao.startThreadConnection();
                dao.setAutoCommit(deleteConnection, false);
                result = dao.delete(datas);
                dao.commit(deleteConnection);
            } catch (SQLException e) {
                if (deleteConnection != null) {
                    dao.rollBack(deleteConnection);
                }
                e.printStackTrace();
            } finally {
                if (deleteConnection != null) {
                    dao.endThreadConnection(deleteConnection);
                }
            }
            return result;
        }

        return 0;
    }


    /**
     * Returns every row, or null rather than an empty list when the query fails.
     */
    public List<T> queryAll() throws SQLException, IllegalStateException {

        List<T> result = null;
        Dao<T, ID> dao = getDao();
        DatabaseConnection queryConnection = null;
        try {
            queryConnection = dao.startThreadConnection();
            dao.setAutoCommit(queryConnection, false);
            result = dao.queryForAll();
            dao.commit(queryConnection);
        } catch (SQLException e) {
            if (queryConnection != null) {
                dao.rollBack(queryConnection);
            }
            e.printStackTrace();
        } finally {
            if (queryConnection != null) {
                dao.endThreadConnection(queryConnection);
            }
        }
        return result;
    }

    /**
     * Returns the first row whose field equals param, or null when none matches or the query
     * fails. The query is built outside the try, so a SQLException while building it reaches the
     * caller.
     */
    public T queryFirstEq(String field, String param) throws SQLException, IllegalStateException {
        QueryBuilder<T, ID> builder = getDao().queryBuilder();
        builder.where().eq(field, param);
        PreparedQuery<T> preparedQuery = builder.prepare();

        T result = null;
        Dao<T, ID> dao = getDao();
        DatabaseConnection queryeqConnection = null;
        try {
            queryeqConnection = dao.startThreadConnection();
            dao.setAutoCommit(queryeqConnection, false);
            result = dao.queryForFirst(preparedQuery);
            dao.commit(queryeqConnection);
        } catch (SQLException e) {
            if (queryeqConnection != null) {
                dao.rollBack(queryeqConnection);
            }
            e.printStackTrace();
        } finally {
            if (queryeqConnection != null) {
                dao.endThreadConnection(queryeqConnection);
            }
        }
        return result;
    }

    /**
     * Returns all rows where field equals param; the list is null when the query fails, while
     * errors in building the query propagate.
     */
    public List<T> queryEq(String field, String param) throws SQLException, IllegalStateException {

        Dao<T, ID> dao = getDao();
        QueryBuilder<T, ID> builder = dao.queryBuilder();
        builder.where().eq(field, param);
        PreparedQuery<T> preparedQuery = builder.prepare();

        List<T> result = null;
        DatabaseConnection queryeqConnection = null;
        try {
            queryeqConnection = dao.startThreadConnection();
            dao.setAutoCommit(queryeqConnection, false);
            result = dao.query(preparedQuery);
            dao.commit(queryeqConnection);
        } catch (SQLException e) {
            if (queryeqConnection != null) {
                dao.rollBack(queryeqConnection);
            }
            e.printStackTrace();
        } finally {
            if (queryeqConnection != null) {
                dao.endThreadConnection(queryeqConnection);
            }
        }
        return result;
    }

    /**
     * Matches rows where each fields[i] equals params[i], all joined by AND, and returns the first
     * match or null.
     */
    public T queryFirstWhere(String[] fields, Object[] params) throws SQLException, IllegalStateException {
        // Lengths must match because buildQuery pairs fields[i] with params[i]; a mismatch throws
        // the unchecked InvalidParameterException before any database work.
        if (fields.length != params.length) {
            throw new InvalidParameterException("params size is not equal");
        }
        Dao<T, ID> dao = getDao();
        QueryBuilder<T, ID> builder = dao.queryBuilder();
        PreparedQuery<T> preparedQuery = buildQuery(builder, fields, params);

        T result = null;
        DatabaseConnection queryWhereConnection = null;
        try {
            queryWhereConnection = dao.startThreadConnection();
            dao.setAutoCommit(queryWhereConnection, false);
            result = dao.queryForFirst(preparedQuery);
            dao.commit(queryWhereConnection);
        } catch (SQLException e) {
            if (queryWhereConnection != null) {
                dao.rollBack(queryWhereConnection);
            }
            e.printStackTrace();
        } finally {
            if (queryWhereConnection != null) {
                dao.endThreadConnection(queryWhereConnection);
            }
        }
        return result;
    }

    /**
     * Same conditions as queryFirstWhere, but returns every matching row, or null when the query
     * fails.
     */
    public List<T> queryWhere(String[] fields, Object[] params) throws SQLException, IllegalStateException {
        if (fields.length != params.length) {
            throw new InvalidParameterException("params size is not equal");
        }
        Dao<T, ID> dao = getDao();
        QueryBuilder<T, ID> builder = dao.queryBuilder();
        PreparedQuery<T> preparedQuery = buildQuery(builder, fields, params);

        List<T> result = null;
        DatabaseConnection queryWhereConnection = null;
        try {
            queryWhereConnection = dao.startThreadConnection();
            dao.setAutoCommit(queryWhereConnection, false);
            result = dao.query(preparedQuery);
            dao.commit(queryWhereConnection);
        } catch (SQLException e) {
            if (queryWhereConnection != null) {
                dao.rollBack(queryWhereConnection);
            }
            e.printStackTrace();
        } finally {
            if (queryWhereConnection != null) {
                dao.endThreadConnection(queryWhereConnection);
            }
        }
        return result;
    }

    /**
     * Looks up one row by its id; returns null when no row has that id or the lookup fails.
     */
    public T queryById(ID id) throws SQLException, IllegalStateException {

        T result = null;
        Dao<T, ID> dao = getDao();
        DatabaseConnection queryIdConnection = null;
        try {
            queryIdConnection = dao.startThreadConnection();
            dao.setAutoCommit(queryIdConnection, false);
            result = dao.queryForId(id);
            dao.commit(queryIdConnection);
        } catch (SQLException e) {
            if (queryIdConnection != null) {
                dao.rollBack(queryIdConnection);
            }
            e.printStackTrace();
        } finally {
            if (queryIdConnection != null) {
                dao.endThreadConnection(queryIdConnection);
            }
        }
        return result;
    }

    /**
     * Adds one equality test per field to the builder's where clause in array order and prepares
     * it: fields {"name","age"} with params {"a", 3} give name equals "a" AND age equals 3. A
     * failure is printed and yields null.
     */
    public PreparedQuery<T> buildQuery(QueryBuilder<T, ID> builder, String[] fields, Object[] params) {

        PreparedQuery<T> result = null;
        try {
            Where<T, ID> where = builder.where();
            for (int i = 0; i < fields.length; i++) {
                // The first test stands alone; each later one is chained through and() so that all
                // conditions must hold.
                if (i == 0) {
                    where.eq(fields[i], params[i]);
                } else {
                    where.and().eq(fields[i], params[i]);
                }
            }
            result = builder.prepare();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Supplies the ORMLite Dao behind every method above; each operation calls it again, and
     * queryFirstEq calls it twice.
     */
    public abstract Dao<T, ID> getDao() throws SQLException;
}
