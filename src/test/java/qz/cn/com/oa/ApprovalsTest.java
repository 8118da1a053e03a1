package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;

import qz.cn.com.oa.util.AppUtils2;

/** Approvals: submit, track, view and withdraw, approve as the auditor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ApprovalsTest.RegionDecoder.class)
public class ApprovalsTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    @Before
    public void setUp() throws Exception {
        MediaLibrary.files.clear();
        org.robolectric.Robolectric.setupContentProvider(MediaLibrary.class, "media");
    }


    /**
     * The employee asks for leave through the work tab, with a picture uploaded through Qiniu; the
     * administrator sees it waiting on the work tab, opens the picture that the resource host serves,
     * and agrees.
     */
    @Test
    public void leaveRequestIsSubmittedAndTheAuditorApprovesIt() throws Exception {
        Activity submit = form(home("13800000002", "zhang123", "100001"), "请假", "请假流程");
        View form = submit.getWindow().getDecorView();
        tapText(form, "请选择请假类型");
        tapText(dialog(), "确定");
        LocalDate monday = secondMonday(LocalDate.now());
        pickLeaveTime(submit, monday, R.id.tv_afternoon, monday.plusDays(1), R.id.tv_moring);
        assertTrue(screenText(submit), screenText(submit).contains("10小时（3个班次）"));
        setField(form, "请输入请假事由", "家中有事");
        File picture = picture("leave-note.gif");
        byte[] pictureBytes = Files.readAllBytes(picture.toPath());
        tapText(form, "添加图片");
        tapText(dialog(), "从相册选择");
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(submit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitUntil("the picture to upload", () -> find(form, GridView.class) != null
                && find(form, GridView.class).getCount() == 1 && !((BaseActivity) submit).getLoadingDialog().isShowing());
        tapText(form, "提交");
        Activity process = next();
        assertEquals("提交成功", toast());
        waitForText(process, "王立   审批中");
        String shown = screenText(process);
        assertTrue(shown, shown.contains("请假申请 | ") && shown.contains("请假类型 | 事假")
                && shown.contains("开始时间 | " + monday + " 下午班 | 结束时间 | " + monday.plusDays(1) + " 上午班")
                && shown.contains("请假事由 | 家中有事 | 图片") && shown.endsWith("撤销"));

        Activity home = home("13800000001", "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        View waiting = home.findViewById(R.id.itCertWaiting);
        waitUntil("the waiting count", () -> texts(waiting).contains("1"));
        tap(waiting);
        Activity mine = next();
        waitUntil("the request to approve", () -> screenText(mine).contains("张敏的请假流程"));
        tapText(mine.getWindow().getDecorView(), "张敏的请假流程");
        Activity detail = next();
        waitUntil("the auditor's buttons", () -> detail.findViewById(R.id.tv_agree).isShown());
        assertTrue(detail.findViewById(R.id.tv_rebut).isShown() && detail.findViewById(R.id.tv_refuse).isShown());

        View thumbnail = find(detail.getWindow().getDecorView(), GridView.class).getChildAt(0);
        tap(thumbnail);
        Activity image = next();
        String served = AppUtils2.buildFilePath(image, AppUtils2.stripResHost(image.getIntent().getStringExtra("serverName")),
                image.getIntent().getStringExtra("targetId"), "");
        waitUntil("the picture to show", () -> ((ImageView) image.findViewById(R.id.ssiv)).getDrawable() != null);
        assertTrue(Arrays.equals(pictureBytes, Files.readAllBytes(new File(served).toPath())));

        tap(detail.findViewById(R.id.tv_agree));
        Activity response = next();
        assertTrue(detail.isFinishing());
        assertTrue(screenText(response).startsWith("同意理由"));
        ((TextView) response.findViewById(R.id.et_content)).setText("同意，注意休息");
        tap(response.findViewById(R.id.tv_submit));
        waitUntil("the answer", () -> response.isFinishing());
        assertEquals("已同意", toast());

        tap(waiting);
        Activity after = next();
        waitUntil("nothing left to approve", () -> screenText(after).contains("暂无数据"));
        tapText(after.getWindow().getDecorView(), "我已审批");
        waitUntil("the approved request", () -> screenText(after).contains("张敏的请假流程"));
        assertTrue(screenText(after), screenText(after).contains("已通过"));
    }

    /**
     * An expense claim with two amounts and a document from the storage card, then a business trip
     * to the place where the employee stands: the amounts' total, the attachment uploaded through
     * Qiniu and the place reach the request's process screen.
     */
    @Test
    public void expenseAndTripCarryAmountsAFileAndAPlace() throws Exception {
        Activity home = home("13800000002", "zhang123", "100001");
        Activity submit = form(home, "报销", "费用报销");
        View form = submit.getWindow().getDecorView();
        tapText(form, "请选择报销明细");
        tapText(dialog(), "确定");
        setField(form, "请输入报销金额", "120.5");
        setField(form, "请填写详细的资金明细", "往返高铁");
        tapText(form, "+添加报销明细");
        tapText(form, "请选择报销明细");
        tapText(dialog(), "确定");
        setField(form, "请输入报销金额", "80");
        setField(form, "请填写详细的资金明细", "出租车");
        assertTrue(screenText(submit), screenText(submit).contains("总报销金额(元)    ￥200.5"));
        File document = new File(Environment.getExternalStorageDirectory(), "发票.pdf");
        Files.write(document.toPath(), "%PDF-1.4 invoice".getBytes("UTF-8"));
        MediaLibrary.files.add(document);
        tapText(form, "添加文件");
        Activity files = next();
        View list = files.getWindow().getDecorView();
        waitUntil("the storage card's files", () -> findText(list, "发票.pdf") != null);
        View row = findText(list, "发票.pdf");
        while (row.findViewById(R.id.ivCheckBox) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.ivCheckBox));
        tap(files.findViewById(R.id.tv_submit));
        returnResult(files, submit);
        waitUntil("the file to upload", () -> findText(form, "发票.pdf") != null
                && !((BaseActivity) submit).getLoadingDialog().isShowing());
        tapText(form, "提交");
        Activity claim = next();
        waitForText(claim, "撤销");
        scrollToEnd(claim);
        waitForText(claim, "王立   审批中");
        String shown = screenText(claim);
        assertTrue(shown, shown.contains("报销申请 | ") && shown.contains("总报销金额(元) ￥200.50 | "
                + "报销明细1 | 报销金额 | 120.50 | 报销类别 | 交通费 | 费用明细 | 往返高铁 | "
                + "报销明细2 | 报销金额 | 80.00 | 报销类别 | 交通费 | 费用明细 | 出租车") && shown.contains("附件 | 发票.pdf | 16B"));

        System.setProperty("amap.location", "31.2397,121.4998");
        try {
            Activity approval = form(home, "出差", "出差申请");
            View trip = approval.getWindow().getDecorView();
            tapText(trip, "请选择");
            Activity map = next();
            waitUntil("the place", () -> ((TextView) map.findViewById(R.id.tvCurPos)).getText().length() > 0);
            String place = ((TextView) map.findViewById(R.id.tvCurPos)).getText().toString();
            tap(map.findViewById(R.id.tv_getlocation));
            returnResult(map, approval);
            assertTrue(screenText(approval), screenText(approval).contains("出差地点* | " + place));
            LocalDate monday = secondMonday(LocalDate.now());
            pickLeaveTime(approval, monday, R.id.tv_moring, monday, R.id.tv_afternoon);
            setField(trip, "请输入出差事由", "拜访客户");
            tapText(trip, "提交");
            Activity process = next();
            waitForText(process, "王立   审批中");
            assertTrue(screenText(process), screenText(process).contains("出差地点 | " + place + " | 开始时间 | " + monday + " 上午班"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /**
     * Time off in lieu: the overtime shifts worked on a rest day and the leave time taken for them;
     * then a swap of a working day for a rest day, both after today.
     */
    @Test
    public void timeOffCarriesOvertimeShiftsAndSwappedDays() throws Exception {
        Activity home = home("13800000002", "zhang123", "100001");
        Activity submit = form(home, "调休", "调休申请");
        View form = submit.getWindow().getDecorView();
        LocalDate monday = secondMonday(LocalDate.now());
        pickLeaveTime(submit, monday, R.id.tv_moring, monday, R.id.tv_afternoon);
        tapText(form, "请输入加班班次");
        Activity shifts = next();
        waitUntil("the calendar", () -> shifts.findViewById(R.id.llayout_center).isShown());
        LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        press(dayCell(shifts, saturday.getMonth() == LocalDate.now().getMonth() ? 0 : 1, saturday.getDayOfMonth()));
        press(shifts.findViewById(R.id.tv_moring));
        press(shifts.findViewById(R.id.tv_afternoon));
        assertEquals("2", ((TextView) shifts.findViewById(R.id.tv_count)).getText().toString());
        press(shifts.findViewById(R.id.tv_sure));
        returnResult(shifts, submit);
        assertTrue(screenText(submit), screenText(submit).contains(saturday + "    上午班、下午班、 | 班次     2"));
        tapText(form, "提交");
        Activity process = next();
        waitForText(process, "王立   审批中");
        String shown = screenText(process);
        assertTrue(shown, shown.contains("调休申请 | ") && shown.contains("开始时间 | " + monday + " 上午班 | 结束时间 | "
                + monday + " 下午班 | 加班班次 | " + saturday + "    上午班、下午班、 | 班次     2"));

        Activity swap = form(home, "调休", "调休补班");
        tapText(swap.getWindow().getDecorView(), "请输入起止时间");
        Activity days = next();
        waitUntil("the calendar", () -> days.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE);
        LocalDate next = LocalDate.now().plusMonths(1);
        LocalDate workday = secondMonday(next);
        LocalDate restDay = firstWeekday(next, DayOfWeek.SATURDAY);
        // Before the rest day is picked, a day with a shift shows as it does after.
        assertEquals(days.getColor(R.color.bright_white),
                ((TextView) dayCell(days, 2, workday.getDayOfMonth()).findViewById(R.id.tv_day)).getCurrentTextColor());
        press(dayCell(days, 2, workday.getDayOfMonth()));
        press(dayCell(days, 2, restDay.getDayOfMonth()));
        press(days.findViewById(R.id.tv_sure));
        returnResult(days, swap);
        tapText(swap.getWindow().getDecorView(), "提交");
        Activity swapped = next();
        waitForText(swapped, "王立   审批中");
        assertTrue(screenText(swapped), screenText(swapped).contains("调休时间   " + workday + " | 补班时间   " + restDay));
    }

    /**
     * The employee's running requests and, under 历史记录, the finished ones; the administrator
     * finds all of them under 抄送我的 (the travel scheme copies him).
     */
    @Test
    public void myRequestsTheirHistoryAndThoseCopiedToMeAreListed() throws Exception {
        Phone employee = new Phone("13800000002", "zhang123");
        int first = employee.trip("拜访客户1");
        employee.trip("拜访客户2");
        employee.trip("拜访客户3");
        employee.call("WorkFlow/CancelApply", "ID", first);

        Activity approval = approvals(home("13800000002", "zhang123", "100001"));
        tapText(approval.getWindow().getDecorView(), "我发起的");
        Activity mine = next();
        waitForText(mine, "拜访客户2");
        String listed = screenText(mine);
        assertEquals(listed, 2, count(listed, "张敏的出差申请"));
        assertTrue(listed, listed.indexOf("拜访客户3") < listed.indexOf("拜访客户2") && !listed.contains("拜访客户1"));
        assertEquals(listed, 2, count(listed, "审批中"));
        tapText(mine.getWindow().getDecorView(), "历史记录");
        Activity history = next();
        waitForText(history, "拜访客户1");
        assertTrue(screenText(history), screenText(history).contains("已撤销") && !screenText(history).contains("拜访客户2"));

        Activity adminApproval = approvals(home("13800000001", "admin123", "100001"));
        tapText(adminApproval.getWindow().getDecorView(), "抄送我的");
        Activity copied = next();
        waitForText(copied, "拜访客户1");
        String copies = screenText(copied);
        assertTrue(copies, copies.startsWith("抄送我的") && count(copies, "张敏的出差申请") == 3
                && copies.indexOf("拜访客户3") < copies.indexOf("拜访客户1") && count(copies, "审批中") == 2 && copies.contains("已撤销"));
    }

    /**
     * The employee opens a running request from 我发起的 and withdraws it; one that the auditor has
     * already agreed to shows his reason and can no longer be withdrawn.
     */
    @Test
    public void aRequestIsWithdrawnUntilTheAuditorActs() throws Exception {
        Phone employee = new Phone("13800000002", "zhang123");
        employee.trip("拜访客户甲");
        int agreed = employee.trip("拜访客户乙");
        new Phone("13800000001", "admin123").call("WorkFlow/Approve", "ID", agreed, "status", 1, "content", "路上注意安全");

        Activity approval = approvals(home("13800000002", "zhang123", "100001"));
        tapText(approval.getWindow().getDecorView(), "我发起的");
        Activity mine = next();
        waitForText(mine, "拜访客户甲");
        tapText(mine.getWindow().getDecorView(), Phone.listed("拜访客户甲"));
        Activity detail = next();
        waitForText(detail, "王立   审批中");
        assertTrue(screenText(detail), screenText(detail).contains("出差地点 | 上海 | 开始时间") && screenText(detail).contains("出差事由 | 拜访客户甲"));
        assertEquals("撤销", ((TextView) detail.findViewById(R.id.tv_agree)).getText().toString());
        tap(detail.findViewById(R.id.tv_agree));
        assertTrue(texts(dialog()).contains("确定要撤销吗？"));
        tapText(dialog(), "确定");
        waitUntil("the withdrawal", () -> detail.isFinishing());
        assertEquals("申请已撤销", toast());

        tapText(mine.getWindow().getDecorView(), "历史记录");
        Activity history = next();
        waitForText(history, "拜访客户甲");
        String listed = screenText(history);
        assertTrue(listed, listed.indexOf("已通过") < listed.indexOf("已撤销"));
        tapText(history.getWindow().getDecorView(), Phone.listed("拜访客户乙"));
        Activity passed = next();
        waitForText(passed, "王立   已同意");
        assertTrue(screenText(passed), screenText(passed).contains("理由：路上注意安全"));
        assertFalse(((View) passed.findViewById(R.id.tv_agree).getParent()).isShown());
    }

    /**
     * Two requests wait on the work tab; the administrator rebuts one and refuses the other, each
     * with a reason, and finds them under 我已审批.
     */
    @Test
    public void theAuditorRebutsOneRequestAndRefusesAnother() throws Exception {
        Phone employee = new Phone("13800000002", "zhang123");
        employee.trip("拜访客户甲");
        employee.trip("拜访客户乙");

        Activity home = home("13800000001", "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        View waiting = home.findViewById(R.id.itCertWaiting);
        waitUntil("the waiting count", () -> texts(waiting).contains("2"));
        tap(waiting);
        Activity mine = next();
        waitForText(mine, "拜访客户甲");
        answer(mine, "拜访客户乙", R.id.tv_rebut, "驳回理由", "请补充行程安排");
        assertEquals("已驳回", toast());
        answer(mine, "拜访客户甲", R.id.tv_refuse, "拒绝理由", "本月预算已用完");
        assertEquals("已拒绝", toast());

        tap(waiting);
        Activity after = next();
        waitForText(after, "暂无数据");
        tapText(after.getWindow().getDecorView(), "我已审批");
        waitForText(after, "拜访客户甲");
        String done = screenText(after);
        assertTrue(done, done.indexOf("拜访客户乙") < done.indexOf("已驳回") && done.indexOf("已驳回") < done.indexOf("拜访客户甲")
                && done.indexOf("拜访客户甲") < done.indexOf("已拒绝"));
    }

    /**
     * The leave form asks for its required fields one at a time, in the form's order, and stays open;
     * the required mark is left out of the message.
     */
    @Test
    public void theFormAsksForItsRequiredFieldsInOrder() throws Exception {
        Activity submit = form(home("13800000002", "zhang123", "100001"), "请假", "请假流程");
        View form = submit.getWindow().getDecorView();
        assertTrue(screenText(submit), screenText(submit).contains("请假类型* | 请选择请假类型 | 起止时间* | 请输入起止时间 | 时长 | 请假事由* | 添加图片"));
        press(findText(form, "提交"));
        assertEquals("请选择请假类型", toast());
        tapText(form, "请选择请假类型");
        tapText(dialog(), "确定");
        press(findText(form, "提交"));
        assertEquals("请选择时间排班范围", toast());
        LocalDate monday = secondMonday(LocalDate.now());
        pickLeaveTime(submit, monday, R.id.tv_moring, monday, R.id.tv_moring);
        press(findText(form, "提交"));
        assertEquals("请输入请假事由", toast());
        assertFalse(submit.isFinishing());
    }

    /**
     * The leave time counts the scheduled shifts from the start shift to the end shift and their
     * minutes (the employee's shifts: 09:30-12:00, 13:00-18:30, 19:00-21:00, Monday to Friday), and
     * refuses a day without shifts, an end before the start and a missing step.
     */
    @Test
    public void leaveTimeCountsTheShiftsFromStartToEnd() throws Exception {
        Activity submit = form(home("13800000002", "zhang123", "100001"), "请假", "请假流程");
        tapText(submit.getWindow().getDecorView(), "请输入起止时间");
        Activity time = next();
        waitUntil("the calendar", () -> time.findViewById(R.id.llayout_center).isShown());
        TextView total = time.findViewById(R.id.tv_day_count);
        LocalDate monday = secondMonday(LocalDate.now());
        press(time.findViewById(R.id.tv_sure));
        assertEquals("请选择开始时间", toast());
        press(dayOf(time, monday.minusDays(1)));
        assertEquals("请选择有排班的日期", toast());

        press(dayOf(time, monday));
        press(time.findViewById(R.id.tv_night));
        press(dayOf(time, monday.plusDays(2)));
        press(time.findViewById(R.id.tv_moring));
        assertEquals("合计：14小时30分（5个班次）", total.getText().toString());

        press(time.findViewById(R.id.tv_reset));
        assertEquals("合计：", total.getText().toString());
        press(dayOf(time, monday.plusDays(1)));
        press(time.findViewById(R.id.tv_afternoon));
        press(dayOf(time, monday));
        assertEquals("结束日期不能早于开始日期", toast());
        press(dayOf(time, monday.plusDays(1)));
        press(time.findViewById(R.id.tv_moring));
        assertEquals("结束班次不能早于开始班次", toast());
        press(time.findViewById(R.id.tv_night));
        assertEquals("合计：7小时30分（2个班次）", total.getText().toString());
        press(time.findViewById(R.id.tv_sure));
        returnResult(time, submit);
        assertTrue(screenText(submit), screenText(submit).contains(monday.plusDays(1) + "\n    下午班 | "
                + monday.plusDays(1) + "\n    晚班 | 时长 | 7小时30分（2个班次）"));
    }

    /**
     * The waiting list takes 15 requests a page: a pull at its end asks from the count it holds and
     * adds what comes (nothing once all are there); a pull at its top starts over with the first page.
     */
    @Test
    public void pagingAsksFromTheCountHeldAndARefreshStartsOver() throws Exception {
        Phone employee = new Phone("13800000002", "zhang123");
        for (int i = 1; i <= 17; i++) {
            employee.trip("第" + i + "站");
        }
        Activity home = home("13800000001", "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tap(home.findViewById(R.id.itCertWaiting));
        Activity mine = next();
        waitForText(mine, "第17站");
        View pending = find(mine.findViewById(R.id.view_pager), qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase.class);
        android.support.v7.widget.RecyclerView list = find(pending, android.support.v7.widget.RecyclerView.class);
        assertEquals(15, list.getAdapter().getItemCount());
        pull(pending, list, false);
        assertEquals(17, list.getAdapter().getItemCount());
        list.scrollToPosition(16);
        idle(200);
        assertTrue(screenText(mine), screenText(mine).contains(Phone.listed("第2站")) && screenText(mine).contains(Phone.listed("第1站")));
        pull(pending, list, false);
        assertEquals(17, list.getAdapter().getItemCount());
        pull(pending, list, true);
        assertEquals(15, list.getAdapter().getItemCount());
        assertTrue(screenText(mine), screenText(mine).contains(Phone.listed("第17站")));
    }

    // ------------------------------------------------------------------ steps

    /** From the home screen: the work tab and its approvals tile. */
    static Activity approvals(Activity home) throws Exception {
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "审批");
        return next();
    }

    /** The auditor opens the listed request, answers with the button and gives the reason. */
    static void answer(Activity list, String request, int button, String title, String reason) throws Exception {
        tapText(list.getWindow().getDecorView(), Phone.listed(request));
        Activity detail = next();
        waitUntil("the auditor's buttons", () -> detail.findViewById(button).isShown());
        tap(detail.findViewById(button));
        Activity response = next();
        assertTrue(screenText(response), screenText(response).startsWith(title));
        ((TextView) response.findViewById(R.id.et_content)).setText(reason);
        tap(response.findViewById(R.id.tv_submit));
        waitUntil("the answer", () -> response.isFinishing());
    }

    static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /**
     * The server stand-in's API as another phone of the user calls it: the requests that a test
     * starts from, made before the app is opened.
     */
    static final class Phone {
        private final String unique;
        private final String cookie;

        Phone(String phone, String password) throws Exception {
            unique = phone + "_100001";
            java.net.HttpURLConnection c = post("Generally/Login", "application/x-www-form-urlencoded", null,
                    "Account=" + phone + "&Password=" + password + "&EnterpriseID=100001");
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        }

        /** How a list shows such a trip. */
        static String listed(String reason) {
            String day = secondMonday(LocalDate.now()).toString();
            return "上海，" + day + " 上午班 至 " + day + " 下午班，" + reason;
        }

        /** A trip to 上海 on the second Monday of this month; returns its ID. */
        int trip(String reason) throws Exception {
            String day = secondMonday(LocalDate.now()).toString();
            com.alibaba.fastjson.JSONObject range = new com.alibaba.fastjson.JSONObject();
            range.put("SVal", day);
            range.put("EVal", day);
            range.put("SAttend", "AM");
            range.put("EAttend", "PM");
            return call("WorkFlow/ApplyForAndroid", "ID", 301, "items", com.alibaba.fastjson.JSONArray.parseArray(
                    "[{\"key\":\"place\",\"val\":\"上海,121.4998,31.2397\",\"type\":6},"
                            + "{\"key\":\"time\",\"type\":8,\"range\":" + range.toJSONString() + "},"
                            + "{\"key\":\"reason\",\"val\":\"" + reason + "\",\"type\":2}]"))
                    .getJSONObject("rows").getIntValue("ID");
        }

        /** Posts the fields as JSON and returns the envelope, which must say success. */
        com.alibaba.fastjson.JSONObject call(String path, Object... fields) throws Exception {
            com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
            body.put("BelongUniqueAccount", unique);
            for (int i = 0; i < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1]);
            }
            java.net.HttpURLConnection c = post(path, "application/json", cookie, body.toJSONString());
            com.alibaba.fastjson.JSONObject reply = com.alibaba.fastjson.JSON.parseObject(
                    new String(c.getInputStream().readAllBytes(), "UTF-8"));
            assertEquals(path + ": " + reply, 1, reply.getIntValue("flag"));
            return reply;
        }

        private static java.net.HttpURLConnection post(String path, String type, String cookie, String body) throws Exception {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL("http://www.company.example/MobileService/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            c.getOutputStream().write(body.getBytes("UTF-8"));
            assertEquals(200, c.getResponseCode());
            return c;
        }
    }

    /** From the home screen: the work tab, its approvals tile, the flow type, then the scheme's form. */
    static Activity form(Activity home, String type, String scheme) throws Exception {
        Activity approval = approvals(home);
        tapText(approval.getWindow().getDecorView(), type);
        Activity schemes = next();
        waitUntil("the schemes", () -> findText(schemes.getWindow().getDecorView(), scheme) != null);
        tapText(schemes.getWindow().getDecorView(), scheme);
        Activity submit = next();
        waitUntil("the form", () -> findText(submit.getWindow().getDecorView(), "提交") != null
                && ((ViewGroup) submit.findViewById(R.id.llayout_bottom)).getChildCount() > 1);
        return submit;
    }

    /** Opens the leave-time picker from the form, picks the two days and shifts, and confirms. */
    static void pickLeaveTime(Activity submit, LocalDate start, int startShift, LocalDate end, int endShift) throws Exception {
        tapText(submit.getWindow().getDecorView(), "请输入起止时间");
        Activity time = next();
        waitUntil("the calendar", () -> time.findViewById(R.id.llayout_center).isShown());
        tapDay(time, start);
        press(time.findViewById(startShift));
        tapDay(time, end);
        press(time.findViewById(endShift));
        press(time.findViewById(R.id.tv_sure));
        returnResult(time, submit);
    }

    /** Waits until the screen shows the text, or fails with what it shows. */
    static void waitForText(Activity screen, String text) {
        try {
            waitUntil(text, () -> screenText(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + screenText(screen));
        }
    }

    /** Scrolls the screen's pulled list to its last row, as a person does to see the auditors. */
    static void scrollToEnd(Activity screen) {
        android.support.v7.widget.RecyclerView list =
                ((qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView)
                        screen.findViewById(R.id.refreshRecyclerView)).getRefreshableView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(200);
    }

    /** The first such weekday of the date's month. */
    static LocalDate firstWeekday(LocalDate inMonth, DayOfWeek day) {
        return inMonth.with(TemporalAdjusters.firstInMonth(day));
    }

    /** The Monday of the month's second week (the 8th to the 14th: no holiday of the seed falls then). */
    static LocalDate secondMonday(LocalDate inMonth) {
        return firstWeekday(inMonth, DayOfWeek.MONDAY).plusWeeks(1);
    }


    /** Taps a day of a calendar whose months are headed "2026年12月". */
    static void tapDay(Activity calendar, LocalDate day) throws Exception {
        press(dayOf(calendar, day));
    }

    /** The day of a calendar whose months are headed "2026年12月". */
    static View dayOf(Activity calendar, LocalDate day) {
        View month = findText(calendar.getWindow().getDecorView(), day.getYear() + "年" + day.getMonthValue() + "月");
        assertNotNull("no month " + day, month);
        View cell = withTag((View) month.getParent(), day.getDayOfMonth());
        assertNotNull("no day " + day, cell);
        return cell;
    }

    /**
     * A finger's pull on a list: down at its top (a refresh) or, scrolled to its end, up at its end
     * (the next page).
     */
    static void pull(View pulled, android.support.v7.widget.RecyclerView list, boolean down) {
        if (!down) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        } else {
            list.scrollToPosition(0);
        }
        idle(200);
        float x = pulled.getWidth() / 2f;
        float y = pulled.getHeight() / 2f;
        float dy = down ? 600 : -600;
        long t = android.os.SystemClock.uptimeMillis();
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        waitUntil("the pulled list to load", () -> !texts(pulled).contains("正在加载…"));
    }

    /** A day of the month at this position of a calendar list of months. */
    static View dayCell(Activity calendar, int month, int day) {
        android.support.v7.widget.RecyclerView months = calendar.findViewById(R.id.recycler_view);
        months.scrollToPosition(month);
        idle(100);
        android.support.v7.widget.RecyclerView.ViewHolder holder = months.findViewHolderForAdapterPosition(month);
        assertNotNull("month " + month + " is not shown", holder);
        View cell = withTag(holder.itemView, day);
        assertNotNull("no day " + day, cell);
        return cell;
    }

    /** A tap that opens no screen (a person need not wait between such taps). */
    static void press(View view) {
        assertTrue("pressed view is not enabled", view.isEnabled());
        view.performClick();
        idle(100);
    }

    static View withTag(View root, Object tag) {
        return Screens.find(root, v -> tag.equals(v.getTag()) && v.hasOnClickListeners());
    }


    /** Types into the first empty field that shows this hint. */
    static void setField(View root, String hint, String text) {
        TextView field = withHint(root, hint);
        assertNotNull("no field hints " + hint, field);
        field.setText(text);
    }

    static TextView withHint(View root, String hint) {
        return (TextView) Screens.find(root, v -> v instanceof TextView && ((TextView) v).getHint() != null
                && hint.contentEquals(((TextView) v).getHint()) && ((TextView) v).getText().length() == 0);
    }


    /**
     * The host's legacy region decoder reads the options that Android lets a caller leave out (the
     * place picker's map shot is cropped with none): here it gets the defaults.
     */
    @org.robolectric.annotation.Implements(android.graphics.BitmapRegionDecoder.class)
    public static class RegionDecoder extends org.robolectric.shadows.ShadowBitmapRegionDecoder {
        @org.robolectric.annotation.Implementation
        @Override
        protected android.graphics.Bitmap decodeRegion(android.graphics.Rect rect, android.graphics.BitmapFactory.Options options) {
            return super.decodeRegion(rect, options != null ? options : new android.graphics.BitmapFactory.Options());
        }
    }

    /** The device's media library (the file picker queries it): the files listed here, one table. */
    public static class MediaLibrary extends android.content.ContentProvider {
        static final java.util.List<File> files = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** The files as a table, queried as asked (the rows read at once, then the table closed). */
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
            db.execSQL("create table files (_id integer primary key, _data text, _display_name text, title text,"
                    + " mime_type text, date_modified integer)");
            for (File f : files) {
                db.execSQL("insert into files (_data, _display_name, title, date_modified) values (?, ?, ?, ?)",
                        new Object[]{f.getPath(), f.getName(), f.getName(), f.lastModified() / 1000});
            }
            android.database.Cursor cursor = db.query("files", projection, selection, args, null, null, order);
            cursor.getCount();
            db.close();
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small GIF on the storage card, as the gallery holds it. */
    static File picture(String name) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xC82828);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        javax.imageio.ImageIO.write(image, "gif", file);
        return file;
    }
}
