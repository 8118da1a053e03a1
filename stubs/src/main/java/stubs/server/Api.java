// Part of the server stand-in (see StubServer): what the controllers share — the envelope, record
// look-ups, times, paging, and the user rows in the field names that the app's models read.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class Api {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SLASH_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static void route(Map<String, StubServer.Route> routes, String path, StubServer.Handler h) {
        routes.put(path, new StubServer.Route(h, false));
    }

    static void open(Map<String, StubServer.Route> routes, String path, StubServer.Handler h) {
        routes.put(path, new StubServer.Route(h, true));
    }

    // ------------------------------------------------------------------ envelope

    static StubServer.Result ok(String msg, Object rows) {
        return new StubServer.Result(1, msg, rows);
    }

    static StubServer.Result ok(Object rows) {
        return ok("操作成功", rows);
    }

    static StubServer.Result fail(String msg) {
        return new StubServer.Result(0, msg, null);
    }

    static StubServer.Result noPower() {
        return fail("您没有该操作的权限");
    }

    /** A JSON object from key, value, key, value... in that order. */
    static JSONObject o(Object... kv) {
        JSONObject obj = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            obj.put((String) kv[i], kv[i + 1]);
        }
        return obj;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static <T> List<T> page(List<T> list, Req r) {
        int from = Math.min(r.skip(), list.size());
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + r.rows())));
    }

    static JSONArray pageRows(List<JSONObject> list, Req r) {
        return rows(page(list, r));
    }

    static JSONArray rows(List<JSONObject> list) {
        JSONArray rows = new JSONArray();
        rows.addAll(list);
        return rows;
    }

    // ------------------------------------------------------------------ times

    static LocalDateTime now() {
        return LocalDateTime.now(StubServer.clock);
    }

    static LocalDate today() {
        return LocalDate.now(StubServer.clock);
    }

    static String time() {
        return now().format(TIME);
    }

    // ------------------------------------------------------------------ records

    static Store db() {
        return StubServer.store;
    }

    static JSONObject account(Object accountId) {
        return db().one("Account", "AccountID", accountId);
    }

    static JSONObject accountByUid(String uid) {
        JSONObject a = db().one("Account", "UID", uid);
        return a != null ? a : db().one("Account", "Phone", uid);
    }

    static JSONObject enterprise(Object id) {
        return db().one("Enterprise", "ID", id);
    }

    /** The active employee record of this account in this enterprise, or null. */
    static JSONObject employee(int entId, int accountId) {
        for (JSONObject e : db().all("Employee", "AccountID", accountId)) {
            if (e.getIntValue("EnterpriseID") == entId && e.getIntValue("Status") == 1) {
                return e;
            }
        }
        return null;
    }

    static List<JSONObject> employees(int entId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : db().all("Employee", "EnterpriseID", entId)) {
            if (e.getIntValue("Status") == 1) {
                out.add(e);
            }
        }
        return out;
    }

    static List<JSONObject> enterprisesOf(int accountId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : db().all("Employee", "AccountID", accountId)) {
            if (e.getIntValue("Status") == 1) {
                out.add(enterprise(e.get("EnterpriseID")));
            }
        }
        return out;
    }

    static String deptName(Object id) {
        JSONObject d = db().one("Department", "ID", id);
        return d != null ? d.getString("Name") : "";
    }

    static String placeName(Object id) {
        JSONObject p = db().one("Place", "ID", id);
        return p != null ? p.getString("PlaceName") : "";
    }

    static String name(Object accountId) {
        JSONObject a = account(accountId);
        return a != null ? a.getString("RealName") : "";
    }

    /** The department and all below it. */
    static List<Integer> deptTree(int deptId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(deptId);
        for (int i = 0; i < ids.size(); i++) {
            for (JSONObject d : db().all("Department", "ParentID", ids.get(i))) {
                ids.add(d.getIntValue("ID"));
            }
        }
        return ids;
    }

    static boolean hasPower(Req r, String code) {
        return r.emp != null && r.emp.getJSONArray("Power").contains(code);
    }

    static String enterpriseGroupId(JSONObject ent) {
        return "L_" + ent.getIntValue("ID") + "_" + ent.getString("Code");
    }

    // ------------------------------------------------------------------ rows

    /** A UserModel: an employee (emp may be null for a user without enterprise) and his account. */
    static JSONObject userModel(JSONObject emp, JSONObject acc) {
        JSONObject ent = emp != null ? enterprise(emp.get("EnterpriseID")) : null;
        JSONObject u = o("ID", emp != null ? emp.getIntValue("ID") : 0,
                "AccountID", acc.getIntValue("AccountID"),
                "UID", acc.getString("UID"),
                "SAccountID", acc.getString("AccountID"),
                "RealName", acc.getString("RealName"),
                "ContactNumber", acc.getString("Phone"),
                "HeaderPictrue", acc.getString("HeaderPictrue"),
                "Sex", acc.getIntValue("Sex"),
                "Email", acc.getString("Email"),
                "HomeAddress", acc.getString("HomeAddress"),
                "PostalCode", acc.getString("PostalCode"),
                "IDCard", acc.getString("IDCard"),
                "Age", acc.getIntValue("Age"),
                "IsVocalPrint", acc.getBooleanValue("IsVocalPrint"),
                "Flag", 1);
        if (emp != null) {
            u.put("DepartmentID", emp.getIntValue("DepartmentID"));
            u.put("DepartmentName", deptName(emp.get("DepartmentID")));
            u.put("PlaceID", emp.getIntValue("PlaceID"));
            u.put("PlaceName", placeName(emp.get("PlaceID")));
            u.put("JoinTime", emp.getString("JoinTime"));
            u.put("Quality", 1);
            u.put("EnterpriseName", ent.getString("Name"));
            u.put("Code", ent.getString("Code"));
            u.put("BelongUniqueAccount", acc.getString("Phone") + "_" + ent.getString("Code"));
        }
        return u;
    }

    /** A UserData: the UserModel with the power codes and the employee's state. */
    static JSONObject userData(JSONObject emp, JSONObject acc) {
        JSONObject u = userModel(emp, acc);
        u.put("Power", emp != null ? emp.getJSONArray("Power") : new JSONArray());
        u.put("IsCreator", emp != null && emp.getBooleanValue("IsCreator"));
        u.put("Status", emp != null ? emp.getIntValue("Status") : 1);
        u.put("QuitTime", emp != null ? emp.getString("QuitTime") : null);
        return u;
    }

    /** An external contact of enterprise ent as a UserModel (Quality 2, opened under ExternalCode). */
    static JSONObject externalModel(JSONObject acc, JSONObject ent) {
        JSONObject u = userModel(null, acc);
        List<JSONObject> own = enterprisesOf(acc.getIntValue("AccountID"));
        u.put("Quality", 2);
        u.put("Code", ent.getString("Code"));
        u.put("ExternalCode", own.isEmpty() ? "" : own.get(0).getString("Code"));
        u.put("EnterpriseName", own.isEmpty() ? "" : own.get(0).getString("Name"));
        return u;
    }
}
