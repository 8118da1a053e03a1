/*
 * Opens the app-wide SQLite database through a base helper and hands out one DAO per model class.
 * getInstance builds a single shared helper; createDaoMap fills the DAO table that the typed
 * getters read through lookupDao; upgradeTables drops or rebuilds tables when the stored version
 * is below 6. close and clearDaos reset the singleton, so the next getInstance call builds a fresh
 * helper and fresh DAOs.
 */
package qz.cn.com.oa.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import com.pelvevik.util.database.BaseDao;

import java.sql.SQLException;
import java.util.HashMap;

import qz.cn.com.oa.model.EnterpriseName;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.QiNiuKey;
import qz.cn.com.oa.model.TopicName;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.UserName;
import qz.cn.com.oa.model.bean.AcntEnterId;

/**
 * Process-wide helper for oa_global.db at schema version 6. It holds one DAO per model class.
 */
public class DatabaseHelper extends com.pelvevik.util.database.DatabaseHelper {

    /**
     * volatile makes the fully built helper visible to other threads in the double-checked
     * getInstance. It is null until the first call, and null again after clearDaos.
     */
    private static volatile DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        super(context, "oa_global.db", 6);
    }

    /**
     * 获取global数据库连接实例
     */
    public static DatabaseHelper getInstance(Context context) {
        // Only the first call's context is used; later calls get the same helper whatever context
        // they pass. The second null check inside the lock stops two racing threads from each
        // building a helper.
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected HashMap<Class<?>, ? extends BaseDao> createDaoMap() {
        // The getters below cast lookupDao's result, so each class here must map to the matching
        // DAO type.
        HashMap<Class<?>, BaseDao> daos = new HashMap<Class<?>, BaseDao>();
        // context is the base helper's field, and every DAO shares this helper as its connection
        // source.
        daos.put(AcntEnterId.class, new AcntEnterIdDao(context, AcntEnterId.class, this));
        daos.put(UserModel.class, new UserModelDao(context, UserModel.class, this));
        daos.put(UserName.class, new UserNameDao(context, UserName.class, this));
        daos.put(FileInfo.class, new FileInfoDao(context, FileInfo.class, this));
        daos.put(EnterpriseName.class, new EnterpriseNameDao(context, EnterpriseName.class, this));
        daos.put(QiNiuKey.class, new QiNiuKeyDao(context, QiNiuKey.class, this));
        daos.put(TopicName.class, new TopicNameDao(context, TopicName.class, this));
        return daos;
    }

    /**
     * 数据库更新回调
     *
     * @param from 数据库旧版本号
     * @param to   数据库新版本号
     */
    @Override
    protected void upgradeTables(SQLiteDatabase db, ConnectionSource cs, int from, int to) {
        // The steps add up: each one applies when the stored version is at or below its number, so
        // an old database runs every later step in order. For example, from = 5 only drops
        // UserModel, while from = 3 drops UserName, recreates UserModel, drops UserName again and
        // then drops UserModel. A failed drop is only printed, and the next step still runs.
        if (from <= 1) {
            try {
                TableUtils.dropTable(cs, UserName.class, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (from <= 3) {
            try {
                TableUtils.dropTable(cs, UserName.class, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            recreateTable(db, cs, UserModel.class);
        }
        if (from <= 4) {
            try {
                TableUtils.dropTable(cs, UserName.class, false);//干掉原先表
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        if (from <= 5) {
            try {
                TableUtils.dropTable(cs, UserModel.class, false);//干掉原先表
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Database Access Object (DAO) for UserModel
     */
    public UserModelDao getUserModelDao() {
        return (UserModelDao) lookupDao(UserModel.class);
    }

    public AcntEnterIdDao getAcntEnterIdDao() {
        return (AcntEnterIdDao) lookupDao(AcntEnterId.class);
    }

    public UserNameDao getUserNameDao() {
        return (UserNameDao) lookupDao(UserName.class);
    }

    public EnterpriseNameDao getEnterpriseNameDao() {
        return (EnterpriseNameDao) lookupDao(EnterpriseName.class);
    }

    public QiNiuKeyDao getQiNiuKeyDao() {
        return (QiNiuKeyDao) lookupDao(QiNiuKey.class);
    }

    public TopicNameDao getTopicNameDao() {
        return (TopicNameDao) lookupDao(TopicName.class);
    }

    /**
     * 清理数据库操作对象
     */
    @Override
    public void clearDaos() {
        // The base clears its DAOs first; with instance set to null, the next getInstance builds a
        // new helper.
        super.clearDaos();
        instance = null;//单例赋null
    }

    @Override
    public void close() {
        // The base connection is closed first; then the DAOs are cleared and the singleton is
        // reset.
        super.close();
        clearDaos();
    }
}
