/*
 * Queries and updates cached UserModel rows, mostly scoped by the owning account in
 * BelongUniqueAccount. Methods look users up by account id, UID or code, replace an account's
 * whole user list, and change single columns with an ORMLite UpdateBuilder. Every method prints
 * and swallows SQLException and IllegalStateException; where a value is expected, it returns a
 * fallback instead: 0, null, an empty list or an empty name.
 */
package qz.cn.com.oa.dao;

import android.content.Context;

import com.j256.ormlite.stmt.UpdateBuilder;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.model.UserModel;

public class UserModelDao extends CachedDao<UserModel, Integer> {

    public UserModelDao(Context context, Class<UserModel> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }

    /**
     * 根据账号删除数据，同时添加新纪录
     */
    public int deleteByAccount(String account, List<UserModel> userModels) {
        try {
            // Loads the account's current rows and passes them, with the new list, to replaceAll,
            // returning its count; the result is 0 on failure.
            List<UserModel> userList = queryEq("BelongUniqueAccount", account);
            return replaceAll(userList, userModels);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 通过AccountID获取用户
     */
    public UserModel getByAccountId(int accountId) {
        try {
            // AccountID is matched as a string, so 42 is looked up as "42".
            return queryFirstEq("AccountID", accountId + "");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据code查询用户
     */
    public List<UserModel> queryByCode(String account, String input, boolean queryExternal) {
        List<UserModel> userModelList;
        try {
            // Internal users (Quality 1) match on Code. With queryExternal, external users
            // (Quality 2) matching on ExternalCode are appended. For input 123 the result is the
            // rows with Code 123 and Quality 1, followed by those with ExternalCode 123 and
            // Quality 2, all within the given account.
            userModelList = queryWhere(new String[]{"BelongUniqueAccount", "Code", "Quality"}, new String[]{account, input, "1"});
            if (queryExternal) {
                List<UserModel> userModelList2 = queryWhere(new String[]{"BelongUniqueAccount", "ExternalCode", "Quality"}, new String[]{account, input, "2"});
                if (userModelList2 != null) {//如果有外部人码，也添加到结果里面去
                    userModelList.addAll(userModelList2);
                }
            }
            return userModelList;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A failure in either query discards any partial result and returns a new empty list.
        return new ArrayList<>();
    }

    /**
     * 更新用户头像信息
     *
     * @param userUid        用户UID
     */
    public void updateHeaderPicture(String userUid, String headerPicture) {
        try {
            UpdateBuilder<UserModel, Integer> updateBuilder = getDao().updateBuilder();
            // The column name HeaderPictrue must match the stored column exactly; every row with
            // this UID is updated, whatever its owning account.
            updateBuilder.updateColumnValue("HeaderPictrue", headerPicture).
                    where().eq("UID", userUid);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置声纹是否开通
     *
     * @param accountID      账号ID
     * @param vocalPrintOpen 是否开通声纹
     */
    public void updateVocalPrint(int accountID, boolean vocalPrintOpen) {
        try {
            UpdateBuilder<UserModel, Integer> updateBuilder = getDao().updateBuilder();
            // Updates every row with this AccountID, regardless of owning account.
            updateBuilder.updateColumnValue("IsVocalPrint", vocalPrintOpen).
                    where().eq("AccountID", accountID);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过uid获取
     */
    public UserModel getByUid(String uid) {
        try {
            return queryFirstEq("UID", uid);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 通过uid获取用户名
     */
    public String getRealName(String uid) {
        try {
            UserModel user = queryFirstEq("UID", uid);
            // A missing user gives an empty name, the same as a failed query.
            return user!=null? user.getRealName():"";
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return "";
    }
}
