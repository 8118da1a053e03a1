// Part of the server stand-in (see StubServer): MobileService/Attendance — shift schemes with their
// geofence, the voice sign-in (fence and voiceprint-rate checks), month and day records, holidays,
// department summaries, the day's abnormal list (a late or early punch is told to the sign-error
// row's group), and manual sign-in with its audit.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All routes read and change in-memory tables through db(). A scheme is found by walking up the
 * employee's department chain and, failing that, taking a shift that names no departments.
 * Holidays match on month and day only, so each one repeats every year. Punches are stored rows
 * keyed by account, date, slot and punch type. dayPunches adds leave rows (status 4) and missed
 * rows (-9) that are never stored, and the month summaries and the abnormal list are rebuilt from
 * it on every call. A manual sign-in inserts or marks a punch and links a Manual row to it, and
 * approving that row rewrites the punch's status.
 */
final class Attendance extends Api {

    static final String[] SLOTS = {"AM", "PM", "WS"};
    static final String[] SLOT_NAMES = {"上午班", "下午班", "晚班"};

    static void register(Map<String, StubServer.Route> routes) {
        route(routes, "Attendance/QuickSign", Attendance::quickSign);
        route(routes, "Attendance/GetMonthRecords", Attendance::monthRecords);
        route(routes, "Attendance/GetMonthScheme", Attendance::monthScheme);
        route(routes, "Attendance/GetThreeMonthScheme", Attendance::threeMonthScheme);
        route(routes, "Attendance/GetDayRecords", r -> {
            JSONArray rows = new JSONArray();
            rows.addAll(punches(r.accountId(), today()));
            return ok(rows);
        });
        route(routes, "Attendance/GetDayScheme", r -> {
            JSONObject shift = r.emp != null ? shiftOf(r.emp) : null;
            return shift == null ? fail("没有排班") : ok(scheduleModel(shift, today()));
        });
        route(routes, "Attendance/GetHoliday", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject h : db().t("Holiday")) {
                rows.add(o("Date", today().getYear() + "-" + h.getString("Date"), "Desction", h.getString("Desction"),
                        "IsRecess", h.getBooleanValue("IsRecess")));
            }
            return ok(rows);
        });
        route(routes, "Attendance/GetAttendanceData", Attendance::summaryList);
        route(routes, "Attendance/GetAttendanceTotal", Attendance::summaryTotal);
        route(routes, "Attendance/GetTodayAbnormal", Attendance::dayAbnormal);
        route(routes, "Attendance/GetToken", r -> Resource.token(r, "sign", null));
        route(routes, "Attendance/ManualSign", Attendance::manualSign);
        route(routes, "Attendance/ManualList", Attendance::manualList);
        route(routes, "Attendance/ManualDetails", Attendance::manualDetails);
        route(routes, "Attendance/ManualApprove", Attendance::manualApprove);
    }

    // ------------------------------------------------------------------ schemes

    /** The shift scheme of an employee: one naming his department or one above it, else the enterprise's. */
    static JSONObject shiftOf(JSONObject emp) {
        int entId = emp.getIntValue("EnterpriseID");
        JSONObject dept = db().one("Department", "ID", emp.get("DepartmentID"));
        while (dept != null) {
            for (JSONObject s : db().all("Shift", "EnterpriseID", entId)) {
                if (s.getJSONArray("DepartmentIDs").contains(dept.getIntValue("ID"))) {
                    return s;
                }
            }
            dept = db().one("Department", "ID", dept.get("ParentID"));
        }
        for (JSONObject s : db().all("Shift", "EnterpriseID", entId)) {
            if (s.getJSONArray("DepartmentIDs").isEmpty()) {
                return s;
            }
        }
        return null;
    }

    static String holiday(LocalDate d) {
        for (JSONObject h : db().t("Holiday")) {
            if (h.getBooleanValue("IsRecess") && h.getString("Date").equals(String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth()))) {
                return h.getString("Desction");
            }
        }
        return null;
    }

    static boolean workday(JSONObject shift, LocalDate d) {
        return shift.getJSONArray("WorkDays").contains(d.getDayOfWeek().getValue()) && holiday(d) == null;
    }

    /** The slots (AM, PM, WS) that the shift has on a working day. */
    static List<String> slots(JSONObject shift) {
        List<String> out = new ArrayList<>();
        for (String slot : SLOTS) {
            if (shift.getJSONArray(slot) != null) {
                out.add(slot);
            }
        }
        return out;
    }

    static LocalTime start(JSONObject shift, String slot) {
        return LocalTime.parse(shift.getJSONArray(slot).getString(0));
    }

    static LocalTime end(JSONObject shift, String slot) {
        return LocalTime.parse(shift.getJSONArray(slot).getString(1));
    }

    /** A day's times in the fields of the app's shift models; IsAM etc. are true where the slot is off. */
    private static JSONObject times(JSONObject shift, LocalDate d, JSONObject row) {
        boolean work = workday(shift, d);
        for (String slot : SLOTS) {
            JSONArray t = shift.getJSONArray(slot);
            row.put("Is" + slot, !work || t == null);
            row.put(slot + "StartTime", t != null ? t.getString(0) : "");
            row.put(slot + "EndTime", t != null ? t.getString(1) : "");
        }
        return row;
    }

    /** ScheduleModel: one day of the scheme, with its sign-in windows and the geofence. */
    static JSONObject scheduleModel(JSONObject shift, LocalDate d) {
        String holiday = holiday(d);
        JSONObject row = o("Month", d.getMonthValue(), "Day", d.getDayOfMonth(),
                "Desction", holiday != null ? holiday : workday(shift, d) ? "" : "休息");
        times(shift, d, row);
        for (String f : new String[]{"SignInTime", "BeLateTime", "LeaveEarlyTime", "SignOutTime", "Radius"}) {
            row.put(f, shift.getIntValue(f));
        }
        for (String f : new String[]{"Lat", "Lng", "Name", "Address"}) {
            row.put(f, shift.getString(f));
        }
        return row;
    }

    private static StubServer.Result monthScheme(Req r) {
        JSONObject emp = target(r);
        if (r.emp == null) {
            return fail("请先加入企业");
        } else if (emp == null) {
            return noPower();
        }
        JSONObject shift = shiftOf(emp);
        JSONArray rows = new JSONArray();
        YearMonth month = YearMonth.of(r.i("Year", today().getYear()), r.i("Month", today().getMonthValue()));
        for (int day = 1; shift != null && day <= month.lengthOfMonth(); day++) {
            if (workday(shift, month.atDay(day))) {
                rows.add(scheduleModel(shift, month.atDay(day)));
            }
        }
        return ok(rows);
    }

    /** SchemeFlag of every day from last month to next month (leave and overtime forms pick from them). */
    private static StubServer.Result threeMonthScheme(Req r) {
        JSONObject shift = r.emp != null ? shiftOf(r.emp) : null;
        if (shift == null) {
            return fail("没有排班");
        }
        JSONArray rows = new JSONArray();
        LocalDate first = today().withDayOfMonth(1).minusMonths(1);
        for (LocalDate d = first; d.isBefore(first.plusMonths(3)); d = d.plusDays(1)) {
            rows.add(times(shift, d, o("Year", d.getYear(), "Month", d.getMonthValue(), "Day", d.getDayOfMonth())));
        }
        return ok(rows);
    }

    /** The employee whose records are asked for: me, or (with the sign-summary power) one of my enterprise. */
    private static JSONObject target(Req r) {
        String id = r.str("AccountID");
        if (id.isEmpty() || id.equals(r.acc.getString("AccountID"))) {
            return r.emp;
        }
        return hasPower(r, "CZ_00020") ? employee(r.entId(), r.i("AccountID")) : null;
    }

    // ------------------------------------------------------------------ punches

    static JSONObject punch(int accountId, LocalDate d, String slot, int punchType) {
        for (JSONObject p : db().all("Punch", "AccountID", accountId)) {
            if (p.getString("Date").equals(d.toString()) && p.getString("AttendanceTypeName").equals(slot)
                    && p.getIntValue("PunchType") == punchType) {
                return p;
            }
        }
        return null;
    }

    static List<JSONObject> punches(int accountId, LocalDate d) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : db().all("Punch", "AccountID", accountId)) {
            if (p.getString("Date").equals(d.toString())) {
                out.add(p);
            }
        }
        return out;
    }

    static String statusName(int status) {
        switch (status) {
            case 1: return "正常";
            case 2: return "迟到";
            case 3: return "早退";
            case 4: return "请假";
            case 6: return "待审核";
            default: return "缺卡";
        }
    }

    private static JSONObject newPunch(JSONObject emp, LocalDate d, String slot, int punchType, int status) {
        int index = java.util.Arrays.asList(SLOTS).indexOf(slot);
        return o("AccountID", emp.getIntValue("AccountID"), "EnterpriseID", emp.getIntValue("EnterpriseID"),
                "Date", d.toString(), "Year", d.getYear(), "Month", d.getMonthValue(), "Day", d.getDayOfMonth(),
                "AttendanceType", index + 1, "AttendanceTypeName", slot, "PunchType", punchType,
                "PunchTypeName", punchType == 1 ? "签到" : "签退", "PunchStatus", status, "PunchStatusName", statusName(status),
                "IsExplain", false, "ExplainType", -1, "ExplainTypeName", "", "ExplainDesction", "", "ExplainResult", "");
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The voice sign-in. The app sends the longitude in Lat and the latitude in Lng (IsvVerifyActivity
     * passes (lng, lat) to QuickSignParam(lat, lng)); they are read that way. The punch goes to the
     * slot whose window (SignInTime minutes before its start to SignOutTime minutes after its end)
     * holds now, the later slot once the earlier one has ended unless the earlier one has a sign-in and
     * no sign-out (then the punch is its sign-out): a sign-in while the slot has none and
     * has not ended (late after BeLateTime minutes), else a sign-out (early before LeaveEarlyTime
     * minutes to the end; a later sign-out replaces an earlier one).
     */
    private static StubServer.Result quickSign(Req r) {
        if (r.emp == null) {
            return fail("请先加入企业");
        }
        int rate = Generally.vocalPrintRate();
        if (r.i("VocalPrintRate") < rate) {
            return new StubServer.Result(-1005, "声纹精度已调整，请重新验证", o("VocalPrintRate", rate));
        }
        JSONObject shift = shiftOf(r.emp);
        LocalDateTime now = now();
        LocalDate day = now.toLocalDate();
        if (shift == null || !workday(shift, day)) {
            return fail("今天没有排班");
        }
        double lng = r.d("Lat"), lat = r.d("Lng");
        double meters = distance(lat, lng, Double.parseDouble(shift.getString("Lat")), Double.parseDouble(shift.getString("Lng")));
        if (meters > shift.getIntValue("Radius")) {
            return fail("不在考勤范围内，距" + shift.getString("Name") + Math.round(meters) + "米");
        }
        LocalTime t = now.toLocalTime();
        int accountId = r.accountId();
        String slot = null;
        for (String s : slots(shift)) {
            boolean open = !t.isBefore(start(shift, s).minusMinutes(shift.getIntValue("SignInTime")))
                    && !t.isAfter(end(shift, s).plusMinutes(shift.getIntValue("SignOutTime")));
            boolean signOutDue = slot != null && punch(accountId, day, slot, 1) != null && punch(accountId, day, slot, -1) == null;
            if (open && (slot == null || !t.isBefore(end(shift, slot)) && !signOutDue)) {
                slot = s;
            }
        }
        if (slot == null) {
            return fail("当前不在打卡时间内");
        }
        JSONObject signIn = punch(accountId, day, slot, 1);
        JSONObject p;
        if (signIn == null && t.isBefore(end(shift, slot))) {
            int status = t.isAfter(start(shift, slot).plusMinutes(shift.getIntValue("BeLateTime"))) ? 2 : 1;
            p = newPunch(r.emp, day, slot, 1, status);
        } else {
            int status = t.isBefore(end(shift, slot).minusMinutes(shift.getIntValue("LeaveEarlyTime"))) ? 3 : 1;
            JSONObject old = punch(accountId, day, slot, -1);
            if (old != null) {
                db().t("Punch").remove(old);
            }
            p = newPunch(r.emp, day, slot, -1, status);
        }
        p.put("PunchTime", now.format(TIME));
        p.put("Lat", String.valueOf(lat));
        p.put("Lng", String.valueOf(lng));
        p.put("Name", shift.getString("Name"));
        p.put("Address", shift.getString("Address"));
        db().insert("Punch", "ID", p);
        if (p.getIntValue("PunchStatus") != 1) {
            Message.signError(r.ent, name(r.emp.get("AccountID")) + " " + SLOT_NAMES[slotIndex(slot, 0)]
                    + p.getString("PunchTypeName") + p.getString("PunchStatusName"));
        }
        return ok(p.getIntValue("PunchType") == 1 ? "签到成功" : "签退成功",
                o("PunchStatus", p.getIntValue("PunchStatus"), "PunchStatusName", p.getString("PunchStatusName"),
                        "PunchTime", p.getString("PunchTime"), "PunchType", p.getIntValue("PunchType"),
                        "PunchTypeName", p.getString("PunchTypeName"), "AttendanceType", slot, "VocalPrintRate", rate));
    }

    private static StubServer.Result monthRecords(Req r) {
        JSONObject emp = target(r);
        if (r.emp == null) {
            return fail("请先加入企业");
        } else if (emp == null) {
            return noPower();
        }
        JSONArray rows = new JSONArray();
        for (JSONObject p : db().all("Punch", "AccountID", emp.get("AccountID"))) {
            if (p.getIntValue("Year") == r.i("Year") && p.getIntValue("Month") == r.i("Month")
                    && p.getIntValue("EnterpriseID") == emp.getIntValue("EnterpriseID")) {
                rows.add(p);
            }
        }
        return ok(rows);
    }

    // ------------------------------------------------------------------ day evaluation

    /** The slots of a day that an approved leave (or rest-day swap) of this account covers. */
    static Set<String> leaveSlots(int accountId, LocalDate d) {
        Set<String> out = new HashSet<>();
        for (JSONObject apply : db().all("Apply", "AccountID", accountId)) {
            if (apply.getIntValue("Status") != 1 || (apply.getIntValue("Type") != 1 && apply.getIntValue("Type") != 5)) {
                continue;
            }
            for (Object o : apply.getJSONArray("Items")) {
                JSONObject range = ((JSONObject) o).getJSONObject("Range");
                if (range == null || range.getString("SVal") == null || range.getString("EVal") == null) {
                    continue;
                }
                LocalDate from = LocalDate.parse(range.getString("SVal").substring(0, 10));
                LocalDate to = LocalDate.parse(range.getString("EVal").substring(0, 10));
                for (int i = 0; i < SLOTS.length; i++) {
                    boolean afterStart = d.isAfter(from) || d.equals(from) && i >= slotIndex(range.getString("SAttend"), 0);
                    boolean beforeEnd = d.isBefore(to) || d.equals(to) && i <= slotIndex(range.getString("EAttend"), 2);
                    if (afterStart && beforeEnd) {
                        out.add(SLOTS[i]);
                    }
                }
            }
        }
        return out;
    }

    private static int slotIndex(String slot, int otherwise) {
        int i = java.util.Arrays.asList(SLOTS).indexOf(slot);
        return i >= 0 ? i : otherwise;
    }

    /**
     * Every scheduled punch of a day for an employee: the record, or one made up for a punch on
     * leave (status 4) or missed (-9) once its time has passed; punches not yet due are left out.
     */
    static List<JSONObject> dayPunches(JSONObject emp, LocalDate d) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject shift = shiftOf(emp);
        String joined = emp.getString("JoinTime");
        if (shift == null || !workday(shift, d) || d.isAfter(today())
                || joined != null && d.isBefore(LocalDate.parse(joined.substring(0, 10).replace('/', '-')))) {
            return out;
        }
        int accountId = emp.getIntValue("AccountID");
        Set<String> leave = leaveSlots(accountId, d);
        LocalDateTime now = now();
        for (String slot : slots(shift)) {
            for (int type : new int[]{1, -1}) {
                JSONObject p = punch(accountId, d, slot, type);
                LocalDateTime due = d.atTime(type == 1 ? start(shift, slot).plusMinutes(shift.getIntValue("BeLateTime"))
                        : end(shift, slot).plusMinutes(shift.getIntValue("SignOutTime")));
                if (p != null) {
                    out.add(p);
                } else if (leave.contains(slot)) {
                    out.add(newPunch(emp, d, slot, type, 4));
                } else if (now.isAfter(due)) {
                    out.add(newPunch(emp, d, slot, type, -9));
                }
            }
        }
        return out;
    }

    /** SignSummaryItem of one employee for a month. */
    private static JSONObject summary(JSONObject emp, YearMonth month) {
        int normal = 0, late = 0, early = 0, miss = 0, complain = 0;
        float leaveDays = 0;
        JSONObject shift = shiftOf(emp);
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            int leaveSlots = 0;
            List<JSONObject> list = dayPunches(emp, month.atDay(day));
            for (JSONObject p : list) {
                switch (p.getIntValue("PunchStatus")) {
                    case 1: normal++; break;
                    case 2: late++; break;
                    case 3: early++; break;
                    case 4: leaveSlots++; break;
                    case -9: miss++; break;
                    default: break;
                }
                if (p.getBooleanValue("IsExplain")) {
                    complain++;
                }
            }
            if (leaveSlots > 0) {
                leaveDays += leaveSlots / (2f * slots(shift).size());
            }
        }
        int leaves = 0;
        for (JSONObject apply : db().all("Apply", "AccountID", emp.get("AccountID"))) {
            if (apply.getIntValue("Type") == 1 && apply.getIntValue("Status") == 1
                    && apply.getString("Time").startsWith(month.toString())) {
                leaves++;
            }
        }
        JSONObject acc = account(emp.get("AccountID"));
        return o("AccountID", acc.getIntValue("AccountID"), "Name", acc.getString("RealName"),
                "DepartmentName", deptName(emp.get("DepartmentID")), "PlaceName", placeName(emp.get("PlaceID")),
                "HeaderPictrue", acc.getString("HeaderPictrue"), "Normal", normal, "Later", late, "LeaveEarly", early,
                "AskForLeave", leaves, "AskForLeaveDay", leaveDays, "Miss", miss, "Complain", complain, "Remark", "",
                "JoinTime", emp.getString("JoinTime"));
    }

    /** The employees of a department and those below it (all of them for an empty or 0 department). */
    private static List<JSONObject> staff(Req r) {
        String dept = r.str("departmentID");
        List<Integer> depts = dept.isEmpty() || dept.equals("0") ? null : deptTree(r.i("departmentID"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : employees(r.entId())) {
            if (depts == null || depts.contains(e.getIntValue("DepartmentID"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static YearMonth month(Req r) {
        return YearMonth.of(r.i("year", today().getYear()), r.i("month", today().getMonthValue()));
    }

    private static StubServer.Result summaryList(Req r) {
        if (!hasPower(r, "CZ_00020")) {
            return noPower();
        }
        JSONArray rows = new JSONArray();
        for (JSONObject e : page(staff(r), r)) {
            rows.add(summary(e, month(r)));
        }
        return ok(rows);
    }

    private static StubServer.Result summaryTotal(Req r) {
        if (!hasPower(r, "CZ_00020")) {
            return noPower();
        }
        JSONObject total = o("Normal", 0, "Later", 0, "LeaveEarly", 0, "Miss", 0, "AskForLeave", 0, "AskForLeaveDay", 0f);
        for (JSONObject e : staff(r)) {
            JSONObject s = summary(e, month(r));
            for (String f : new String[]{"Normal", "Later", "LeaveEarly", "Miss", "AskForLeave"}) {
                total.put(f, total.getIntValue(f) + s.getIntValue(f));
            }
            total.put("AskForLeaveDay", total.getFloatValue("AskForLeaveDay") + s.getFloatValue("AskForLeaveDay"));
        }
        return ok(total);
    }

    /** SignErrorModel per employee with a late (1), early (2) or missed (3) punch on the date. */
    private static StubServer.Result dayAbnormal(Req r) {
        if (!hasPower(r, "CZ_00020")) {
            return noPower();
        }
        LocalDate d = r.str("date").isEmpty() ? today() : LocalDate.parse(r.str("date").replace('/', '-'));
        JSONArray rows = new JSONArray();
        for (JSONObject e : employees(r.entId())) {
            JSONObject row = o("AccountID", e.getIntValue("AccountID"), "Name", name(e.get("AccountID")),
                    "AM", new JSONArray(), "PM", new JSONArray(), "WS", new JSONArray());
            boolean any = false;
            for (JSONObject p : dayPunches(e, d)) {
                int status = p.getIntValue("PunchStatus");
                int type = status == 2 ? 1 : status == 3 ? 2 : status == -9 ? 3 : 0;
                if (type > 0) {
                    String label = type == 3 ? p.getString("PunchTypeName") + "缺卡" : statusName(status);
                    row.getJSONArray(p.getString("AttendanceTypeName")).add(o("Type", type, "Name", label));
                    any = true;
                }
            }
            if (any) {
                rows.add(row);
            }
        }
        return ok(rows);
    }

    // ------------------------------------------------------------------ manual sign-in

    static int pendingManual(Req r) {
        if (!hasPower(r, "CZ_00023")) {
            return 0;
        }
        int n = 0;
        for (JSONObject m : db().all("Manual", "EnterpriseID", r.entId())) {
            if (!m.getBooleanValue("Status")) {
                n++;
            }
        }
        return n;
    }

    /**
     * A sign-in by hand (no param class in the app yet: ManualSignInActivity is missing). Fields:
     * AttendanceType (AM, PM or WS), PunchType (1 sign-in, -1 sign-out), Date (yyyy-MM-dd, today when
     * absent), Desction (the reason), Pictrue (an uploaded picture's key), Lat, Lng, Name, Address.
     * The punch waits (status 6) for an auditor with CZ_00023.
     */
    private static StubServer.Result manualSign(Req r) {
        if (r.emp == null) {
            return fail("请先加入企业");
        }
        String slot = r.str("AttendanceType");
        int type = r.i("PunchType", 1) == -1 ? -1 : 1;
        LocalDate d = r.str("Date").isEmpty() ? today() : LocalDate.parse(r.str("Date").substring(0, 10).replace('/', '-'));
        JSONObject shift = shiftOf(r.emp);
        if (shift == null || !workday(shift, d) || !slots(shift).contains(slot)) {
            return fail("该班次没有排班");
        }
        if (r.str("Desction").isEmpty()) {
            return fail("请填写补签原因");
        }
        JSONObject p = punch(r.accountId(), d, slot, type);
        if (p == null) {
            p = db().insert("Punch", "ID", newPunch(r.emp, d, slot, type, 6));
            p.put("PunchTime", time());
            p.put("Name", r.str("Name"));
            p.put("Address", r.str("Address"));
            p.put("Lat", r.str("Lat"));
            p.put("Lng", r.str("Lng"));
        } else if (p.getBooleanValue("IsExplain")) {
            return fail("已提交过补签申请");
        }
        p.put("IsExplain", true);
        p.put("ExplainType", 0);
        p.put("ExplainTypeName", "待审核");
        p.put("ExplainDesction", r.str("Desction"));
        LocalTime at = type == 1 ? start(shift, slot) : end(shift, slot);
        JSONObject m = db().insert("Manual", "ID", o("EnterpriseID", r.entId(), "AccountID", r.accountId(),
                "PunchID", p.getIntValue("ID"), "PunchTime", time(), "AttendanceTime", d.atTime(at).format(TIME),
                "AttendanceName", SLOT_NAMES[slotIndex(slot, 0)] + (type == 1 ? "签到" : "签退"), "Type", type == 1 ? "签到" : "签退",
                "Desction", r.str("Desction"), "Pictrue", r.str("Pictrue"), "Address", r.str("Address"),
                "Status", false, "Result", "", "ApproveTime", "", "ApprovelUser", ""));
        return ok("补签已提交，等待审核", o("ID", m.getString("ID")));
    }

    /** type 1: waiting for audit; else: audited. */
    private static StubServer.Result manualList(Req r) {
        if (!hasPower(r, "CZ_00023")) {
            return noPower();
        }
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = db().all("Manual", "EnterpriseID", r.entId());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject m = all.get(i);
            if (m.getBooleanValue("Status") == (r.i("type") != 1)) {
                JSONObject acc = account(m.get("AccountID"));
                JSONObject emp = employee(r.entId(), acc.getIntValue("AccountID"));
                list.add(o("ID", m.getString("ID"), "Name", acc.getString("RealName"),
                        "PlaceName", emp != null ? placeName(emp.get("PlaceID")) : "",
                        "DepartmentName", emp != null ? deptName(emp.get("DepartmentID")) : "",
                        "Status", m.getBooleanValue("Status"), "Sex", acc.getIntValue("Sex"), "HeaderPictrue", acc.getString("HeaderPictrue"),
                        "ApproveTime", m.getString("ApproveTime"), "PunchTime", m.getString("PunchTime")));
            }
        }
        return ok(pageRows(list, r));
    }

    private static StubServer.Result manualDetails(Req r) {
        JSONObject m = db().one("Manual", "ID", r.str("ID"));
        if (m == null || m.getIntValue("EnterpriseID") != r.entId()
                || (!hasPower(r, "CZ_00023") && m.getIntValue("AccountID") != r.accountId())) {
            return fail("补签记录不存在");
        }
        JSONObject acc = account(m.get("AccountID"));
        JSONObject emp = employee(r.entId(), acc.getIntValue("AccountID"));
        JSONObject row = o("ID", m.getIntValue("ID"), "Name", acc.getString("RealName"), "Sex", acc.getIntValue("Sex"),
                "HeaderPictrue", acc.getString("HeaderPictrue"),
                "PlaceName", emp != null ? placeName(emp.get("PlaceID")) : "",
                "DepartmentName", emp != null ? deptName(emp.get("DepartmentID")) : "");
        for (String f : new String[]{"Address", "PunchTime", "AttendanceTime", "AttendanceName", "Desction", "Pictrue",
                "Result", "ApproveTime", "Type", "ApprovelUser"}) {
            row.put(f, m.getString(f));
        }
        row.put("Status", m.getBooleanValue("Status"));
        return ok(row);
    }

    /** status is what the punch becomes: 1 normal, 2 late, 3 early, -9 missed (a rejection). */
    private static StubServer.Result manualApprove(Req r) {
        if (!hasPower(r, "CZ_00023")) {
            return noPower();
        }
        JSONObject m = db().one("Manual", "ID", r.str("ID"));
        int status = r.i("status");
        if (m == null || m.getIntValue("EnterpriseID") != r.entId() || m.getBooleanValue("Status")) {
            return fail("该补签已审核");
        }
        if (status != 1 && status != 2 && status != 3 && status != -9) {
            return fail("请选择审核结果");
        }
        m.put("Status", true);
        m.put("Result", r.str("content"));
        m.put("ApproveTime", time());
        m.put("ApprovelUser", r.acc.getString("RealName"));
        JSONObject p = db().one("Punch", "ID", m.get("PunchID"));
        if (p != null) {
            p.put("PunchStatus", status);
            p.put("PunchStatusName", statusName(status));
            p.put("ExplainType", status == -9 ? 2 : 1);
            p.put("ExplainTypeName", status == -9 ? "已驳回" : "已通过");
            p.put("ExplainResult", r.str("content"));
        }
        return ok("审核完成", null);
    }
}
