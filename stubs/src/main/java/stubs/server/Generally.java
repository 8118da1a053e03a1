// Part of the server stand-in (see StubServer): MobileService/Generally — login, SMS codes,
// registration, device and password recovery, version and share config, badges, feedback, crash logs.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.UUID;

final class Generally extends Api {

    static final int CODE_REGISTER = 10002;
    static final int CODE_DEVICE = 10003;
    static final int CODE_PASSWORD = 10004;
    static final int CODE_ADMIN = 10005;

    private static final SecureRandom random = new SecureRandom();

    static void register(Map<String, StubServer.Route> routes) {
        open(routes, "Generally/Login", Generally::login);
        open(routes, "Generally/SendVerifyCode", Generally::sendVerifyCode);
        open(routes, "Generally/Register", Generally::registerAccount);
        open(routes, "Generally/RegisterDevice", Generally::registerDevice);
        open(routes, "Generally/FindPassword", Generally::findPassword);
        open(routes, "Generally/GetVersion", r -> ok(config().getJSONObject("Version")));
        open(routes, "Generally/GetSysConfig", r -> ok(config().getJSONObject("SysConfig")));
        route(routes, "Generally/GetVocalPrintRate", r -> ok(o("VocalPrintRate", vocalPrintRate())));
        route(routes, "Generally/GetTotalBadge", r -> ok(o("UnReadNotice", Notice.unread(r),
                "UnApprovalApply", WorkFlow.waitingOn(r).size(), "ApprovelCount", Attendance.pendingManual(r))));
        route(routes, "Generally/FeedBack", r -> store("FeedBack", r, "反馈已提交，谢谢"));
        route(routes, "Generally/DeviceLog", r -> store("DeviceLog", r, "日志已上传"));
    }

    static JSONObject config() {
        return db().t("Config").get(0);
    }

    static int vocalPrintRate() {
        return config().getIntValue("VocalPrintRate");
    }

