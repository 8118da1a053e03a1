// Part of the server stand-in (see StubServer): MobileService/Enterprise — logo, enterprise names,
// the join-company application and its audit, and external contacts (invitations and their answers,
// each told over the IM by ImNotice).
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Enterprise extends Api {

    private static final String[] INVITE_STATUS = {"待确认", "已同意", "已拒绝", "已取消", "已移除"};

    static void register(Map<String, StubServer.Route> routes) {
        open(routes, "Enterprise/GetLogo", r -> r.ent == null ? fail("未加入企业") : ok(logo(r.ent)));
        route(routes, "Enterprise/SetLogo", Enterprise::setLogo);
        route(routes, "Enterprise/GetEnterpriseInfoByCode", r -> {
            JSONObject ent = db().one("Enterprise", "Code", r.str("Code"));
            return ent == null ? fail("企业不存在") : ok(o("Name", ent.getString("Name")));
        });
        route(routes, "Enterprise/GetEnterpriseInfo", r -> {
            JSONObject acc = accountByUid(r.str("UID"));
            List<JSONObject> ents = acc != null ? enterprisesOf(acc.getIntValue("AccountID")) : Collections.emptyList();
            return ents.isEmpty() ? fail("该用户未加入企业") : ok(o("Name", ents.get(0).getString("Name")));
        });
        open(routes, "Enterprise/ApplyJoinCompany", Enterprise::applyJoin);
        route(routes, "Enterprise/ApplyList", Enterprise::applyList);
        route(routes, "Enterprise/ApplyApproval", Enterprise::applyApproval);
        route(routes, "Enterprise/RevokeReject", Enterprise::revokeReject);
        route(routes, "Enterprise/GetSearchPeople", Enterprise::searchPeople);
        route(routes, "Enterprise/ApplyJoin", Enterprise::invite);
        route(routes, "Enterprise/GetApplyList", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject inv : reversed(db().all("Invite", "EnterpriseID", r.entId()))) {
                rows.add(inviteRow(inv, account(inv.get("AccountID")), ownEnterpriseName(inv.getIntValue("AccountID"))));
            }
            return ok(rows);
        });
        route(routes, "Enterprise/GetMyInvite", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject inv : reversed(db().all("Invite", "AccountID", r.accountId()))) {
                if (inv.getIntValue("Status") != 3) {
                    rows.add(inviteRow(inv, account(inv.get("InviterAccountID")), enterprise(inv.get("EnterpriseID")).getString("Name")));
                }
            }
            return ok(rows);
        });
        route(routes, "Enterprise/SureApply", Enterprise::answerInvite);
        route(routes, "Enterprise/CancelInvite", r -> {
            JSONObject inv = db().one("Invite", "ID", r.str("ID"));
            if (inv == null || inv.getIntValue("EnterpriseID") != r.entId() || inv.getIntValue("Status") != 0) {
                return fail("该邀请不能撤销");
            }
            inv.put("Status", 3);
            inv.put("DealDate", time());
            return ok("邀请已撤销", null);
        });
        route(routes, "Enterprise/GetInvite", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject inv : externals(r.entId())) {
                JSONObject acc = account(inv.get("AccountID"));
                JSONObject row = inviteRow(inv, acc, ownEnterpriseName(acc.getIntValue("AccountID")));
                row.put("HeaderPictrue", acc.getString("HeaderPictrue"));
                rows.add(row);
            }
            return ok(rows);
        });
        route(routes, "Enterprise/RemoveOutPeople", r -> {
            if (!hasPower(r, "CZ_00021")) {
                return noPower();
            }
            JSONObject acc = accountByUid(r.str("UID"));
            for (JSONObject inv : externals(r.entId())) {
                if (acc != null && inv.getIntValue("AccountID") == acc.getIntValue("AccountID")) {
                    inv.put("Status", 4);
                    inv.put("DealDate", time());
                    return ok("已移除外部联系人", null);
                }
            }
            return fail("该用户不是外部联系人");
        });
    }

    static JSONObject logo(JSONObject ent) {
        return o("Logo", ent.getString("Logo"), "Name", ent.getString("Name"), "Key", ent.getString("Code"));
    }

    private static StubServer.Result setLogo(Req r) {
        if (!hasPower(r, "CZ_00015")) {
            return noPower();
        }
        Req.Part file = r.file("Logo");
        if (file == null) {
            return fail("请选择图片");
        }
        String key = "logo/" + r.ent.getString("Code") + "_" + System.currentTimeMillis() + ".png";
        db().putFile(key, file.bytes, file.type);
        r.ent.put("Logo", key);
        return ok("企业logo已更新", logo(r.ent));
    }

    static JSONObject lastApply(int entId, int accountId) {
        JSONObject last = null;
        for (JSONObject a : db().all("JoinApply", "AccountID", accountId)) {
            if (a.getIntValue("EnterpriseID") == entId) {
                last = a;
            }
        }
        return last;
    }

    /** The accepted invitations of an enterprise: its external contacts. */
    static List<JSONObject> externals(int entId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject inv : db().all("Invite", "EnterpriseID", entId)) {
            if (inv.getIntValue("Status") == 1) {
                out.add(inv);
            }
        }
        return out;
    }

    private static List<JSONObject> reversed(List<JSONObject> list) {
        Collections.reverse(list);
        return list;
    }

    private static String ownEnterpriseName(int accountId) {
        List<JSONObject> own = enterprisesOf(accountId);
        return own.isEmpty() ? "" : own.get(0).getString("Name");
    }

    private static StubServer.Result applyJoin(Req r) {
        JSONObject acc = db().one("Account", "Phone", r.str("Account"));
        if (acc == null || !acc.getString("Password").equals(r.str("Password"))) {
            return fail("账号或密码错误");
        }
        JSONObject ent = db().one("Enterprise", "Code", r.str("Code"));
        if (ent == null) {
            return fail("企业号不存在");
        }
        int accountId = acc.getIntValue("AccountID");
        if (employee(ent.getIntValue("ID"), accountId) != null) {
            return fail("您已是该企业的员工");
        }
        JSONObject last = lastApply(ent.getIntValue("ID"), accountId);
        if (last != null && last.getIntValue("Status") == 0) {
            return fail("您的申请正在审核中");
        }
        db().insert("JoinApply", "ID", o("EnterpriseID", ent.getIntValue("ID"), "AccountID", accountId, "Status", 0,
                "ApplyTime", time(), "DealTime", "", "IsCancel", false, "Content", ""));
        return ok("申请已提交，请等待审核", null);
    }

    private static StubServer.Result applyList(Req r) {
        if (!hasPower(r, "CZ_00022")) {
            return noPower();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : reversed(db().all("JoinApply", "EnterpriseID", r.entId()))) {
            if (a.getIntValue("Status") == r.i("status")) {
                JSONObject acc = account(a.get("AccountID"));
                list.add(o("ID", a.getString("ID"), "Name", acc.getString("RealName"), "PhoneNumber", acc.getString("Phone"),
                        "ApplyTime", a.getString("ApplyTime"), "DealTime", a.getString("DealTime"),
                        "IsCancel", a.getBooleanValue("IsCancel"), "HeadPicture", acc.getString("HeaderPictrue")));
            }
        }
        return ok(pageRows(list, r));
    }

    /** Status 1 takes the applicant on in the department and place given; 2 rejects with a reason. */
    private static StubServer.Result applyApproval(Req r) {
        if (!hasPower(r, "CZ_00022")) {
            return noPower();
        }
        JSONObject apply = db().one("JoinApply", "ID", r.str("id"));
        if (apply == null || apply.getIntValue("EnterpriseID") != r.entId() || apply.getIntValue("Status") != 0) {
            return fail("该申请已处理");
        }
        JSONObject acc = account(apply.get("AccountID"));
        if (r.i("status") == 2) {
            apply.put("Status", 2);
            apply.put("Content", r.str("content"));
            apply.put("DealTime", time());
            return ok("已拒绝该申请", null);
        }
        JSONObject dept = db().one("Department", "ID", r.str("departmentID"));
        JSONObject place = db().one("Place", "ID", r.str("placeID"));
        if (dept == null || dept.getIntValue("EnterpriseID") != r.entId() || place == null || place.getIntValue("EnterpriseID") != r.entId()) {
            return fail("请选择部门和职位");
        }
        String idcard = r.str("idcard");
        if (!idcard.isEmpty() && !r.b("pass")) {
            for (JSONObject e : employees(r.entId())) {
                JSONObject other = account(e.get("AccountID"));
                if (idcard.equals(other.getString("IDCard"))) {
                    return new StubServer.Result(-20, "身份证号" + idcard + "已登记为员工" + other.getString("RealName") + "，确定继续吗？", null);
                }
            }
        }
        if (!idcard.isEmpty()) {
            acc.put("IDCard", idcard);
        }
        db().insert("Employee", "ID", o("EnterpriseID", r.entId(), "AccountID", acc.getIntValue("AccountID"),
                "DepartmentID", dept.getIntValue("ID"), "PlaceID", place.getIntValue("ID"),
                "JoinTime", now().format(SLASH_TIME), "IsCreator", false, "Status", 1, "Power", new JSONArray()));
        JSONObject all = db().one("Group", "GroupID", enterpriseGroupId(r.ent));
        if (all != null && !all.getJSONArray("Members").contains(acc.getIntValue("AccountID"))) {
            all.getJSONArray("Members").add(acc.getIntValue("AccountID"));
        }
        Message.syncIm();
        apply.put("Status", 1);
        apply.put("Content", r.str("content"));
        apply.put("DealTime", time());
        return ok(acc.getString("RealName") + "已加入企业", null);
    }

    private static StubServer.Result revokeReject(Req r) {
        if (!hasPower(r, "CZ_00022")) {
            return noPower();
        }
        JSONObject apply = db().one("JoinApply", "ID", r.str("ID"));
        if (apply == null || apply.getIntValue("EnterpriseID") != r.entId() || apply.getIntValue("Status") != 2) {
            return fail("只能撤销已拒绝的申请");
        }
        apply.put("Status", 0);
        apply.put("DealTime", "");
        return ok("已撤销拒绝，申请回到待审核", null);
    }

    private static JSONObject pendingOrAccepted(int entId, int accountId) {
        for (JSONObject inv : db().all("Invite", "AccountID", accountId)) {
            if (inv.getIntValue("EnterpriseID") == entId && inv.getIntValue("Status") <= 1) {
                return inv;
            }
        }
        return null;
    }

    private static StubServer.Result searchPeople(Req r) {
        JSONArray rows = new JSONArray();
        for (JSONObject acc : db().t("Account")) {
            int id = acc.getIntValue("AccountID");
            if (!r.str("Phone").isEmpty() && acc.getString("Phone").equals(r.str("Phone")) && employee(r.entId(), id) == null) {
                JSONObject inv = pendingOrAccepted(r.entId(), id);
                int status = inv != null ? inv.getIntValue("Status") : -1;
                rows.add(o("ID", acc.getString("AccountID"), "UserName", acc.getString("RealName"),
                        "EnterpriseName", ownEnterpriseName(id), "Status", status,
                        "StatusName", status == 0 ? "已邀请" : status == 1 ? "外部联系人" : "邀请"));
            }
        }
        return ok(rows);
    }

    private static StubServer.Result invite(Req r) {
        if (!hasPower(r, "CZ_00021")) {
            return noPower();
        }
        JSONObject acc = account(r.str("ID"));
        if (acc == null || employee(r.entId(), acc.getIntValue("AccountID")) != null) {
            return fail("该用户不能邀请");
        }
        if (pendingOrAccepted(r.entId(), acc.getIntValue("AccountID")) != null) {
            return fail("已邀请过该用户");
        }
        JSONObject inv = db().insert("Invite", "ID", o("EnterpriseID", r.entId(), "InviterAccountID", r.accountId(),
                "AccountID", acc.getIntValue("AccountID"), "Status", 0, "ApplyDate", time(), "DealDate", ""));
        ImNotice.invite(r.acc, r.ent, acc, inv.getString("ApplyDate"));
        return ok("邀请已发送", null);
    }

    private static JSONObject inviteRow(JSONObject inv, JSONObject person, String enterpriseName) {
        int status = inv.getIntValue("Status");
        return o("ID", inv.getString("ID"), "UID", person.getString("UID"), "UserName", person.getString("RealName"),
                "EnterpriseName", enterpriseName, "Status", status, "StatusName", INVITE_STATUS[status],
                "ApplyDate", inv.getString("ApplyDate"), "DealDate", inv.getString("DealDate"), "Sex", person.getIntValue("Sex"));
    }

    /** The invitee answers: Status 2 agrees, 1 refuses. */
    private static StubServer.Result answerInvite(Req r) {
        JSONObject inv = db().one("Invite", "ID", r.str("ID"));
        if (inv == null || inv.getIntValue("AccountID") != r.accountId() || inv.getIntValue("Status") != 0) {
            return fail("该邀请已处理");
        }
        boolean agree = r.i("Status") == 2;
        inv.put("Status", agree ? 1 : 2);
        inv.put("DealDate", time());
        ImNotice.result(account(inv.get("InviterAccountID")), r.acc, inv, agree ? 2 : 1);
        return ok(agree ? "已同意，成为" + enterprise(inv.get("EnterpriseID")).getString("Name") + "的外部联系人" : "已拒绝邀请", null);
    }
}
