/*
 * Stores topic names keyed by their String group id in a cached DAO, and looks a name up by that
 * id.
 */
package qz.cn.com.oa.dao;

import android.content.Context;

import com.pelvevik.util.database.CachedDao;
import com.pelvevik.util.database.DatabaseHelper;

import java.sql.SQLException;

import qz.cn.com.oa.model.TopicName;

/**
 * The String key is the group id that queryName is given.
 */
public class TopicNameDao extends CachedDao<TopicName, String> {

    public TopicNameDao(Context context, Class<TopicName> clazz, DatabaseHelper databaseHelper) {
        super(context, clazz, databaseHelper);
    }

    /**
     * 保存话题名称，已有的记录被更新（话题可能改名）
     */
    public void saveTopicName(TopicName topicName) {
        try {
            // Inserts when no row has this id and otherwise overwrites it. Both exception types
            // are only printed, so the caller can't tell that a save failed.
            createOrUpdate(topicName);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" both when no row has this groupId and when the query fails.
     */
    public String queryName(String groupId) {
        try {
            TopicName topicName = queryById(groupId);
            if (topicName != null) {
                return topicName.getGroupName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return "";
    }

}
