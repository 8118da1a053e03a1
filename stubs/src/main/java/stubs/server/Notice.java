// Part of the server stand-in (see StubServer): MobileService/Notice — notice columns, publishing a
// notice to users or departments, the notices sent to me and the ones I published, reading one
// (marks it read, with who has read it), delete, and the unread count.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Notice extends Api {

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Notice/GetColumnList", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject c : db().all("NoticeColumn", "EnterpriseID", r.entId())) {
                rows.add(o("ID", c.getIntValue("ID"), "ColumnName", c.getString("ColumnName")));
            }
            return ok(rows);
        });
        route(routes, "Notice/CreateNoticeColumn", r -> {
            if (!hasPower(r, "CZ_00017")) {
                return noPower();
            }
            if (r.str("ColumnName").trim().isEmpty()) {
                return fail("请输入栏目名称");
            }
            db().insert("NoticeColumn", "ID", o("EnterpriseID", r.entId(), "ColumnName", r.str("ColumnName").trim()));
            return ok("栏目已创建", null);
        });
        route(routes, "Notice/CreateNotice", Notice::create);
        route(routes, "Notice/GetNoticeList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : newestFirst(r)) {
                if (n.getIntValue("AccountID") == r.accountId()) {
                    list.add(item(n, r.accountId(), false));
                }
            }
            return ok(pageRows(list, r));
        });
        route(routes, "Notice/GetMyNotice", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : newestFirst(r)) {
                JSONObject me = receiver(n, r.accountId());
                String key = r.str("key");
                if (me != null && (r.i("type") != 1 || !me.getBooleanValue("IsRead"))
                        && (key.isEmpty() || n.getString("Title").contains(key) || n.getString("Content").contains(key))) {
                    list.add(item(n, r.accountId(), false));
                }
            }
            return ok(pageRows(list, r));
        });
        route(routes, "Notice/GetInfo", r -> {
            JSONObject n = db().one("Notice", "ID", r.str("ID"));
            JSONObject me = n != null ? receiver(n, r.accountId()) : null;
            if (n == null || n.getIntValue("EnterpriseID") != r.entId() || me == null && n.getIntValue("AccountID") != r.accountId()) {
                return fail("公告不存在或已删除");
            }
            if (me != null && !me.getBooleanValue("IsRead")) {
                me.put("IsRead", true);
                me.put("ReadTime", time());
            }
            return ok(item(n, r.accountId(), true));
        });
        route(routes, "Notice/DeleteNotice", r -> {
            JSONObject n = db().one("Notice", "ID", r.str("ID"));
            if (n == null || n.getIntValue("EnterpriseID") != r.entId()
                    || n.getIntValue("AccountID") != r.accountId() && !hasPower(r, "CZ_00016")) {
                return fail("不能删除该公告");
            }
            db().t("Notice").remove(n);
            return ok("公告已删除", null);
        });
    }

    private static List<JSONObject> newestFirst(Req r) {
        List<JSONObject> list = db().all("Notice", "EnterpriseID", r.entId());
        Collections.reverse(list);
        return list;
    }

    private static JSONObject receiver(JSONObject n, int accountId) {
        for (Object o : n.getJSONArray("Receivers")) {
            if (((JSONObject) o).getIntValue("AccountID") == accountId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static int unread(Req r) {
        int count = 0;
        for (JSONObject n : db().all("Notice", "EnterpriseID", r.entId())) {
            JSONObject me = receiver(n, r.accountId());
            if (me != null && !me.getBooleanValue("IsRead")) {
                count++;
            }
        }
        return count;
    }

    /** AnnounceItem; with the read list when asked. */
    private static JSONObject item(JSONObject n, int accountId, boolean readers) {
        JSONObject me = receiver(n, accountId);
        int read = 0;
        JSONArray users = new JSONArray();
        for (Object o : n.getJSONArray("Receivers")) {
            JSONObject rc = (JSONObject) o;
            read += rc.getBooleanValue("IsRead") ? 1 : 0;
            users.add(o("AccountID", rc.getIntValue("AccountID"), "Name", name(rc.get("AccountID")),
                    "IsRead", rc.getBooleanValue("IsRead"), "ReadTime", rc.getString("ReadTime")));
        }
        JSONObject author = account(n.get("AccountID"));
        JSONObject item = o("ID", n.getString("ID"), "Title", n.getString("Title"), "Content", n.getString("Content"),
                "ReportTime", n.getString("ReportTime"), "ColumnName", n.getString("ColumnName"),
                "Account", author.getString("RealName"), "UID", author.getString("UID"), "BrowseCount", read,
                "IsRead", me == null || me.getBooleanValue("IsRead"), "EnterpriseID", n.getIntValue("EnterpriseID"));
        if (readers) {
            item.put("ReadUser", users);
        }
        return item;
    }

    /**
     * IDS names the receivers: user ids (UID), or department ids (each with the departments below
     * it); the other form gives IsPublic (everyone) or a DepartmentID list.
     */
    private static StubServer.Result create(Req r) {
        if (!hasPower(r, "CZ_00016")) {
            return noPower();
        }
        if (r.str("Title").trim().isEmpty() || r.str("Content").trim().isEmpty()) {
            return fail("请输入标题和内容");
        }
        JSONObject column = db().one("NoticeColumn", "ID", r.str("NoticeColumnID"));
        if (column == null || column.getIntValue("EnterpriseID") != r.entId()) {
            return fail("请选择公告类型");
        }
        Set<Integer> to = new LinkedHashSet<>();
        List<String> ids = r.list("IDS");
        ids.addAll(r.list("DepartmentID"));
        for (String id : ids) {
            JSONObject acc = accountByUid(id);
            JSONObject dept = db().one("Department", "ID", id);
            if (acc != null && employee(r.entId(), acc.getIntValue("AccountID")) != null) {
                to.add(acc.getIntValue("AccountID"));
            } else if (dept != null && dept.getIntValue("EnterpriseID") == r.entId()) {
                List<Integer> depts = deptTree(dept.getIntValue("ID"));
                for (JSONObject e : employees(r.entId())) {
                    if (depts.contains(e.getIntValue("DepartmentID"))) {
                        to.add(e.getIntValue("AccountID"));
                    }
                }
            }
        }
        if (r.b("IsPublic")) {
            for (JSONObject e : employees(r.entId())) {
                to.add(e.getIntValue("AccountID"));
            }
        }
        if (to.isEmpty()) {
            return fail("请选择接收人");
        }
        JSONArray receivers = new JSONArray();
        for (int id : to) {
            receivers.add(o("AccountID", id, "IsRead", false, "ReadTime", ""));
        }
        JSONObject n = db().insert("Notice", "ID", o("EnterpriseID", r.entId(), "Title", r.str("Title").trim(),
                "Content", r.str("Content"), "ColumnID", column.getIntValue("ID"), "ColumnName", column.getString("ColumnName"),
                "AccountID", r.accountId(), "ReportTime", time(), "Receivers", receivers));
        return ok("公告发布成功", o("ID", n.getString("ID")));
    }
}
