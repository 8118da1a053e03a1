// Part of the server stand-in (see StubServer): MobileService/WorkFlow — approval schemes and their
// forms, the application (the app's one JSON post), its way along the scheme's auditors
// (agree, rebut, refuse), cancel, details, and the lists of mine, CC'd to me, to approve, approved.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WorkFlow extends Api {

    private static final String[] STATUS = {"审批中", "已通过", "已拒绝", "已驳回", "已撤销"};
    private static final String[] AUDITOR_STATUS = {"审批中", "已同意", "已驳回", "已拒绝"};

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "WorkFlow/GetScheme", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject s : db().all("FlowScheme", "EnterpriseID", r.entId())) {
                if (s.getIntValue("Type") == r.i("Type")) {
                    rows.add(o("ID", s.getIntValue("ID"), "Name", s.getString("Name"), "Desc", s.getString("Desc")));
                }
            }
            return ok(rows);
        });
        route(routes, "WorkFlow/GetForm", r -> {
            JSONObject s = scheme(r);
            return s == null ? fail("审批流程不存在") : ok(s.getJSONArray("Form"));
        });
        route(routes, "WorkFlow/ApplyForAndroid", WorkFlow::apply);
        route(routes, "WorkFlow/GetToken", r -> Resource.token(r, "workflow", r.s("objID")));
        route(routes, "WorkFlow/DeleteFile", r -> Resource.deleteOwn(r, r.str("FileName")));
        route(routes, "WorkFlow/GetDetails", WorkFlow::details);
        route(routes, "WorkFlow/Approve", WorkFlow::approve);
        route(routes, "WorkFlow/CancelApply", WorkFlow::cancel);
        route(routes, "WorkFlow/GetMyApply", r -> list(r, mine(r, true)));
        route(routes, "WorkFlow/GetMyApplyRecords", r -> list(r, mine(r, false)));
        route(routes, "WorkFlow/GetMyRemind", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : newestFirst(r)) {
                if (a.getJSONArray("Reminds").contains(r.accountId())) {
                    out.add(a);
                }
            }
            return list(r, out);
        });
        route(routes, "WorkFlow/GetMyApprove", r -> list(r, waitingOn(r)));
        route(routes, "WorkFlow/GetMyApproveAlready", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : newestFirst(r)) {
                JSONObject mine = auditorEntry(a, r.accountId());
                if (mine != null && mine.getIntValue("Status") > 0) {
                    out.add(a);
                }
            }
            return list(r, out);
        });
    }

    private static JSONObject scheme(Req r) {
        JSONObject s = db().one("FlowScheme", "ID", r.str("ID"));
        return s != null && s.getIntValue("EnterpriseID") == r.entId() ? s : null;
    }

    /** JSON keys spelled as the app's getters give them ("key", "range", "SVal") as the models spell them. */
    static Object canonical(Object v) {
        if (v instanceof JSONObject) {
            JSONObject out = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                String k = e.getKey();
                out.put(k.isEmpty() ? k : Character.toUpperCase(k.charAt(0)) + k.substring(1), canonical(e.getValue()));
            }
            return out;
        } else if (v instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) v) {
                out.add(canonical(o));
            }
            return out;
        }
        return v;
    }

    private static StubServer.Result apply(Req r) {
        if (r.emp == null) {
            return fail("请先加入企业");
        }
        JSONObject s = scheme(r);
        if (s == null) {
            return fail("审批流程不存在");
        }
        JSONArray items = (JSONArray) canonical(r.array("items"));
        for (Object o : s.getJSONArray("Form")) {
            JSONObject f = (JSONObject) o;
            JSONObject item = item(items, f.getString("LabelCode"));
            if (!f.getBooleanValue("IsEmpty") && (item == null || isBlank(item))) {
                return fail("请填写" + f.getString("LabelName"));
            }
        }
        JSONArray auditors = new JSONArray();
        for (Object id : s.getJSONArray("Auditors")) {
            if (!same(id, r.accountId()) && employee(r.entId(), ((Number) id).intValue()) != null) {
                auditors.add(o("AccountID", id, "Status", 0, "Suggestion", "", "Time", ""));
            }
        }
        JSONObject a = db().insert("Apply", "ID", o("EnterpriseID", r.entId(), "SchemeID", s.getIntValue("ID"),
                "Type", s.getIntValue("Type"), "Flow", s.getString("Name"), "AccountID", r.accountId(), "Items", items,
                "Time", time(), "Status", auditors.isEmpty() ? 1 : 0, "FinishTime", auditors.isEmpty() ? time() : "",
                "Auditors", auditors, "Reminds", s.getJSONArray("Reminds").clone(), "Current", 0));
        return ok("提交成功", o("ID", a.getIntValue("ID")));
    }

    private static JSONObject item(JSONArray items, String code) {
        for (Object o : items) {
            if (same(((JSONObject) o).get("Key"), code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean isBlank(JSONObject item) {
        String val = item.getString("Val");
        return (val == null || val.isEmpty()) && item.get("Range") == null && item.get("Wiped") == null
                && item.get("Table") == null && item.get("AnyTime") == null;
    }

    static List<JSONObject> newestFirst(Req r) {
        List<JSONObject> out = new ArrayList<>(db().all("Apply", "EnterpriseID", r.entId()));
        java.util.Collections.reverse(out);
        return out;
    }

    private static List<JSONObject> mine(Req r, boolean running) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : newestFirst(r)) {
            if (a.getIntValue("AccountID") == r.accountId() && (a.getIntValue("Status") == 0) == running) {
                out.add(a);
            }
        }
        return out;
    }

    static JSONObject current(JSONObject a) {
        JSONArray auditors = a.getJSONArray("Auditors");
        int i = a.getIntValue("Current");
        return a.getIntValue("Status") == 0 && i < auditors.size() ? auditors.getJSONObject(i) : null;
    }

    private static JSONObject auditorEntry(JSONObject a, int accountId) {
        for (Object o : a.getJSONArray("Auditors")) {
            if (((JSONObject) o).getIntValue("AccountID") == accountId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The running applications whose turn is mine. */
    static List<JSONObject> waitingOn(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : newestFirst(r)) {
            JSONObject cur = current(a);
            if (cur != null && cur.getIntValue("AccountID") == r.accountId()) {
                out.add(a);
            }
        }
        return out;
    }

    private static StubServer.Result list(Req r, List<JSONObject> applies) {
        JSONArray rows = new JSONArray();
        for (JSONObject a : page(applies, r)) {
            JSONObject mine = auditorEntry(a, r.accountId());
            int my = mine != null ? mine.getIntValue("Status") : 0;
            String last = "";
            for (Object o : a.getJSONArray("Auditors")) {
                String t = ((JSONObject) o).getString("Time");
                last = t != null && !t.isEmpty() ? t : last;
            }
            rows.add(o("ID", a.getIntValue("ID"), "Type", a.getIntValue("Type"), "Flow", a.getString("Flow"),
                    "Name", name(a.get("AccountID")), "Time", a.getString("Time"),
                    "ApproveTime", mine != null && my > 0 ? mine.getString("Time") : last, "FinishTime", a.getString("FinishTime"),
                    "Status", a.getIntValue("Status"), "StatusName", STATUS[a.getIntValue("Status")], "Desc", summary(a),
                    "ApproveStatus", my, "ApproveStatusName", AUDITOR_STATUS[my]));
        }
        return ok(rows);
    }

    private static JSONObject formItem(JSONObject a, String code) {
        JSONObject s = db().one("FlowScheme", "ID", a.get("SchemeID"));
        for (Object o : s.getJSONArray("Form")) {
            JSONObject f = (JSONObject) o;
            if (same(f.get("LabelCode"), code)) {
                return f;
            }
        }
        return null;
    }

    private static String shiftName(String slot) {
        int i = java.util.Arrays.asList(Attendance.SLOTS).indexOf(slot);
        return i >= 0 ? " " + Attendance.SLOT_NAMES[i] : "";
    }

    /** The text of an item as the detail shows it. */
    private static String display(JSONObject item) {
        JSONObject range = item.getJSONObject("Range");
        if (range != null) {
            return range.getString("SVal") + shiftName(range.getString("SAttend")) + "|"
                    + range.getString("EVal") + shiftName(range.getString("EAttend"));
        }
        return item.getString("Val") != null ? item.getString("Val") : "";
    }

    /** As display, an address ("name,longitude,latitude" of a form's InputType 14) by its name. */
    private static String display(JSONObject item, JSONObject f) {
        String val = display(item);
        int cut = val.lastIndexOf(',', val.lastIndexOf(',') - 1);
        return f != null && f.getIntValue("InputType") == 14 && cut >= 0 ? val.substring(0, cut) : val;
    }

    private static String summary(JSONObject a) {
        StringBuilder sb = new StringBuilder();
        for (Object o : a.getJSONArray("Items")) {
            String text = display((JSONObject) o, formItem(a, ((JSONObject) o).getString("Key"))).replace("|", " 至 ");
            int type = ((JSONObject) o).getIntValue("Type");
            if (!text.isEmpty() && type != 9 && type != 10 && sb.length() < 40) {
                sb.append(sb.length() > 0 ? "，" : "").append(text);
            }
        }
        return sb.toString();
    }

    /** One application item as the app's KeyValue (Key is the form's label). */
    private static JSONObject keyValue(JSONObject a, JSONObject item, JSONObject labels) {
        String code = item.getString("Key");
        JSONObject f = labels != null ? labels : formItem(a, code);
        int type = item.getIntValue("Type");
        JSONObject kv = o("Key", f != null ? f.getString("LabelName") : code, "Val", display(item, f), "Type", type);
        if (type == 9 || type == 10) {
            JSONArray files = new JSONArray();
            for (String name : display(item).split(",")) {
                JSONObject file = db().one("ResourceFile", "Key", name);
                if (file != null) {
                    files.add(o("NewName", file.getString("Key"), "OldName", file.getString("OldName"), "Size", file.getLongValue("Size")));
                }
            }
            kv.put("File", files);
        }
        if (item.get("Wiped") != null) {
            JSONArray rows = new JSONArray();
            for (Object o : item.getJSONArray("Wiped")) {
                JSONObject w = (JSONObject) o;
                rows.add(o("Money", w.getString("Money"), "Type", w.getString("Type"), "Desc", w.getString("Desc")));
            }
            kv.put("Wiped", o("Total", item.getString("WipedTotal"), "Items", rows));
        }
        JSONObject table = item.getJSONObject("Table");
        if (table != null) {
            JSONObject scheme = f != null ? f.getJSONObject("Table") : null;
            JSONArray rows = new JSONArray();
            for (Object o : table.getJSONArray("Items") != null ? table.getJSONArray("Items") : new JSONArray()) {
                JSONObject row = (JSONObject) o;
                JSONArray forms = new JSONArray();
                for (Object cell : row.getJSONArray("Forms") != null ? row.getJSONArray("Forms") : new JSONArray()) {
                    JSONObject c = (JSONObject) cell;
                    forms.add(keyValue(a, c, tableLabel(scheme, c.getString("Key"))));
                }
                rows.add(o("Number", row.getIntValue("Number"), "Items", forms, "Forms", forms));
            }
            JSONArray totals = new JSONArray();
            for (Object o : table.getJSONArray("Total") != null ? table.getJSONArray("Total") : new JSONArray()) {
                JSONObject t = (JSONObject) o;
                totals.add(o("Title", t.getString("Title"), "Val", t.getDoubleValue("Val"), "Result", t.getDoubleValue("Val")));
            }
            kv.put("Table", o("Title", scheme != null ? scheme.getString("Title") : "", "Items", rows, "Total", totals));
        }
        if (item.get("AnyTime") != null) {
            kv.put("AnyTime", item.getJSONObject("AnyTime"));
        }
        return kv;
    }

    private static JSONObject tableLabel(JSONObject table, String code) {
        if (table != null) {
            for (Object o : table.getJSONArray("Items")) {
                if (same(((JSONObject) o).get("LabelCode"), code)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject person(Object accountId, int entId) {
        JSONObject acc = account(accountId);
        JSONObject emp = employee(entId, acc.getIntValue("AccountID"));
        return o("Name", acc.getString("RealName"), "Picture", acc.getString("HeaderPictrue"),
                "Department", emp != null ? deptName(emp.get("DepartmentID")) : "",
                "Place", emp != null ? placeName(emp.get("PlaceID")) : "");
    }

    private static JSONObject visible(Req r) {
        JSONObject a = db().one("Apply", "ID", r.str("ID"));
        if (a == null || a.getIntValue("EnterpriseID") != r.entId()) {
            return null;
        }
        boolean mine = a.getIntValue("AccountID") == r.accountId() || auditorEntry(a, r.accountId()) != null
                || a.getJSONArray("Reminds").contains(r.accountId());
        return mine ? a : null;
    }

    private static StubServer.Result details(Req r) {
        JSONObject a = visible(r);
        if (a == null) {
            return fail("审批不存在");
        }
        JSONArray form = new JSONArray();
        JSONObject applicant = person(a.get("AccountID"), r.entId());
        form.add(o("Key", "申请人", "Val", applicant.getString("Name"), "Type", 1));
        form.add(o("Key", "所在部门", "Val", applicant.getString("Department"), "Type", 1));
        for (Object o : a.getJSONArray("Items")) {
            form.add(keyValue(a, (JSONObject) o, null));
        }
        JSONArray auditors = new JSONArray();
        JSONObject cur = current(a);
        for (Object o : a.getJSONArray("Auditors")) {
            JSONObject au = (JSONObject) o;
            JSONObject p = person(au.get("AccountID"), r.entId());
            int status = au.getIntValue("Status");
            p.put("Status", status);
            p.put("StatusName", status == 0 && au != cur ? "待审批" : AUDITOR_STATUS[status]);
            p.put("Suggestion", au.getString("Suggestion"));
            p.put("Time", au.getString("Time"));
            auditors.add(p);
        }
        JSONArray reminds = new JSONArray();
        for (Object id : a.getJSONArray("Reminds")) {
            reminds.add(person(id, r.entId()));
        }
        boolean myTurn = cur != null && cur.getIntValue("AccountID") == r.accountId();
        return ok(o("Form", form, "Auditor", auditors, "Remind", reminds,
                "Buttons", o("IsPass", myTurn, "IsRebut", myTurn, "IsRefuse", myTurn)));
    }

    /** status 1 agrees (on to the next auditor, passed after the last), 2 rebuts, 3 refuses. */
    private static StubServer.Result approve(Req r) {
        JSONObject a = db().one("Apply", "ID", r.str("ID"));
        JSONObject cur = a != null && a.getIntValue("EnterpriseID") == r.entId() ? current(a) : null;
        if (cur == null || cur.getIntValue("AccountID") != r.accountId()) {
            return fail("该审批不需要您处理");
        }
        int status = r.i("status");
        if (status < 1 || status > 3) {
            return fail("请选择审批操作");
        }
        cur.put("Status", status);
        cur.put("Suggestion", r.str("content"));
        cur.put("Time", time());
        if (status == 1) {
            a.put("Current", a.getIntValue("Current") + 1);
            if (a.getIntValue("Current") >= a.getJSONArray("Auditors").size()) {
                a.put("Status", 1);
                a.put("FinishTime", time());
            }
        } else {
            a.put("Status", status == 2 ? 3 : 2);
            a.put("FinishTime", time());
        }
        return ok(status == 1 ? "已同意" : status == 2 ? "已驳回" : "已拒绝", null);
    }

    private static StubServer.Result cancel(Req r) {
        JSONObject a = db().one("Apply", "ID", r.str("ID"));
        if (a == null || a.getIntValue("AccountID") != r.accountId() || a.getIntValue("Status") != 0) {
            return fail("该申请不能撤销");
        }
        for (Object o : a.getJSONArray("Auditors")) {
            if (((JSONObject) o).getIntValue("Status") > 0) {
                return fail("申请已在审批中，不能撤销");
            }
        }
        a.put("Status", 4);
        a.put("FinishTime", time());
        return ok("申请已撤销", null);
    }
}
