// Part of the server stand-in (see StubServer): MobileService/Message — the IM token, topic groups
// (create, sub-groups and their tree, members, manager, rename, dismiss, searches, inactive and
// dismissed groups), and the message archive. The IM stand-in (io.rong.imlib.RongIMClient) keeps
// the messages; this side tells it who is in each group and reads its archive, and sends the
// attendance notices of the sign-error row.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Message extends Api {

    /** Group id -> member user ids, as the IM stand-in asks for it (read without the server's lock). */
    private static volatile Map<String, Collection<String>> imMembers = new HashMap<>();

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Message/GetToken", r -> ok(o("Token", r.uid() + ":" + UUID.randomUUID().toString().replace("-", ""))));
        route(routes, "Message/CreateTopicGroup", Message::create);
        route(routes, "Message/AddUser", Message::addUsers);
        route(routes, "Message/QuitUser", Message::removeUsers);
        route(routes, "Message/GetUsers", r -> {
            JSONObject g = visible(r, "groupId");
            if (g == null) {
                return fail("话题组不存在");
            }
            JSONArray rows = new JSONArray();
            for (Object id : g.getJSONArray("Members")) {
                rows.add(userData(employee(g.getIntValue("EnterpriseID"), (Integer) id), account(id)));
            }
            return ok(rows);
        });
        route(routes, "Message/GetRootGroupUsers", r -> {
            JSONObject g = visible(r, "groupId");
            if (g == null) {
                return fail("话题组不存在");
            }
            JSONObject root = root(g);
            JSONArray rows = new JSONArray();
            for (Object id : root.getJSONArray("Members")) {
                rows.add(userModel(employee(root.getIntValue("EnterpriseID"), (Integer) id), account(id)));
            }
            return ok(rows);
        });
        route(routes, "Message/GetGroupInfo", Message::info);
        route(routes, "Message/GetAllGroupChildren", r -> {
            JSONObject g = visible(r, "groupid");
            return g == null ? fail("话题组不存在") : ok(tree(root(g), r.accountId(), 0, lastMessages()));
        });
        route(routes, "Message/GetTopicTree", Message::topicTree);
        route(routes, "Message/GetTopicGroup", r -> search(r, "member"));
        route(routes, "Message/GetCreateTopicGroup", r -> search(r, "creator"));
        route(routes, "Message/GetAllTopicGroup", r -> search(r, hasPower(r, "CZ_00018") ? "all" : "member"));
        route(routes, "Message/DismissGroup", Message::dismiss);
        route(routes, "Message/ChangeManager", r -> {
            JSONObject g = managed(r);
            JSONObject acc = accountByUid(r.str("UID"));
            if (g == null) {
                return noPower();
            }
            if (acc == null || !g.getJSONArray("Members").contains(acc.getIntValue("AccountID"))) {
                return fail("新管理员必须是话题组成员");
            }
            g.put("ManagerAccountID", acc.getIntValue("AccountID"));
            return ok("管理员已变更为" + acc.getString("RealName"), null);
        });
        route(routes, "Message/RenameGroup", r -> {
            JSONObject g = managed(r);
            if (g == null) {
                return noPower();
            }
            if (r.str("groupName").trim().isEmpty()) {
                return fail("请输入话题组名称");
            }
            g.put("GroupName", r.str("groupName").trim());
            return ok("修改成功", null);
        });
        route(routes, "Message/GetInactiveGroup", Message::inactive);
        route(routes, "Message/DismissGroupData", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject g : db().t("Group")) {
                if (g.getIntValue("Status") == -1 && g.getJSONArray("Members").contains(r.accountId())) {
                    rows.add(topicItem(g));
                }
            }
            return ok(rows);
        });
        route(routes, "Message/GetRecords", r -> {
            for (RongIMClient.Record rec : RongIMClient.getRecords()) {
                if (rec.uid.equals(r.str("MsgUID"))) {
                    return ok(JSON.parseObject(rec.content));
                }
            }
            return fail("消息不存在");
        });
        route(routes, "Message/GetMsgRecords", Message::history);
    }

    /** Tells the IM stand-in who is in each group; called at start and after every change. */
    static void connectIm() {
        syncIm();
        RongIMClient.setGroupMemberSource(groupId -> imMembers.get(groupId));
    }

    static void syncIm() {
        Map<String, Collection<String>> map = new HashMap<>();
        for (JSONObject g : db().t("Group")) {
            List<String> uids = new ArrayList<>();
            for (Object id : g.getJSONArray("Members")) {
                uids.add(account(id).getString("UID"));
            }
            map.put(g.getString("GroupID"), Collections.unmodifiableList(uids));
        }
        for (JSONObject ent : db().t("Enterprise")) {
            List<String> uids = new ArrayList<>();
            for (JSONObject e : employees(ent.getIntValue("ID"))) {
                if (e.getJSONArray("Power").contains("CZ_00020")) {
                    uids.add(account(e.get("AccountID")).getString("UID"));
                }
            }
            map.put(signErrorGroupId(ent), Collections.unmodifiableList(uids));
        }
        imMembers = map;
    }

    /** The group of an enterprise's attendance notices, which the message tab shows as its sign-error row. */
    static String signErrorGroupId(JSONObject ent) {
        return "sign_summary_" + ent.getString("Code");
    }

    /** Tells those who keep the enterprise's attendance (CZ_00020) of a late or early punch. */
    static void signError(JSONObject ent, String text) {
        syncIm();
        RongIMClient.publish("sign_summary", Conversation.ConversationType.GROUP, signErrorGroupId(ent),
                io.rong.message.TextMessage.obtain(text));
    }

    private static JSONObject visible(Req r, String field) {
        JSONObject g = db().one("Group", "GroupID", r.str(field));
        if (g == null) {
            return null;
        }
        return g.getJSONArray("Members").contains(r.accountId()) || g.getIntValue("EnterpriseID") == r.entId() && r.entId() != 0 ? g : null;
    }

    /** The group, when I created it or manage it. */
    private static JSONObject managed(Req r) {
        JSONObject g = db().one("Group", "GroupID", r.str("groupId"));
        return g != null && (g.getIntValue("CreatorAccountID") == r.accountId() || g.getIntValue("ManagerAccountID") == r.accountId()) ? g : null;
    }

    private static JSONObject root(JSONObject g) {
        while (!g.getString("ParentID").isEmpty()) {
            g = db().one("Group", "GroupID", g.getString("ParentID"));
        }
        return g;
    }

    private static List<Integer> accounts(List<String> uids) {
        List<Integer> ids = new ArrayList<>();
        for (String uid : uids) {
            JSONObject acc = accountByUid(uid);
            if (acc != null && !ids.contains(acc.getIntValue("AccountID"))) {
                ids.add(acc.getIntValue("AccountID"));
            }
        }
        return ids;
    }

    private static StubServer.Result create(Req r) {
        String name = r.str("groupName").trim();
        if (name.isEmpty()) {
            return fail("请输入话题组名称");
        }
        String parentId = r.str("groupUpID");
        JSONObject parent = parentId.isEmpty() ? null : db().one("Group", "GroupID", parentId);
        if (!parentId.isEmpty() && (parent == null || parent.getIntValue("Status") != 0
                || !parent.getJSONArray("Members").contains(r.accountId()))) {
            return fail("上级话题组不存在");
        }
        JSONArray members = new JSONArray();
        members.add(r.accountId());
        for (int id : accounts(r.list("userId"))) {
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        int entId = parent != null ? parent.getIntValue("EnterpriseID") : r.entId();
        JSONObject ent = enterprise(entId);
        String groupId = "H_" + (db().t("Group").size() + 1) + "_" + (ent != null ? ent.getString("Code") : "");
        db().t("Group").add(o("GroupID", groupId, "EnterpriseID", entId, "GroupName", name,
                "ParentID", parent != null ? parentId : "", "CreatorAccountID", r.accountId(), "ManagerAccountID", r.accountId(),
                "Members", members, "Status", 0, "CreateTime", now().format(SLASH_TIME), "DismissTime", "", "LastMsgTime", ""));
        syncIm();
        return ok("话题组创建成功", o("GroupID", groupId, "GroupName", name));
    }

    private static StubServer.Result addUsers(Req r) {
        JSONObject g = db().one("Group", "GroupID", r.str("groupId"));
        if (g == null || g.getIntValue("Status") != 0 || !g.getJSONArray("Members").contains(r.accountId())) {
            return fail("话题组不存在或已解散");
        }
        int added = 0;
        for (int id : accounts(r.list("Userid"))) {
            if (!g.getJSONArray("Members").contains(id)) {
                g.getJSONArray("Members").add(id);
                added++;
            }
        }
        syncIm();
        return ok("已添加" + added + "人", null);
    }

    /** The manager removes members; anyone may remove himself. */
    private static StubServer.Result removeUsers(Req r) {
        JSONObject g = db().one("Group", "GroupID", r.str("groupId"));
        if (g == null || !g.getJSONArray("Members").contains(r.accountId())) {
            return fail("话题组不存在");
        }
        boolean manager = g.getIntValue("ManagerAccountID") == r.accountId() || g.getIntValue("CreatorAccountID") == r.accountId();
        List<String> ids = r.list("AccountID");
        for (String id : ids) {
            if (!manager && !same(id, r.accountId())) {
                return noPower();
            }
        }
        for (String id : ids) {
            g.getJSONArray("Members").remove((Integer) Integer.parseInt(id));
        }
        syncIm();
        return ok("已移出" + ids.size() + "人", null);
    }

    /** GroupDetail; its CreatorAccountID is the creator's UID, which the app compares with the current user's. */
    private static StubServer.Result info(Req r) {
        JSONObject g = visible(r, "groupId");
        if (g == null) {
            return fail("话题组不存在");
        }
        JSONObject creator = account(g.get("CreatorAccountID"));
        JSONObject emp = employee(g.getIntValue("EnterpriseID"), creator.getIntValue("AccountID"));
        JSONObject parent = g.getString("ParentID").isEmpty() ? null : db().one("Group", "GroupID", g.getString("ParentID"));
        return ok(o("GroupID", g.getString("GroupID"), "GroupName", g.getString("GroupName"),
                "Count", g.getJSONArray("Members").size(), "CreateName", creator.getString("RealName"),
                "CreatorAccountID", creator.getString("UID"),
                "DepartmentName", emp != null ? deptName(emp.get("DepartmentID")) : "",
                "PlaceName", emp != null ? placeName(emp.get("PlaceID")) : "",
                "Status", g.getIntValue("Status"), "CreateTime", g.getString("CreateTime"), "DismissTime", g.getString("DismissTime"),
                "UpGroupID", parent != null ? parent.getString("GroupID") : "",
                "UpGroupName", parent != null ? parent.getString("GroupName") : ""));
    }

    /** The time of each group's newest archived message, as "yyyy/MM/dd HH:mm:ss". */
    private static Map<String, String> lastMessages() {
        Map<String, String> last = new HashMap<>();
        for (RongIMClient.Record rec : RongIMClient.getRecords()) {
            if (rec.conversationType == Conversation.ConversationType.GROUP) {
                last.put(rec.targetId, sendTime(rec.sentTime));
            }
        }
        return last;
    }

    private static String sendTime(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(SLASH_TIME);
    }

    /** TopicTreeItem of a group with its sub-groups; IsLastMsg marks the child with the newest message. */
    private static JSONObject tree(JSONObject g, int accountId, int level, Map<String, String> last) {
        JSONArray children = new JSONArray();
        String newest = "";
        for (JSONObject c : db().all("Group", "ParentID", g.getString("GroupID"))) {
            JSONObject child = tree(c, accountId, level + 1, last);
            children.add(child);
            newest = child.getString("LastMsgTime").compareTo(newest) > 0 ? child.getString("LastMsgTime") : newest;
        }
        for (Object o : children) {
            JSONObject child = (JSONObject) o;
            child.put("IsLastMsg", !newest.isEmpty() && newest.equals(child.getString("LastMsgTime")));
        }
        JSONObject creator = account(g.get("CreatorAccountID"));
        String own = last.getOrDefault(g.getString("GroupID"), "");
        return o("Level", level, "GroupID", g.getString("GroupID"), "GroupName", g.getString("GroupName"),
                "Status", g.getIntValue("Status"), "DismissTime", g.getString("DismissTime"), "CreateTime", g.getString("CreateTime"),
                "Creater", creator.getString("RealName"), "CreatorUID", creator.getString("UID"),
                "Count", g.getJSONArray("Members").size(), "Exist", g.getJSONArray("Members").contains(accountId),
                "Children", children, "LastMsgTime", own.compareTo(newest) > 0 ? own : newest, "IsLastMsg", false);
    }

    private static boolean any(JSONObject node, java.util.function.Predicate<JSONObject> test) {
        if (test.test(db().one("Group", "GroupID", node.getString("GroupID")))) {
            return true;
        }
        for (Object c : node.getJSONArray("Children")) {
            if (any((JSONObject) c, test)) {
                return true;
            }
        }
        return false;
    }

    private static int entOf(Req r) {
        String code = r.str("code");
        JSONObject ent = code.isEmpty() ? r.ent : db().one("Enterprise", "Code", code);
        return ent != null ? ent.getIntValue("ID") : 0;
    }

    /**
     * The topic trees of an enterprise. showType 2: trees with a group I am in; 1: with a group I
     * created; 0: all (with CZ_00018). timeType 2 orders by the newest message, else by creation.
     */
    private static StubServer.Result topicTree(Req r) {
        int entId = entOf(r);
        int me = r.accountId();
        int show = r.i("showType") == 0 && !hasPower(r, "CZ_00018") ? 2 : r.i("showType");
        Map<String, String> last = lastMessages();
        List<JSONObject> trees = new ArrayList<>();
        for (JSONObject g : db().all("Group", "EnterpriseID", entId)) {
            if (!g.getString("ParentID").isEmpty()) {
                continue;
            }
            JSONObject t = tree(g, me, 0, last);
            boolean keep = show == 0 || any(t, show == 1 ? x -> x.getIntValue("CreatorAccountID") == me
                    : x -> x.getJSONArray("Members").contains(me));
            if (keep) {
                trees.add(t);
            }
        }
        String key = r.i("timeType") == 2 ? "LastMsgTime" : "CreateTime";
        trees.sort(Comparator.comparing((JSONObject t) -> t.getString(key)).reversed());
        return ok(rows(trees));
    }

    private static JSONObject topicItem(JSONObject g) {
        return o("GroupID", g.getString("GroupID"), "GroupName", g.getString("GroupName"), "CreateTime", g.getString("CreateTime"),
                "Status", g.getIntValue("Status"), "DismissTime", g.getString("DismissTime"));
    }

    private static StubServer.Result search(Req r, String which) {
        JSONArray rows = new JSONArray();
        for (JSONObject g : db().all("Group", "EnterpriseID", entOf(r))) {
            boolean pick = which.equals("all") || (which.equals("creator") ? g.getIntValue("CreatorAccountID") == r.accountId()
                    : g.getJSONArray("Members").contains(r.accountId()));
            if (pick && g.getIntValue("Status") == 0 && g.getString("GroupName").contains(r.str("key"))) {
                rows.add(topicItem(g));
            }
        }
        return ok(rows);
    }

    /** The creator or manager dismisses a group with its sub-groups. */
    private static StubServer.Result dismiss(Req r) {
        JSONObject g = managed(r);
        if (g == null) {
            return noPower();
        }
        if (g.getIntValue("Status") != 0) {
            return fail("话题组已解散");
        }
        List<JSONObject> all = new ArrayList<>(List.of(g));
        for (int i = 0; i < all.size(); i++) {
            all.get(i).put("Status", -1);
            all.get(i).put("DismissTime", now().format(SLASH_TIME));
            all.addAll(db().all("Group", "ParentID", all.get(i).getString("GroupID")));
        }
        return ok("话题组已解散", null);
    }

    /** Running groups I manage, least recently active first: type 0 by creation, else by the last message. */
    private static StubServer.Result inactive(Req r) {
        Map<String, String> last = lastMessages();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : db().all("Group", "EnterpriseID", entOf(r))) {
            if (g.getIntValue("Status") == 0 && (g.getIntValue("CreatorAccountID") == r.accountId()
                    || g.getIntValue("ManagerAccountID") == r.accountId())) {
                JSONObject item = topicItem(g);
                item.put("LastMsgTime", last.getOrDefault(g.getString("GroupID"), ""));
                list.add(item);
            }
        }
        String key = r.i("type") == 0 ? "CreateTime" : "LastMsgTime";
        list.sort(Comparator.comparing(t -> t.getString(key)));
        int take = r.i("take") > 0 ? r.i("take") : list.size();
        return ok(rows(list.subList(0, Math.min(take, list.size()))));
    }

    /** GetMsgRecordsRes: the archived messages of a group, or between me and one user, newest first. */
    private static StubServer.Result history(Req r) {
        String target = r.str("targetId");
        JSONObject g = db().one("Group", "GroupID", target);
        if (g != null && !g.getJSONArray("Members").contains(r.accountId())) {
            return fail("您不在该话题组中");
        }
        List<JSONObject> records = new ArrayList<>();
        for (RongIMClient.Record rec : RongIMClient.getRecords()) {
            boolean group = rec.conversationType == Conversation.ConversationType.GROUP;
            boolean match = group ? g != null && rec.targetId.equals(target)
                    : g == null && (rec.senderUserId.equals(r.uid()) && rec.targetId.equals(target)
                    || rec.senderUserId.equals(target) && rec.targetId.equals(r.uid()));
            if (match) {
                records.add(o("MsgUID", rec.uid, "FromUserId", rec.senderUserId, "ToUserId", rec.targetId,
                        "ObjectName", rec.objectName, "Content", rec.content, "ChannelType", group ? "GROUP" : "PERSON",
                        "SendTime", sendTime(rec.sentTime)));
            }
        }
        Collections.reverse(records);
        return ok(o("Total", records.size(), "Records", pageRows(records, r)));
    }
}
