// Part of the server stand-in (see StubServer): MobileService/Account — the employee and his
// profile, the contact structure of his enterprises, places, avatar, reminder and voiceprint
// settings, password and administrator hand-over.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Account extends Api {

    static final String[] ADMIN_POWERS = {"CZ_00014", "CZ_00015", "CZ_00016", "CZ_00017", "CZ_00018",
            "CZ_00019", "CZ_00020", "CZ_00021", "CZ_00022", "CZ_00023"};

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Account/GetEmployeeInfo", Account::employeeInfo);
        route(routes, "Account/GetEmployeeInfoByUID", r -> {
            JSONObject acc = accountByUid(r.str("UID"));
            return acc == null ? fail("用户不存在") : ok(userModel(employee(r.entId(), acc.getIntValue("AccountID")), acc));
        });
        route(routes, "Account/GetAllEmployees", r -> ok(structure(r)));
        route(routes, "Account/GetEmployees", r -> ok(structure(r)));
        route(routes, "Account/GetAllUser", r -> ok(allUsers(r)));
        route(routes, "Account/GetLoginUserInfo", r -> ok(profile(r.acc, r.ent)));
        route(routes, "Account/GetUserInfoDetails", r -> {
            JSONObject acc = accountByUid(r.str("UID"));
            return acc == null ? fail("用户不存在") : ok(profile(acc, r.ent));
        });
        route(routes, "Account/GetUserDetails", Account::userDetails);
        route(routes, "Account/GetMyEnterprise", Account::myEnterprises);
        route(routes, "Account/GetPlace", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject p : db().all("Place", "EnterpriseID", r.entId())) {
                rows.add(o("ID", p.getString("ID"), "PlaceName", p.getString("PlaceName")));
            }
            return ok(rows);
        });
        route(routes, "Account/ChangeHeaderPictrue", Account::changeAvatar);
        route(routes, "Account/GetUserConfig", r -> ok(remindConfig(r.acc)));
        route(routes, "Account/SetRemind", r -> {
            r.acc.put("IsRemind", r.b("IsRemind"));
            r.acc.put("RemindSpace", r.i("RemindSpace"));
            return ok("设置成功", remindConfig(r.acc));
        });
        route(routes, "Account/SetVocalPrint", Account::setVocalPrint);
        route(routes, "Account/ChangePassword", Account::changePassword);
        route(routes, "Account/ChangePower", Account::changePower);
    }

    private static StubServer.Result employeeInfo(Req r) {
        if (r.str("ID").isEmpty() || r.emp == null) {
            return ok(userData(r.emp, r.acc));
        }
        JSONObject emp = db().one("Employee", "ID", r.str("ID"));
        if (emp == null || emp.getIntValue("EnterpriseID") != r.entId()) {
            return fail("员工不存在");
        }
        return ok(userData(emp, account(emp.get("AccountID"))));
    }

    /** GetAllEmploysResData: me, my personal contacts, and each of my enterprises with its tree. */
    static JSONObject structure(Req r) {
        JSONArray enterprises = new JSONArray();
        for (JSONObject ent : enterprisesOf(r.accountId())) {
            JSONArray external = new JSONArray();
            for (JSONObject inv : Enterprise.externals(ent.getIntValue("ID"))) {
                external.add(externalModel(account(inv.get("AccountID")), ent));
            }
            enterprises.add(o("Logo", ent.getString("Logo"), "Name", ent.getString("Name"), "Code", ent.getString("Code"),
                    "Inner", departments(ent.getIntValue("ID"), 0, 0), "External", external));
        }
        return o("Info", userModel(r.emp, r.acc), "Personal", personalContacts(r), "Enterprise", enterprises);
    }

    /** The departments under parentId as DepartmentAndUsers, each with its employees and sub-departments. */
    private static JSONArray departments(int entId, int parentId, int level) {
        JSONArray items = new JSONArray();
        for (JSONObject d : db().all("Department", "ParentID", parentId)) {
            if (d.getIntValue("EnterpriseID") != entId) {
                continue;
            }
            JSONArray users = new JSONArray();
            for (JSONObject e : employees(entId)) {
                if (e.getIntValue("DepartmentID") == d.getIntValue("ID")) {
                    users.add(userModel(e, account(e.get("AccountID"))));
                }
            }
            items.add(o("Level", level, "ID", d.getString("ID"), "Name", d.getString("Name"), "Type", 0, "Img", "",
                    "Items", departments(entId, d.getIntValue("ID"), level + 1), "User", users));
        }
        return items;
    }

    /** People linked to me by an accepted invitation who are not in my current enterprise. */
    private static JSONArray personalContacts(Req r) {
        Map<Integer, JSONObject> people = new LinkedHashMap<>();
        for (JSONObject inv : db().t("Invite")) {
            if (inv.getIntValue("Status") != 1) {
                continue;
            }
            int other = inv.getIntValue("AccountID") == r.accountId() ? inv.getIntValue("InviterAccountID")
                    : inv.getIntValue("InviterAccountID") == r.accountId() ? inv.getIntValue("AccountID") : 0;
            if (other != 0 && employee(r.entId(), other) == null) {
                JSONObject acc = account(other);
                people.put(other, userModel(null, acc));
            }
        }
        return rows(new ArrayList<>(people.values()));
    }

    /** The flat contact list: my enterprise's employees, its external contacts, my personal contacts. */
    static JSONArray allUsers(Req r) {
        JSONArray rows = new JSONArray();
        if (r.ent != null) {
            for (JSONObject e : employees(r.entId())) {
                rows.add(userModel(e, account(e.get("AccountID"))));
            }
            for (JSONObject inv : Enterprise.externals(r.entId())) {
                rows.add(externalModel(account(inv.get("AccountID")), r.ent));
            }
        } else {
            rows.add(userModel(null, r.acc));
        }
        rows.addAll(personalContacts(r));
        return rows;
    }

    private static JSONObject myEmployeeItem(JSONObject emp) {
        JSONObject ent = enterprise(emp.get("EnterpriseID"));
        return o("Logo", ent.getString("Logo"), "Code", ent.getString("Code"), "EnterpriseName", ent.getString("Name"),
                "DepartmentName", deptName(emp.get("DepartmentID")), "PlaceName", placeName(emp.get("PlaceID")));
    }

    /** GetLoginUserInfoRes: the person, his place in the present enterprise, the others, his external ties. */
    static JSONObject profile(JSONObject acc, JSONObject currentEnt) {
        int accountId = acc.getIntValue("AccountID");
        JSONObject present = null;
        JSONArray moreover = new JSONArray();
        for (JSONObject e : db().all("Employee", "AccountID", accountId)) {
            if (e.getIntValue("Status") != 1) {
                continue;
            }
            boolean current = currentEnt != null ? e.getIntValue("EnterpriseID") == currentEnt.getIntValue("ID") : present == null;
            if (current && present == null) {
                present = myEmployeeItem(e);
            } else {
                moreover.add(myEmployeeItem(e));
            }
        }
        JSONArray external = new JSONArray();
        List<JSONObject> own = enterprisesOf(accountId);
        for (JSONObject inv : db().all("Invite", "AccountID", accountId)) {
            if (inv.getIntValue("Status") != 1) {
                continue;
            }
            JSONObject ent = enterprise(inv.get("EnterpriseID"));
            JSONObject inviter = account(inv.get("InviterAccountID"));
            JSONObject inviterEmp = employee(ent.getIntValue("ID"), inviter.getIntValue("AccountID"));
            JSONObject mine = own.isEmpty() ? null : own.get(0);
            JSONObject myEmp = mine != null ? employee(mine.getIntValue("ID"), accountId) : null;
            external.add(o("Logo", ent.getString("Logo"), "Code", ent.getString("Code"), "EnterpriseName", ent.getString("Name"),
                    "Inviter", o("Name", inviter.getString("RealName"),
                            "DepartmentName", inviterEmp != null ? deptName(inviterEmp.get("DepartmentID")) : "",
                            "PlaceName", inviterEmp != null ? placeName(inviterEmp.get("PlaceID")) : "",
                            "Phone", inviter.getString("Phone"), "Email", inviter.getString("Email"), "UID", inviter.getString("UID"),
                            "HeaderPictrue", inviter.getString("HeaderPictrue"), "Sex", inviter.getIntValue("Sex")),
                    "Invitee", o("Type", mine != null ? 1 : 2, "EnterpriseName", mine != null ? mine.getString("Name") : "",
                            "DepartmentName", myEmp != null ? deptName(myEmp.get("DepartmentID")) : "",
                            "PlaceName", myEmp != null ? placeName(myEmp.get("PlaceID")) : "",
                            "Logo", mine != null ? mine.getString("Logo") : "", "Code", mine != null ? mine.getString("Code") : "")));
        }
        return o("Name", acc.getString("RealName"), "UID", acc.getString("UID"), "Phone", acc.getString("Phone"),
                "HeaderPictrue", acc.getString("HeaderPictrue"), "Sex", acc.getIntValue("Sex"),
                "Info", o("Email", acc.getString("Email"), "HomeAddress", acc.getString("HomeAddress")),
                "Present", present, "Moreover", moreover, "External", external);
    }

    private static StubServer.Result userDetails(Req r) {
        JSONObject acc = accountByUid(r.str("UID"));
        if (acc == null) {
            return fail("用户不存在");
        }
        JSONObject ent = r.str("Code").isEmpty() ? null : db().one("Enterprise", "Code", r.str("Code"));
        if (ent == null || employee(ent.getIntValue("ID"), acc.getIntValue("AccountID")) == null) {
            List<JSONObject> own = enterprisesOf(acc.getIntValue("AccountID"));
            ent = own.isEmpty() ? null : own.get(0);
        }
        return ok(o("Name", acc.getString("RealName"), "HeaderPictrue", acc.getString("HeaderPictrue"), "Sex", acc.getIntValue("Sex"),
                "EnterpriseName", ent != null ? ent.getString("Name") : "", "Code", ent != null ? ent.getString("Code") : ""));
    }

    private static StubServer.Result myEnterprises(Req r) {
        JSONArray rows = new JSONArray();
        for (JSONObject e : db().all("Employee", "AccountID", r.accountId())) {
            if (e.getIntValue("Status") == 1) {
                JSONObject ent = enterprise(e.get("EnterpriseID"));
                rows.add(o("Name", ent.getString("Name"), "Code", ent.getString("Code"), "Type", 1,
                        "Power", e.getJSONArray("Power").contains("CZ_00018")));
            }
        }
        for (JSONObject inv : db().all("Invite", "AccountID", r.accountId())) {
            if (inv.getIntValue("Status") == 1) {
                JSONObject ent = enterprise(inv.get("EnterpriseID"));
                rows.add(o("Name", ent.getString("Name"), "Code", ent.getString("Code"), "Type", 2, "Power", false));
            }
        }
        return ok(rows);
    }

    private static StubServer.Result changeAvatar(Req r) {
        Req.Part file = r.file("oafile");
        if (file == null) {
            return fail("请选择图片");
        }
        String name = file.name;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String key = "avatar/" + r.uid() + "_" + System.currentTimeMillis() + ext;
        db().putFile(key, file.bytes, file.type);
        r.acc.put("HeaderPictrue", key);
        return ok("头像已更新", o("Path", key));
    }

    private static JSONObject remindConfig(JSONObject acc) {
        return o("IsRemind", acc.getBooleanValue("IsRemind"), "RemindSpace", acc.getIntValue("RemindSpace"),
                "IsForceVocalPrint", acc.getBooleanValue("IsForceVocalPrint"));
    }

    private static StubServer.Result setVocalPrint(Req r) {
        int target = r.i("AccountID", r.accountId());
        if (target != r.accountId() && (!hasPower(r, "CZ_00014") || employee(r.entId(), target) == null)) {
            return noPower();
        }
        account(target).put("IsVocalPrint", true);
        return ok("声纹已登记", null);
    }

    private static StubServer.Result changePassword(Req r) {
        if (!r.acc.getString("Password").equals(r.str("OldPassword"))) {
            return fail("原密码错误");
        }
        if (r.str("NewPassword").length() < 6) {
            return fail("新密码至少6位");
        }
        r.acc.put("Password", r.str("NewPassword"));
        for (JSONObject s : new ArrayList<>(db().all("Session", "AccountID", r.accountId()))) {
            if (!s.getString("Token").equals(r.cookie)) {
                db().t("Session").remove(s);
                db().t("Revoked").add(s);
            }
        }
        return ok("密码修改成功", null);
    }

    /** Hands the administrator powers to another employee, checked with a code sent to my phone. */
    private static StubServer.Result changePower(Req r) {
        if (r.emp == null || !hasPower(r, "CZ_00022")) {
            return noPower();
        }
        JSONObject target = employee(r.entId(), r.i("AccountID"));
        if (target == null || target == r.emp) {
            return fail("请选择本企业的其他员工");
        }
        if (!Generally.checkCode(r.acc.getString("Phone"), Generally.CODE_ADMIN, r.str("Code"))) {
            return fail("验证码错误或已过期");
        }
        JSONArray mine = r.emp.getJSONArray("Power");
        JSONArray theirs = target.getJSONArray("Power");
        for (String p : ADMIN_POWERS) {
            if (mine.remove(p) && !theirs.contains(p)) {
                theirs.add(p);
            }
        }
        return ok("管理员已变更", null);
    }
}
