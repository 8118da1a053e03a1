// Part of the server stand-in (see StubServer): MobileService/Schedule — the user's to-do reminders
// (custom ones with a text and picture, or ones pointing at a topic group) by month, one, update,
// delete, and the picture's upload token.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Schedule extends Api {

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Schedule/CreateSchedule", r -> save(r, new JSONObject(true)));
        route(routes, "Schedule/UpdateSchedule", r -> {
            JSONObject todo = mine(r);
            return todo == null ? fail("待办不存在") : save(r, todo);
        });
        route(routes, "Schedule/GetScheduleMonthList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : db().all("Todo", "AccountID", r.accountId())) {
                if (t.getString("ScheduleTime").replace('/', '-').startsWith(r.str("Time").replace('/', '-'))) {
                    list.add(t);
                }
            }
            list.sort(Comparator.comparing(t -> t.getString("ScheduleTime")));
            return ok(rows(list));
        });
        route(routes, "Schedule/GetScheduleInfo", r -> {
            JSONObject todo = mine(r);
            return todo == null ? fail("待办不存在") : ok(todo);
        });
        route(routes, "Schedule/DelSchedule", r -> {
            JSONObject todo = mine(r);
            if (todo == null) {
                return fail("待办不存在");
            }
            db().t("Todo").remove(todo);
            return ok("删除成功", null);
        });
        route(routes, "Schedule/GetToken", r -> Resource.token(r, "todo", null));
        route(routes, "Schedule/DeleteFile", r -> Resource.deleteOwn(r, r.str("FileName")));
    }

    private static JSONObject mine(Req r) {
        JSONObject todo = db().one("Todo", "ID", r.str("ID"));
        return todo != null && todo.getIntValue("AccountID") == r.accountId() ? todo : null;
    }

    /** Type 0 is a custom reminder (Describe, Picture); type 1 points at a topic group (TopicID). */
    private static StubServer.Result save(Req r, JSONObject todo) {
        boolean create = !todo.containsKey("ID");
        int type = create ? r.i("Type") : todo.getIntValue("Type");
        if (r.str("ScheduleTime").isEmpty()) {
            return fail("请选择提醒时间");
        }
        String topicName = "";
        if (type == 1) {
            JSONObject group = db().one("Group", "GroupID", r.str("TopicID"));
            if (group == null || !group.getJSONArray("Members").contains(r.accountId())) {
                return fail("请选择话题组");
            }
            topicName = group.getString("GroupName");
        } else if (r.str("Describe").isEmpty() && r.str("Picture").isEmpty()) {
            return fail("请输入提醒内容");
        }
        todo.put("AccountID", r.accountId());
        todo.put("Type", type);
        todo.put("ScheduleTime", r.str("ScheduleTime"));
        todo.put("Picture", r.str("Picture"));
        todo.put("Describe", r.str("Describe"));
        todo.put("TopicID", r.str("TopicID"));
        todo.put("TopicName", topicName);
        if (create) {
            todo.put("CreateTime", time());
            db().insert("Todo", "ID", todo);
        }
        return ok(create ? "创建成功" : "修改成功", o("ID", todo.getString("ID")));
    }
}
