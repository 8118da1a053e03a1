/*
 * Saves enterprise names and looks them up by enterprise id through CachedDao, printing and
 * swallowing SQLException and IllegalStateException.
 */
package qz.cn.com.oa.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import java.sql.SQLException;

import qz.cn.com.oa.model.EnterpriseName;

public class EnterpriseNameDao extends CachedDao<EnterpriseName, String> {

    public EnterpriseNameDao(Context context, Class<EnterpriseName> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }

    public void save(EnterpriseName name) {
        try {
            insert(name);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public String getEnpName(String enpId) {
        try {
            // Takes the first row whose enpId column equals the argument; no matching row and a
            // failed query both fall through to the empty string returned at the end.
            EnterpriseName enterpriseName = queryFirstEq("enpId", enpId);
            if (enterpriseName != null) {
                return enterpriseName.getEnpName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return "";
    }

}
