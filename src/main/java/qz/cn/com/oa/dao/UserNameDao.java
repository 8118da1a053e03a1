/*
 * Looks up UserName rows by their String primary key, which is built from a user account and a
 * target id.
 */
package qz.cn.com.oa.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import java.sql.SQLException;

import qz.cn.com.oa.model.UserName;

public class UserNameDao extends CachedDao<UserName, String> {

    public UserNameDao(Context context, Class<UserName> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }

    /**
     * 通过UnionId获取用户名
     */
    public UserName findByUnionId(String userAccount, String toId) {
        try {
            // A throwaway UserName computes the key through setUnionId, so the key format is
            // defined only in UserName; null is returned if the lookup throws.
            UserName userName = new UserName();
            userName.setUnionId(userAccount, toId);
            return queryById(userName.getUnionId());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }
}
