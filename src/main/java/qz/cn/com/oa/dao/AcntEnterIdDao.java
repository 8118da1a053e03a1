/*
 * Data access for AcntEnterId records keyed by String, built on CachedDao. Each method wraps one
 * CachedDao call and prints, then swallows, SQLException and IllegalStateException, so callers get
 * only a fallback result, never the error.
 */
package qz.cn.com.oa.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

import qz.cn.com.oa.model.bean.AcntEnterId;

public class AcntEnterIdDao extends CachedDao<AcntEnterId, String> {

    public AcntEnterIdDao(Context context, Class<AcntEnterId> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }

    /**
     * 保存
     */
    public void save(AcntEnterId acntEnterId) {
        try {
            createOrUpdate(acntEnterId);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除记录，返回是否有记录被删除
     */
    public boolean hasEntry(AcntEnterId acntEnterId) {
        try {
            return delete(acntEnterId) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the query fails, so callers must handle null as well as the list from
     * queryAll.
     */
    public List<AcntEnterId> queryAll2() {
        try {
            return queryAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
