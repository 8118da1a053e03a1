// Part of the server stand-in (see StubServer): MobileService/Collect — favourite messages with
// their tags: add, list by type and tag or keyword, the tags in use, set tags, delete.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Favourites are rows of the Collect table owned by the caller's account, and every route filters
 * by that account. Set and Delete go through mine, which returns null for another account's ID, so
 * they fail as if the favourite did not exist. GetList shows the newest first by reversing the
 * insertion order before paging.
 */
final class Collect extends Api {

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Collect/Add", r -> {
            if (r.str("Content").isEmpty()) {
                return fail("收藏内容为空");
            }
            db().insert("Collect", "ID", o("AccountID", r.accountId(), "Content", r.str("Content"),
                    "ContentType", r.i("ContentType"), "QuarryType", r.i("QuarryType"), "QuarryID", r.str("QuarryID"),
                    "SendAccountID", r.str("SendAccountID"), "Time", time(), "Tags", new JSONArray()));
            return ok("收藏成功", null);
        });
        route(routes, "Collect/GetList", r -> {
            List<JSONObject> list = new ArrayList<>();
            String vol = r.str("vol");
            for (JSONObject c : db().all("Collect", "AccountID", r.accountId())) {
                if ((r.i("type") == 0 || c.getIntValue("ContentType") == r.i("type"))
                        && (vol.isEmpty() || c.getJSONArray("Tags").contains(vol) || c.getString("Content").contains(vol))) {
                    list.add(item(c, r));
                }
            }
            Collections.reverse(list);
            return ok(pageRows(list, r));
        });
        route(routes, "Collect/GetTags", r -> {
            JSONArray tags = new JSONArray();
            for (JSONObject c : db().all("Collect", "AccountID", r.accountId())) {
                for (Object t : c.getJSONArray("Tags")) {
                    if (!tags.contains(t)) {
                        tags.add(t);
                    }
                }
            }
            return ok(o("Tags", tags));
        });
        route(routes, "Collect/Set", r -> {
            JSONObject c = mine(r);
            if (c == null) {
                return fail("收藏不存在");
            }
            JSONArray tags = new JSONArray();
            for (String t : r.str("Tags").split(",")) {
                if (!t.trim().isEmpty() && !tags.contains(t.trim())) {
                    tags.add(t.trim());
                }
            }
            c.put("Tags", tags);
            return ok("标签已保存", null);
        });
        route(routes, "Collect/Delete", r -> {
            JSONObject c = mine(r);
            if (c == null) {
                return fail("收藏不存在");
            }
            db().t("Collect").remove(c);
            return ok("已删除", null);
        });
    }

    private static JSONObject mine(Req r) {
        JSONObject c = db().one("Collect", "ID", r.str("ID"));
        return c != null && c.getIntValue("AccountID") == r.accountId() ? c : null;
    }

    /** FavoriteItem; QuarryName is the group's name (type 1, 3) or the other person's (type 2, "uid,uid"). */
    private static JSONObject item(JSONObject c, Req r) {
        JSONObject sender = accountByUid(c.getString("SendAccountID"));
        String where = "";
        if (c.getIntValue("QuarryType") == 2) {
            for (String uid : c.getString("QuarryID").split(",")) {
                JSONObject other = accountByUid(uid);
                if (other != null && !uid.equals(r.uid())) {
                    where = other.getString("RealName");
                }
            }
        } else {
            JSONObject g = db().one("Group", "GroupID", c.getString("QuarryID"));
            where = g != null ? g.getString("GroupName") : "";
        }
        return o("ID", c.getString("ID"), "Content", c.getString("Content"), "ContentType", c.getIntValue("ContentType"),
                "SendAccountID", c.getString("SendAccountID"), "SendAccountName", sender != null ? sender.getString("RealName") : "",
                "QuarryName", where, "QuarryType", c.getIntValue("QuarryType"), "Time", c.getString("Time"), "Tags", c.getJSONArray("Tags"));
    }
}
