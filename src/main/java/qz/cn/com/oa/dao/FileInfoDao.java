package qz.cn.com.oa.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import qz.cn.com.oa.model.FileInfo;

/**
 * Registered in DatabaseHelper's DAO map, which has no typed getter for it. It adds nothing
 * to CachedDao.
 */
public class FileInfoDao extends CachedDao<FileInfo, Integer> {

    public FileInfoDao(Context context, Class<FileInfo> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }


}
