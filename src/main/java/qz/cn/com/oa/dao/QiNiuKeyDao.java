/*
 * Keeps QiNiuKey records identified by the pair of targetId and RongCloudMessageId rather than by
 * the Integer id. findByKey and the overriding delete both match on that pair. saveOrReplace
 * deletes the pair before inserting, so a successful save leaves a single row for that pair.
 */
package qz.cn.com.oa.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import java.sql.SQLException;

import qz.cn.com.oa.model.QiNiuKey;

public class QiNiuKeyDao extends CachedDao<QiNiuKey, Integer> {

    public QiNiuKeyDao(Context context, Class<QiNiuKey> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }

    /**
     * 通过key查找
     */
    public QiNiuKey findByKey(QiNiuKey qiNiuKey) {
        QiNiuKey review = null;
        try {
            // The message id becomes a string with + "" to fit the string value array. Only
            // SQLException is caught here, so an IllegalStateException reaches the caller.
            review = queryFirstWhere(new String[]{"targetId", "RongCloudMessageId"}, new String[]{qiNiuKey.getTargetId(), qiNiuKey.getRongCloudMessageId() + ""});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return review;
    }

    public void saveOrReplace(QiNiuKey qiNiuKey) {
        try {
            // Calls the override below, which deletes by the key pair; if the delete fails it
            // returns 0 and the insert still runs.
            delete(qiNiuKey);
            insert(qiNiuKey);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int delete(QiNiuKey qiNiuKey) {
        try {
            // Returns the number of rows removed, or 0 on failure, the same as when nothing
            // matched.
            return deleteWhere(new String[]{"RongCloudMessageId", "targetId"}, new String[]{qiNiuKey.getRongCloudMessageId() + "", qiNiuKey.getTargetId()});
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