    private static StubServer.Result login(Req r) {
        JSONObject acc = db().one("Account", "Phone", r.str("Account"));
        if (acc == null || !acc.getString("Password").equals(r.str("Password"))) {
            return fail("账号或密码错误");
        }
        JSONArray devices = acc.getJSONArray("Devices");
        String device = r.str("deviceCode");
        if (!device.isEmpty()) {
            if (devices.isEmpty()) {
                devices.add(device);
            } else if (!devices.contains(device)) {
                return new StubServer.Result(-1004, "当前设备未注册，请验证手机号", null);
            }
        }
        String code = r.str("EnterpriseID");
        JSONObject ent = null;
        JSONObject emp = null;
        if (!code.isEmpty()) {
            ent = db().one("Enterprise", "Code", code);
            if (ent == null) {
                return fail("企业号不存在");
            }
            emp = employee(ent.getIntValue("ID"), acc.getIntValue("AccountID"));
            if (emp == null) {
                JSONObject apply = Enterprise.lastApply(ent.getIntValue("ID"), acc.getIntValue("AccountID"));
                int status = apply != null ? apply.getIntValue("Status") : -1;
                if (status == 0) {
                    return new StubServer.Result(-1002, "入职申请正在审核中", null);
                } else if (status == 2) {
                    return new StubServer.Result(-1003, "入职申请未通过", null);
                }
                return new StubServer.Result(-1001, "您还不是该企业的员工，请申请加入", null);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        db().t("Session").add(o("Token", token, "AccountID", acc.getIntValue("AccountID"),
                "EnterpriseID", ent != null ? ent.getIntValue("ID") : 0, "Device", device));
        r.newSession = token;
        JSONArray tags = new JSONArray();
        if (emp != null) {
            tags.add(code);
            tags.add("D" + emp.getIntValue("DepartmentID"));
        }
        boolean manager = emp != null && emp.getJSONArray("Power").contains("CZ_00022");
        return ok("登录成功", o("UID", acc.getString("UID"),
                "AccountID", acc.getIntValue("AccountID"),
                "ID", emp != null ? emp.getIntValue("ID") : 0,
                "GroupID", ent != null ? enterpriseGroupId(ent) : "",
                "IsManager", manager,
                "SAccountID", acc.getString("AccountID"),
                "Push", o("Alias", acc.getString("UID"), "Tags", tags)));
    }

    private static StubServer.Result sendVerifyCode(Req r) {
        String phone = r.str("Phone");
        int type = r.i("Type");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        boolean exists = db().one("Account", "Phone", phone) != null;
        if (type == CODE_REGISTER && exists) {
            return fail("该手机号已注册");
        }
        if (type != CODE_REGISTER && !exists) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        db().t("Sms").add(o("Phone", phone, "Type", type, "Code", code, "Time", time(), "Used", false));
        StubServer.log("SMS to " + phone + " (type " + type + "): verify code " + code);
        return ok("验证码已发送", null);
    }

    /** Takes the newest unused code of this type for this phone, sent in the last 10 minutes. */
    static boolean checkCode(String phone, int type, String code) {
        JSONObject last = null;
        for (JSONObject s : db().all("Sms", "Phone", phone)) {
            if (s.getIntValue("Type") == type) {
                last = s;
            }
        }
        if (last == null || last.getBooleanValue("Used") || !last.getString("Code").equals(code)
                || LocalDateTime.parse(last.getString("Time"), TIME).plus(Duration.ofMinutes(10)).isBefore(now())) {
            return false;
        }
        last.put("Used", true);
        return true;
    }

    private static StubServer.Result registerAccount(Req r) {
        String phone = r.str("Account");
        if (db().one("Account", "Phone", phone) != null) {
            return fail("该手机号已注册");
        }
        if (r.str("Password").length() < 6) {
            return fail("密码至少6位");
        }
        if (!checkCode(phone, CODE_REGISTER, r.str("Code"))) {
            return fail("验证码错误或已过期");
        }
        JSONArray devices = new JSONArray();
        if (!r.str("deviceCode").isEmpty()) {
            devices.add(r.str("deviceCode"));
        }
        JSONObject acc = db().insert("Account", "AccountID", o("Phone", phone, "Password", r.str("Password"),
                "RealName", r.str("RealName"), "Sex", 0, "Email", "", "HomeAddress", "", "PostalCode", "", "IDCard", "",
                "Age", 0, "HeaderPictrue", "", "IsVocalPrint", false, "Devices", devices, "IsRemind", false,
                "RemindSpace", 10, "IsForceVocalPrint", false));
        acc.put("UID", "u" + acc.getIntValue("AccountID"));
        return ok("注册成功", null);
    }

    private static StubServer.Result registerDevice(Req r) {
        JSONObject acc = db().one("Account", "Phone", r.str("Account"));
        if (acc == null) {
            return fail("该手机号未注册");
        }
        if (!checkCode(r.str("Account"), CODE_DEVICE, r.str("Code"))) {
            return fail("验证码错误或已过期");
        }
        JSONArray devices = acc.getJSONArray("Devices");
        if (!devices.contains(r.str("deviceCode"))) {
            devices.add(r.str("deviceCode"));
        }
        return ok("设备注册成功", null);
    }

    private static StubServer.Result findPassword(Req r) {
        JSONObject acc = db().one("Account", "Phone", r.str("Account"));
        if (acc == null) {
            return fail("该手机号未注册");
        }
        if (r.str("Password").length() < 6) {
            return fail("密码至少6位");
        }
        if (!checkCode(r.str("Account"), CODE_PASSWORD, r.str("Code"))) {
            return fail("验证码错误或已过期");
        }
        acc.put("Password", r.str("Password"));
        return ok("密码已重置，请重新登录", null);
    }

    private static StubServer.Result store(String table, Req r, String msg) {
        JSONObject row = new JSONObject(true);
        for (String f : new String[]{"DeviceType", "DeviceVersion", "AppVersion", "ErrorType", "Content"}) {
            row.put(f, r.s(f));
        }
        row.put("AccountID", r.accountId());
        row.put("Time", time());
        db().insert(table, "ID", row);
        return ok(msg, null);
    }
}
