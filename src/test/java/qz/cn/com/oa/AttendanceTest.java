/*
 * Drives the attendance screens end to end under Robolectric. Each test logs an account in with
 * Screens.home, freezes the server's clock with at, places the device through the amap.location
 * system property, then taps through the sign tab, history, summary and audit screens. It checks
 * both what the screens show and what the server returns to direct Screens.ask requests. The
 * server clock, the system properties and the application's shared preferences carry over from
 * step to step, so the clock, the location and the voiceprint entry must be in place before the
 * screen that reads them opens. The helpers after the tests wrap the repeated gestures (touch,
 * press, roll) and lookups (row, recycler, rows, colleague) the tests build on.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.model.ManualAuditListItem;
import qz.cn.com.oa.model.ManualSignAuditDetail;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.VocalPrintRate;
import qz.cn.com.oa.model.bean.QuickSignModel;
import qz.cn.com.oa.model.bean.SignInOutModel;
import qz.cn.com.oa.dialog.GPSNotOpenDialog;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.GetAllContactParam;
import qz.cn.com.oa.model.params.GetDayRecordsParam;
import qz.cn.com.oa.model.params.GetVocalPrintRateParam;
import qz.cn.com.oa.model.params.ManualDetailsParam;
import qz.cn.com.oa.model.params.ManualListParam;
import qz.cn.com.oa.model.params.ManualSignParam;
import qz.cn.com.oa.model.params.QuickSignParam;
import qz.cn.com.oa.util.AppUtils2;
import stubs.server.StubServer;

/**
 * Attendance: the voice sign-in inside and outside the geofence, voiceprint enrolment, the manual
 * sign-in and its audit, the sign history, the summaries and the abnormal list, the fence map and
 * the navigation, through the app's screens against the server, location and voiceprint stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    /** 研发中心, the fence of 张敏's shift (radius 200 m). */
    static final String RD_CENTRE = "30.2796,120.1306";


    @After
    public void tearDown() {
        // System properties live for the whole JVM, so clearing both here keeps one test's device
        // location from reaching the next test. The server clock is not reset here; the tests that
        // need a running clock restore it themselves.
        System.clearProperty("amap.location");
        System.clearProperty("isv.speaker");
    }

    /** The server's clock at a time of a workday (Tuesday 4 March 2025). */
    static void at(int hour, int minute) {
        // Builds the instant in the JVM's default zone and pins the clock to it. Punches are then
        // judged against the shifts at that minute until another call to at or
        // StubServer.setClock.
        StubServer.setClock(Clock.fixed(LocalDateTime.of(2025, 3, 4, hour, minute)
                .atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
    }

    @Test
    public void quickSignFromTheSignTabInsideTheFenceAndNotOutside() throws Exception {
        // 09:05 is before the morning shift's 09:30 start, so the sign-in below is expected as 正常.
        at(9, 5);
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        // The voiceprint entry is written before any sign screen opens, and the button is checked
        // below to offer 声纹签到.
        enrolVoice("1002");

        // The location is set before signTab runs, so its 5 s idle lets the tab take a reading at
        // the fence's centre.
        System.setProperty("amap.location", RD_CENTRE);
        View tab = signTab(home);
        Screens.waitUntil("today's shifts", () -> Screens.screenText(home).contains("上午班 签到 未打卡"));
        String shown = Screens.screenText(home);
        assertTrue(shown, shown.contains("考勤地点：研发中心（西湖区文三路8号）") && shown.contains("上午班 (09:30--12:00)")
                && shown.contains("下午班 (13:00--18:30)") && shown.contains("晚班 (19:00--21:00)") && shown.contains("上午班 签到 未打卡"));
        assertEquals("声纹签到", ((TextView) tab.findViewById(R.id.tv_sign)).getText().toString());
        Activity verify = openVerify(home);
        press(verify);
        // Screens.next returns the activity the verify screen started, here the result screen,
        // after press has lifted the finger.
        Activity result = Screens.next();
        assertTrue(result instanceof SignResultActivity);
        shown = Screens.screenText(result);
        assertTrue(shown, shown.contains("签到成功") && shown.contains("09:05"));
        // The tab only shows the punch once the verify screen's result has reached home; waitUntil
        // then polls the tab's text for it.
        Screens.returnResult(verify, home);
        Screens.waitUntil("the punch on the tab", () -> Screens.screenText(home).contains("上午班 签到 09:05 正常"));
        // After a sign-in, the same button offers the sign-out.
        assertEquals("声纹签退", ((TextView) tab.findViewById(R.id.tv_sign)).getText().toString());

        // Just after the morning's end, while the afternoon's sign-in is open: the morning's sign-out.
        at(12, 5);
        Activity signOut = openVerify(home);
        press(signOut);
        assertTrue(Screens.screenText(Screens.next()).contains("签退成功"));
        Screens.returnResult(signOut, home);
        Screens.waitUntil("the sign-out on the tab", () -> Screens.screenText(home).contains("上午班 签退 12:05 正常"));
        // Reads the day's records straight from the server, so the check does not rest on the
        // tab's text. The sign-out is the second row, with punch type -1, and the earlier sign-in
        // carries status 1, which the tab shows as 正常.
        List<SignInOutModel> punches = rows(Screens.ask(home, new GetDayRecordsParam()));
        assertEquals(2, punches.size());
        assertEquals("AM", punches.get(1).getAttendanceTypeName());
        assertEquals(-1, punches.get(1).getPunchType());
        assertEquals(1, punches.get(0).getPunchStatus());

        // 3 km away with the GPS switched off: the not-in-range dialog, and nothing is sent.
        System.setProperty("amap.location", "30.2900,120.1600");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, an out-of-range press raises GPSNotOpenDialog instead of
        // opening navigation as in the test with GPS on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        at(13, 0);
        Activity away = openVerify(home);
        touch(away, MotionEvent.ACTION_DOWN);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GPSNotOpenDialog);
        assertTrue(Screens.texts(Screens.dialog()).contains("定位服务未开启，请打开GPS后再试"));
        // Four seconds of idling give any late request time to land, so the unchanged count of two
        // shows that nothing was sent.
        Screens.idle(4000);
        assertEquals(2, rows(Screens.ask(home, new GetDayRecordsParam())).size());
    }

    @Test
    public void aStaleVoiceprintRateIsReplacedAndTheSignRetried() throws Exception {
        at(9, 5);
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        enrolVoice("1002");
        // An earlier day's rate, cached by the app, below the one the server now asks for.
        VocalPrintRate stale = new VocalPrintRate();
        // A rate of 40, below the 60 the server reports afterwards, so the verify screen first
        // judges the reading against an outdated threshold.
        stale.setVocalPrintRate(40);
        // Puts this object in place as the app's reply to the rate request, and the verify screen
        // reads it before any fresh reply.
        AppUtils2.sendRequestWithObject(home, new GetVocalPrintRateParam(), stale);
        System.setProperty("amap.location", RD_CENTRE);
        Activity verify = openVerify(home);

        press(verify);
        // The first press is refused with a toast and leaves no record, while the rate read next
        // is 60: the refusal brings the newer rate in.
        Screens.waitUntil("the refusal", () -> "打卡失败，请重试".equals(Screens.toast()));
        assertEquals(0, rows(Screens.ask(home, new GetDayRecordsParam())).size());
        assertEquals(60, ((VocalPrintRate) AppUtils2.requestSync(home, new GetVocalPrintRateParam())).getVocalPrintRate());

        // The second press, with nothing else changed, succeeds and adds one record, so the retry
        // used the replaced rate.
        press(verify);
        assertTrue(Screens.next() instanceof SignResultActivity);
        assertEquals(1, rows(Screens.ask(home, new GetDayRecordsParam())).size());
    }

    @Test
    public void outsideTheFenceWithGpsTheScreenNavigatesToTheFence() throws Exception {
        at(9, 5);
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        enrolVoice("1002");
        // 0.01 degree of longitude east of the fence's centre. At latitude 30.28 that is 0.01 ×
        // 111195 × cos(30.28°) ≈ 960 m, well outside the 200 m radius.
        System.setProperty("amap.location", "30.2796,120.1406");
        Activity verify = openVerify(home);
        // The GPS provider is left on here, so an out-of-range press opens navigation rather than
        // GPSNotOpenDialog.
        touch(verify, MotionEvent.ACTION_DOWN);
        Activity navi = Screens.next();
        assertTrue(navi instanceof GPSNaviActivity);
        // Half a second for the navigation screen to work out and show its route text.
        Screens.idle(500);
        // The stand-in's straight route from here to the fence's centre, about 960 m.
        String shown = Screens.screenText(navi);
        // The pattern accepts 950 to 969 m, a margin around the 960 m worked out above.
        assertTrue(shown, shown.matches(".*开始导航，全程约9[56][0-9]米.*"));
        // Leaving navigation finishes that screen and records nothing.
        Screens.tapText(navi.getWindow().getDecorView(), "退出导航");
        assertTrue(navi.isFinishing());
        assertEquals(0, rows(Screens.ask(home, new GetDayRecordsParam())).size());
    }

    @Test
    public void registerAColleaguesVoiceprintFromTheWorkTab() throws Exception {
        Activity home = Screens.home("13800000001", "admin123", "100001");
        View decor = home.getWindow().getDecorView();
        // The 应用 tab lists the management entries, and voiceprint administration is found by its
        // string resource.
        Screens.tapText(decor, "应用");
        Screens.tapText(decor, home.getString(R.string.administor_isv));
        Activity list = Screens.next();
        assertTrue(list instanceof NotVocalPrintListActivity);
        // row waits for the list to show this name and climbs to the item view, so the button
        // lookups stay inside that one row.
        View row = row(list.findViewById(R.id.rv1), "张敏");
        assertEquals(list.getString(R.string.not_register), ((TextView) row.findViewById(R.id.tv_register)).getText().toString());
        Screens.tap(row.findViewById(R.id.tv_register));
        Activity register = Screens.next();
        assertTrue(register instanceof IsvRegisterActivity);

        // Five readings of the digits while the microphone is held.
        touch(register, MotionEvent.ACTION_DOWN);
        // Two seconds into the hold the screen counts the readings left; 13.2 s more brings the
        // hold to 15.2 s for all five.
        Screens.idle(2000);
        assertTrue(Screens.screenText(register), Screens.screenText(register).contains("遍，剩余"));
        Screens.idle(13200);
        Screens.waitUntil("the success dialog", () -> Screens.texts(Screens.dialog()).contains("注册成功"));
        // The finger lifts only after the success dialog, so the last reading is not cut short.
        touch(register, MotionEvent.ACTION_UP);
        Screens.tap(Screens.dialog().findViewById(R.id.tvSure));
        assertTrue(register.isFinishing());
        // Robolectric does not hand the register screen's result back to the list by itself, so
        // the code and data the register screen set are delivered to the list by hand.
        shadowOf(list).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Screens.idle(100);
        // The same row's button now reads register_again, so the list refreshed from the result.
        assertEquals(list.getString(R.string.register_again), ((TextView) row(list.findViewById(R.id.rv1), "张敏").findViewById(R.id.tv_register)).getText().toString());

        // The server keeps the flag, and 张敏 can now sign in by voice.
        assertTrue(colleague(home, 1002).getIsVocalPrint());
        System.setProperty("amap.location", RD_CENTRE);
        at(9, 5);
        // No enrolVoice call precedes this login, so the voice sign-in that follows rests on the
        // registration done above.
        Activity own = Screens.home("13800000002", "zhang123", "100001");
        press(openVerify(own));
        assertTrue(Screens.next() instanceof SignResultActivity);
    }

    @Test
    public void manualSignInWithAPhotoFromTheSignTab() throws Exception {
        // At 10:00 the morning's sign-in is the missing punch, and the application below is filed
        // at that time.
        at(10, 0);
        Activity home = Screens.home("13800000001", "admin123", "100001");
        // About 1.3 km north of 总部大楼, outside its fence (300 m).
        System.setProperty("amap.location", "30.2200,120.2130");
        View tab = signTab(home);
        // The 补签 action only appears once the tab has today's shifts, so it is awaited before the
        // tap.
        Screens.waitUntil("today's shifts", () -> Screens.findText(tab, "补签") != null);
        Screens.tapText(tab, "补签");
        Activity manual = Screens.next();
        assertTrue(manual instanceof ManualSignInActivity);
        Screens.idle(500);
        String shown = Screens.screenText(manual);
        // The screen shows the location resolved to a city, here 杭州市.
        assertTrue(shown, shown.contains("上午班 签到") && shown.contains("杭州市"));

        // The photo: the camera writes it where the screen asked, and it is uploaded.
        Screens.tap(manual.findViewById(R.id.siv_image));
        // The tap starts a capture intent rather than a picker, and its EXTRA_OUTPUT names where
        // the picture must go.
        Intent camera = shadowOf(manual).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera's part: it writes the picture under the app's storage path,
        // named by the URI's last segment.
        photo(new File(OAApplication.getInstance().getStoragePath(), out.getLastPathSegment()));
        // RESULT_OK with no data, as a camera that wrote to EXTRA_OUTPUT returns, so the screen
        // has to read the file itself.
        shadowOf(manual).receiveResult(camera, Activity.RESULT_OK, null);
        // getValue stays empty until the upload has finished, so the wait covers the upload and
        // not only the pick.
        Screens.waitUntil("the photo to be uploaded", () -> !((SelectImageView) manual.findViewById(R.id.siv_image)).getValue().isEmpty());

        // Without a reason the screen asks for one and sends nothing.
        Screens.tap(manual.findViewById(R.id.tv_submit));
        // The expected toast is built from the same resources, alert_please_input with
        // manual_sign_reason as its argument, so rewording either string keeps this check valid.
        assertEquals(manual.getString(R.string.alert_please_input, manual.getString(R.string.manual_sign_reason)), Screens.toast());
        assertFalse(manual.isFinishing());

        ((qz.cn.com.oa.component.EditThreeLineView) manual.findViewById(R.id.et3_reason)).setValue("手机没电，到岗后补签");
        // With a reason in place, the same tap submits the form and closes the screen.
        Screens.tap(manual.findViewById(R.id.tv_submit));
        Screens.waitUntil("the screen to close", manual::isFinishing);
        assertEquals("补签已提交，等待审核", Screens.toast());
        List<SignInOutModel> punches = rows(Screens.ask(home, new GetDayRecordsParam()));
        assertEquals(1, punches.size());
        // Status 6 marks the punch as awaiting audit, which the tab shows as 待审核; punch type 1 is
        // the sign-in.
        assertEquals(6, punches.get(0).getPunchStatus());
        assertEquals("AM", punches.get(0).getAttendanceTypeName());
        assertEquals(1, punches.get(0).getPunchType());
        Screens.returnResult(manual, home);
        Screens.waitUntil("the application on the tab", () -> Screens.screenText(home).contains("上午班 签到 10:00 待审核"));
        // ManualListParam(1) asks for the waiting applications, and the one just filed is the only
        // one here.
        List<ManualAuditListItem> waiting = rows(Screens.ask(home, new ManualListParam(1)));
        // For the detail request, getRows holds a single object rather than a list, hence the cast
        // instead of rows.
        ManualSignAuditDetail detail = (ManualSignAuditDetail) Screens.ask(home, new ManualDetailsParam(waiting.get(0).getID())).getRows();
        assertEquals("手机没电，到岗后补签", detail.getDesction());
        assertFalse(detail.getPictrue().isEmpty());
    }

    @Test
    public void theFenceMapFromTheSignTabShowsWhereTheUserIs() throws Exception {
        at(9, 5);
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        System.setProperty("amap.location", RD_CENTRE);
        // The place label on the tab opens the fence map.
        Screens.tap(signTab(home).findViewById(R.id.tv_place));
        Activity map = Screens.next();
        assertTrue(map instanceof WeiLanMapActivity);
        // One second for the map to take a location and turn it into an address.
        Screens.idle(1000);
        String address = ((TextView) map.findViewById(R.id.tvCurPos)).getText().toString();
        assertTrue(address, address.startsWith("浙江省杭州市"));
        // The fix is kept for the next opening, which shows it at once.
        assertEquals("30.2796", map.getSharedPreferences("aaa", Context.MODE_PRIVATE).getString("latitude", null));
        assertEquals("120.1306", map.getSharedPreferences("aaa", Context.MODE_PRIVATE).getString("longitude", null));
    }

    @Test
    public void mySignHistoryByMonthAndADaysDetail() throws Exception {
        // No at call here: signedAt sets its own clock for each punch and leaves the clock running
        // afterwards.
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        signedAt(home);
        Activity history = openHistory(home);
        // pickMonth rolls relative to the current month, so the target month is reachable whatever
        // day the test runs.
        pickMonth(history, 2025, 3);
        Screens.waitUntil("the month's counts", () -> ((TextView) history.findViewById(R.id.tv_attend)).getText().toString().equals("1次"));
        // 21 workdays of three shifts: one punch on time, one late and one early, the other 123 missed.
        assertEquals("2次", ((TextView) history.findViewById(R.id.tv_late)).getText().toString());
        // tv_late's 2 counts the late sign-in and the early sign-out together. The 123 is 21
        // workdays × 3 shifts × 2 punches = 126 expected punches, less the 3 made.
        assertEquals("123次", ((TextView) history.findViewById(R.id.tv_lack)).getText().toString());
        assertEquals("0次", ((TextView) history.findViewById(R.id.tv_ask_for_leave)).getText().toString());

        // Selecting day 3 in the month grid before asking for the detail decides which day
        // DaySignDetailActivity opens on.
        Screens.tapText(history.findViewById(R.id.gridview), "3");
        Screens.tap(history.findViewById(R.id.tvSeeDetail));
        Activity day = Screens.next();
        assertTrue(day instanceof DaySignDetailActivity);
        List<String> shown = Screens.texts(day.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("3月3日") && shown.contains("上午班 (09:30--12:00)")
                && shown.contains("上午班 迟到 09:45") && shown.contains("上午班 早退 11:30")
                && shown.contains("研发中心") && shown.contains("晚班 签退  缺卡"));
    }

    @Test
    public void theDepartmentSummaryAndAColleaguesHistory() throws Exception {
        Activity own = Screens.home("13800000002", "zhang123", "100001");
        // The second account's punches go in before the admin logs in, so the summary already
        // counts them.
        signedAt(own);
        // The clock is frozen again at 13:00 on the second punching day, so the month's totals
        // stop there.
        at(13, 0);
        Activity home = Screens.home("13800000001", "admin123", "100001");
        View decor = home.getWindow().getDecorView();
        Screens.tapText(decor, "应用");
        Screens.tapText(decor, home.getString(R.string.administor_sign_summary));
        Activity summary = Screens.next();
        assertTrue(summary instanceof SignSummaryActivity);
        pickMonth(summary, 2025, 3);
        // Up to 13:00 on 4 March: 王立 missed five punches; 张敏 one on time, one late, one early, four missed.
        Screens.waitUntil("the month's totals", () -> ((TextView) summary.findViewById(R.id.tv_lack)).getText().toString().equals("9次"));
        // 8% matches one on-time punch among the 12 counted (1 + 2 late or early + 9 missed),
        // since 1/12 ≈ 8.3%.
        assertEquals("8%", ((TextView) summary.findViewById(R.id.tv_normal_rate)).getText().toString());
        assertEquals("2次", ((TextView) summary.findViewById(R.id.tv_late)).getText().toString());
        // recycler waits for the first visible list that has rows, skipping empty or hidden ones.
        android.support.v7.widget.RecyclerView list = recycler(summary);
        View zhang = row(list, "张敏");
        String counts = Screens.texts(zhang).toString();
        assertTrue(counts, counts.contains("迟到：1次") && counts.contains("早退：1次") && counts.contains("缺卡：4次"));
        assertTrue(Screens.findText(list, "王立") != null);

        // Tapping the row opens that colleague's own month history.
        Screens.tap(zhang);
        Activity colleague = Screens.next();
        assertTrue(colleague instanceof UserSignHistoryActivity);
        // The days with a fault get their mark once the month's scheme and punches are in.
        Screens.waitUntil("the month's marks", () -> ((TextView) Screens.findText(colleague.findViewById(R.id.gridview), "31")).getCompoundDrawables()[3] != null);
        // Day 4 is the second punching day, where the only punch so far is the 09:05 sign-in.
        Screens.tapText(colleague.findViewById(R.id.gridview), "4");
        Screens.tap(colleague.findViewById(R.id.tvSeeDetail));
        List<String> day = Screens.texts(Screens.next().getWindow().getDecorView());
        assertTrue(day.toString(), day.contains("张敏") && day.contains("3月4日") && day.contains("上午班 签到 09:05"));

        // The search finds the department, whose summary lists its own people only.
        Screens.tap(summary.findViewById(R.id.tv_search));
        Activity search = Screens.next();
        android.widget.EditText keyword = ((qz.cn.com.oa.component.SearchView) search.findViewById(R.id.searchView)).getEt_search();
        keyword.setText("研发");
        // The search runs on the keyboard's search action, which onEditorAction triggers without a
        // real keyboard.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Screens.idle(100);
        Screens.tapText(search.getWindow().getDecorView(), "研发部");
        Activity department = Screens.next();
        assertTrue(department instanceof SignSummaryActivity);
        android.support.v7.widget.RecyclerView staff = recycler(department);
        row(staff, "张敏");
        // findText returns null for a name the list does not show, so the admin account is outside
        // this department.
        assertEquals(null, Screens.findText(staff, "王立"));
        assertTrue(Screens.screenText(department).contains("研发部"));
        // The department's summary hides its llayout_bottom bar.
        assertEquals(View.GONE, department.findViewById(R.id.llayout_bottom).getVisibility());
    }

    @Test
    public void auditManualSignInsApproveAndReject() throws Exception {
        // At 19:00 both the morning and the afternoon shifts are over, so both can be applied for.
        at(19, 0);
        Activity home = Screens.home("13800000001", "admin123", "100001");
        // Both applications are filed straight as requests, skipping the manual sign-in screen,
        // for the admin's own morning and afternoon sign-ins.
        Screens.ask(home, new ManualSignParam("AM", 1, "早上忘记打卡", "", "30.2084", "120.2120", "总部大楼", "滨江区江南大道1号"));
        Screens.ask(home, new ManualSignParam("PM", 1, "外出拜访客户", "", "30.2084", "120.2120", "总部大楼", "滨江区江南大道1号"));
        View decor = home.getWindow().getDecorView();
        Screens.tapText(decor, "应用");
        Screens.tapText(decor, home.getString(R.string.administor_manual_sign_audit));
        Activity audit = Screens.next();
        assertTrue(audit instanceof ManualSignAuditActivity);
        android.support.v7.widget.RecyclerView waiting = recycler(audit);
        // Two rows confirm that both applications arrived before either is opened.
        Screens.waitUntil("the waiting list", () -> waiting.getChildCount() == 2);

        // The newest first: the afternoon's is rejected as missed, the morning's approved.
        Screens.tap(waiting.getChildAt(0));
        Activity reject = Screens.next();
        assertTrue(reject instanceof ManualSignAuditDetailActivity);
        Screens.waitUntil("the detail", () -> Screens.screenText(reject).contains("外出拜访客户"));
        Screens.tap(reject.findViewById(R.id.stv_sign_type));
        // Rolling the status picker three items down selects a different result from the first
        // item, which the approval below keeps.
        roll(Screens.dialog().findViewById(R.id.pv), 3);
        Screens.tap(Screens.dialog().findViewById(R.id.tvSure));
        ((qz.cn.com.oa.component.EditThreeLineView) reject.findViewById(R.id.et3_description)).setValue("没有外出记录");
        Screens.tap(reject.findViewById(R.id.llayout_sure));
        Activity rejected = Screens.next();
        // Submitting replaces the form with the result screen and finishes the form.
        assertTrue(rejected instanceof ManualSignAuditDetail1Activity);
        assertTrue(reject.isFinishing());
        Screens.waitUntil("the result", () -> Screens.screenText(rejected).contains("没有外出记录"));

        Screens.tap(waiting.getChildAt(1));
        Activity approve = Screens.next();
        Screens.waitUntil("the detail", () -> Screens.screenText(approve).contains("早上忘记打卡"));
        Screens.tap(approve.findViewById(R.id.stv_sign_type));
        // Confirming without a roll keeps the picker's first item, which the records below show as
        // an approval.
        Screens.tap(Screens.dialog().findViewById(R.id.tvSure));
        Screens.tap(approve.findViewById(R.id.llayout_sure));
        Activity approved = Screens.next();
        Screens.waitUntil("the result", () -> Screens.screenText(approved).contains("王立"));

        assertEquals(0, rows(Screens.ask(home, new ManualListParam(1))).size());
        assertEquals(2, rows(Screens.ask(home, new ManualListParam(2))).size());
        // Each row's attendance type decides which outcome it should carry. AM is approved, with
        // status 1 and explain type 1; the other is rejected, with status -9, explain type 2 and
        // the auditor's note.
        for (Object o : rows(Screens.ask(home, new GetDayRecordsParam()))) {
            SignInOutModel punch = (SignInOutModel) o;
            if (punch.getAttendanceTypeName().equals("AM")) {
                assertEquals(1, punch.getPunchStatus());
                assertEquals(1, punch.getExplainType());
            } else {
                assertEquals(-9, punch.getPunchStatus());
                assertEquals(2, punch.getExplainType());
                assertEquals("没有外出记录", punch.getExplainResult());
            }
        }

        // A record audited already is refused: the form stays open.
        List<ManualAuditListItem> audited = rows(Screens.ask(home, new ManualListParam(2)));
        // The form is opened straight from an intent with the record's id as the "id" extra, since
        // the waiting list no longer holds audited records.
        Activity stale = Screens.open(ManualSignAuditDetailActivity.class, new Intent(home, ManualSignAuditDetailActivity.class)
                .putExtra("id", audited.get(0).getID()));
        Screens.tap(stale.findViewById(R.id.stv_sign_type));
        Screens.tap(Screens.dialog().findViewById(R.id.tvSure));
        Screens.tap(stale.findViewById(R.id.llayout_sure));
        Screens.waitUntil("the refusal", () -> "该补签已审核".equals(Screens.toast()));
        assertFalse(stale.isFinishing());
    }

    @Test
    public void aDaysAbnormalListFromTheMessageTab() throws Exception {
        // A workday of last week, on which 张敏 signs in late at 09:45.
        LocalDate day = LocalDate.now().minusDays(7).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).plusDays(1);
        // Tracing from a Wednesday: seven days back is the previous Wednesday,
        // previousOrSame(SUNDAY) moves to the Sunday before it, and plusDays(1) gives that week's
        // Monday. The loop then steps past the listed month-day holidays, so a Monday on 01-01
        // becomes the Tuesday.
        while (java.util.Arrays.asList("01-01", "05-01", "10-01", "10-02", "10-03").contains(String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()))) {
            day = day.plusDays(1);
        }
        // The account logs in before the clock is frozen on the past day.
        Activity own = Screens.home("13800000002", "zhang123", "100001");
        // Frozen at 09:45 on the chosen day, after the 09:30 start, so the quick sign is judged
        // late.
        StubServer.setClock(Clock.fixed(day.atTime(9, 45).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        // QuickSignParam takes longitude before latitude, as in signedAt, here the fence's centre.
        assertEquals("迟到", ((QuickSignModel) Screens.ask(own, new QuickSignParam("120.1306", "30.2796", 60)).getRows()).getPunchStatusName());
        // A running clock is restored, so the admin's screens open on today and the past day has
        // to be reached by paging back.
        StubServer.setClock(Clock.systemDefaultZone());

        // The late punch is told to 王立, who keeps the attendance: his message tab shows the row.
        Activity home = Screens.home("13800000001", "admin123", "100001");
        View decor = home.getWindow().getDecorView();
        // The sign-error row appears on the message tab once the late punch has been passed on,
        // and waitUntil polls for its label from the string resource.
        Screens.waitUntil("the sign-error row", () -> Screens.findText(decor, home.getString(R.string.sign_error)) != null);
        Screens.tapText(decor, home.getString(R.string.sign_error));
        Activity errors = Screens.next();
        assertTrue(errors instanceof DaySignErrorActivity);

        // Back a week, and that day.
        qz.cn.com.oa.component.calendar.WeekCalendarView week = ((qz.cn.com.oa.component.calendar.MonthAndWeekCalendarView)
                errors.findViewById(R.id.monthWeekCalendar)).getWeekCalendar();
        // One page back on the week view reaches last week, which holds the chosen day.
        week.setCurrentItem(week.getCurrentItem() - 1);
        Screens.idle(500);
        // The day is picked by its day-of-month number within the visible week page only.
        Screens.tapText(week.getCurrentRecyclerView(), String.valueOf(day.getDayOfMonth()));
        android.support.v7.widget.RecyclerView list = ((qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView)
                errors.findViewById(R.id.refreshRecyclerView)).getRefreshableView();
        View zhang = row(list, "张敏");
        assertTrue(Screens.texts(zhang).toString(), Screens.texts(zhang).containsAll(java.util.Arrays.asList("迟到", "签退缺卡")));
        // The admin account, with no punch on that day, shows a missing sign-in.
        assertTrue(Screens.texts(row(list, "王立")).contains("签到缺卡"));

        Screens.tap(zhang);
        Activity history = Screens.next();
        assertTrue(history instanceof UserSignHistoryActivity);
        // The history opens on the chosen day's month, shown as the year, 年, the month and 月.
        assertTrue(Screens.screenText(history), Screens.screenText(history).contains(day.getYear() + "年" + day.getMonthValue() + "月"));
    }

    @Test
    public void theFenceIsTheRoundedDistanceBelowTheRadius() throws Exception {
        // Out of the sign window: a reading that goes on after the finger lifts signs nothing.
        at(6, 0);
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        enrolVoice("1002");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, an outside press shows GPSNotOpenDialog, which gives each distance a
        // visible out-of-range signal.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Due north of 研发中心, whose fence has a radius of 200 m.
        for (double metres : new double[]{150, 199.4, 199.6, 260}) {
            // Converts metres north into degrees of latitude: 150 m adds 150 / 111195.08 ≈
            // 0.001349 degrees.
            double lat = 30.2796 + metres / 111195.08;
            // Checks the conversion against AMapUtils to within 0.05 m, so each case really sits
            // at its intended distance.
            assertEquals(metres, AMapUtils.calculateLineDistance(new LatLng(lat, 120.1306), new LatLng(30.2796, 120.1306)), 0.05);
            System.setProperty("amap.location", lat + ",120.1306");
            // Reset so that getLatestDialog can only return a dialog raised by this distance's
            // press.
            org.robolectric.shadows.ShadowDialog.reset();
            Activity verify = openVerify(home);
            touch(verify, MotionEvent.ACTION_DOWN);
            // The expectation rounds to whole metres and then compares below 200: 199.4 rounds to
            // 199 and is inside, while 199.6 rounds to 200 and is not.
            boolean inside = metres < 199.5;
            // Inside, the ripple around the microphone is shown; outside, it stays hidden and the
            // dialog appears instead.
            assertEquals(metres + " m", inside, verify.findViewById(R.id.avRipple).getVisibility() == View.VISIBLE);
            assertEquals(metres + " m", !inside, org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GPSNotOpenDialog);
            touch(verify, MotionEvent.ACTION_UP);
            // The screen is finished before the next distance, so each round opens a fresh verify
            // screen.
            verify.finish();
        }
    }

    @Test
    public void theMonthCalendarCountsFromTheJoinDate() throws Exception {
        Activity home = Screens.home("13800000002", "zhang123", "100001");
        Activity history = openHistory(home);
        // 张敏 joined on Monday 10 July 2023: sixteen workdays of three shifts, all missed, before none.
        pickMonth(history, 2023, 7);
        // The 96 is 16 workdays × 3 shifts × 2 punches, none of them made.
        Screens.waitUntil("the month's counts", () -> ((TextView) history.findViewById(R.id.tv_lack)).getText().toString().equals("96次"));
        android.view.View grid = history.findViewById(R.id.gridview);
        // getCompoundDrawables()[3] is the bottom drawable, the mark under a day. There is none on
        // day 7, before joining, one on day 10, the first workday, and none on day 15, a Saturday.
        assertEquals(null, ((TextView) Screens.findText(grid, "7")).getCompoundDrawables()[3]);
        assertNotNull(((TextView) Screens.findText(grid, "10")).getCompoundDrawables()[3]);
        assertEquals(null, ((TextView) Screens.findText(grid, "15")).getCompoundDrawables()[3]);
        assertEquals("0次", ((TextView) history.findViewById(R.id.tv_attend)).getText().toString());
    }

    // ------------------------------------------------------------------ steps

    /** The account's voiceprint as the vendor keeps it once enrolled (the stand-in's store). */
    static void enrolVoice(String sAccountId) {
        // commit writes synchronously, so the entry exists before the next screen reads the file;
        // the account id is stored as both key and value.
        RuntimeEnvironment.getApplication().getSharedPreferences("iflytek_isv", Context.MODE_PRIVATE)
                .edit().putString(sAccountId, sAccountId).commit();
    }

    /**
     * The home screen's sign tab once it shows today's scheme; its location follows the device (a fix
     * every 5 s).
     */
    static View signTab(Activity home) throws Exception {
        // Tapping 考勤 selects the tab, and the fragment is then found by MainActivity.signTag, so
        // its view must already exist.
        Screens.tapText(home.findViewById(R.id.tab_layout), "考勤");
        View tab = ((MainActivity) home).getSupportFragmentManager().findFragmentByTag(MainActivity.signTag).getView();
        // tv_place fills only once today's scheme has arrived from the server.
        Screens.waitUntil("today's scheme", () -> ((TextView) tab.findViewById(R.id.tv_place)).getText().length() > 0);
        // Five seconds of idling cover one location cycle, so a location set just before this call
        // is taken up.
        Screens.idle(5000);
        return tab;
    }

    /** The voice sign-in screen from the sign tab's button. */
    static IsvVerifyActivity openVerify(Activity home) throws Exception {
        // Goes through signTab every time, which costs another 5 s idle but keeps the tab's
        // location current.
        View sign = signTab(home).findViewById(R.id.tv_sign);
        // The button is awaited until it is shown, since tapping a hidden view would not reach the
        // screen.
        Screens.waitUntil("the sign button", sign::isShown);
        Screens.tap(sign);
        IsvVerifyActivity verify = (IsvVerifyActivity) Screens.next();
        // Half a second for the verify screen to finish its own setup before touches arrive.
        Screens.idle(500);
        return verify;
    }

    /** Holds the microphone while the digits are read, then lets go. */
    static void press(Activity verify) throws InterruptedException {
        // A 3.2 s hold covers the reading of the digits; the outcome follows the lift.
        touch(verify, MotionEvent.ACTION_DOWN);
        Screens.idle(3200);
        touch(verify, MotionEvent.ACTION_UP);
    }

    /**
     * 张敏's punches at 研发中心: on Monday 3 March 2025 a late sign-in at 09:45 and an early
     * sign-out at 11:30, on Tuesday 4 March a sign-in at 09:05; then the server's clock runs again.
     */
    static void signedAt(Activity screen) {
        // Each triple is the day of the month, the hour and the minute of a punch.
        int[][] times = {{3, 9, 45}, {3, 11, 30}, {4, 9, 5}};
        for (int[] t : times) {
            StubServer.setClock(Clock.fixed(LocalDateTime.of(2025, 3, t[0], t[1], t[2])
                    .atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
            // Sent as direct requests from the fence's centre, longitude first; a non-positive
            // flag fails the test with the server's message.
            BaseModel reply = Screens.ask(screen, new QuickSignParam("120.1306", "30.2796", 60));
            assertTrue(reply.getMsg(), reply.getFlag() > 0);
        }
        // Restores a running clock in the default zone, so later screens see the real present.
        StubServer.setClock(Clock.systemDefaultZone());
    }

    /** My sign history from the sign tab's bar. */
    static Activity openHistory(Activity home) throws Exception {
        Screens.tapText(signTab(home), "我的考勤");
        Activity history = Screens.next();
        assertTrue(history instanceof SignHistoryActivity);
        return history;
    }

    /** Picks a month in the screen's year-month picker (its head action), as a user rolls it. */
    static void pickMonth(Activity screen, int year, int month) throws Exception {
        // The head view's action text opens the year-month picker dialog.
        Screens.tap(((qz.cn.com.oa.component.HeadView) screen.findViewById(R.id.hv_head)).getTv_action());
        View dialog = Screens.dialog();
        // Both pickers start at the current year and month, so the rolls are offsets: a year two
        // back rolls pv1 by −2.
        java.util.Calendar now = java.util.Calendar.getInstance();
        roll(dialog.findViewById(R.id.pv1), year - now.get(java.util.Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence month − 1: picking March from a current May rolls
        // pv2 by 2 − 4 = −2.
        roll(dialog.findViewById(R.id.pv2), month - 1 - now.get(java.util.Calendar.MONTH));
        Screens.tap(dialog.findViewById(R.id.tvSure));
    }

    /** Drags a picker by whole items (positive: to later items), then lets go. */
    static void roll(View picker, int items) {
        // The drag step is taken as one item's height, 1.4 times the pixel size of 20 sp, so whole
        // steps move whole items.
        float step = 2.8f * qz.cn.com.oa.util.AppUtils.spToPx(picker.getContext(), 20) / 2;
        long t = SystemClock.uptimeMillis();
        float y = picker.getHeight() / 2f;
        // The drag starts at the picker's vertical middle, 10 px from its left edge.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < Math.abs(items); i++) {
            // Moving the finger up by a step brings later items into place, and moving it down
            // brings earlier ones.
            y += items > 0 ? -step : step;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // A 3 px nudge past the last whole step comes before the lift, upward when items is 0.
        y += items >= 0 ? -3 : 3;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 101, MotionEvent.ACTION_UP, 10, y, 0));
        // 400 ms let the picker settle on its item before the next tap reads it.
        Screens.idle(400);
    }

    /** The visible list of the screen. */
    static android.support.v7.widget.RecyclerView recycler(Activity screen) {
        android.support.v7.widget.RecyclerView[] found = new android.support.v7.widget.RecyclerView[1];
        // The array carries the found list out of the lambda, which may only assign into an
        // element of an effectively final variable.
        Screens.waitUntil("a list", () -> (found[0] = findRecycler(screen.getWindow().getDecorView())) != null);
        return found[0];
    }

    private static android.support.v7.widget.RecyclerView findRecycler(View view) {
        // A hidden subtree is skipped as a whole, so a list on a hidden page is never returned.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return null;
        }
        // A list with no children yet is passed over, which keeps recycler waiting until rows have
        // loaded.
        if (view instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) view).getChildCount() > 0) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // The search is depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows this name. */
    static View row(android.support.v7.widget.RecyclerView list, String name) {
        Screens.waitUntil("a row of " + name, () -> Screens.findText(list, name) != null);
        // findText is called again after the wait, because the lambda's result is not kept.
        View view = Screens.findText(list, name);
        // Climbs from the text view to the list's direct child, the item view that taps and
        // lookups act on.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A user of the enterprise as the server lists them. */
    static UserModel colleague(Activity screen, int accountId) {
        // Scans the whole contact list and returns the first user with the id.
        for (Object user : rows(Screens.ask(screen, new GetAllContactParam()))) {
            if (((UserModel) user).getAccountID() == accountId) {
                return (UserModel) user;
            }
        }
        // An absent id fails the test with the id in its message, rather than returning null.
        throw new AssertionError("no user " + accountId);
    }

    /** A small picture, as a camera would write it. */
    static void photo(File file) throws Exception {
        // The storage directory may not exist yet, so mkdirs creates it before the stream opens.
        file.getParentFile().mkdirs();
        // A 32 × 24 bitmap filled with one colour and saved as a JPEG at quality 80, small but a
        // real image the screen can decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /**
     * A finger on the microphone. It comes down a moment after the last action, as a person's does:
     * BaseActivity drops a screen start that follows another within 500 ms of real time.
     */
    static void touch(Activity screen, int action) throws InterruptedException {
        if (action == MotionEvent.ACTION_DOWN) {
            // 550 ms of real time clear the 500 ms window with 50 ms to spare; only a press needs
            // the pause, not a lift.
            Thread.sleep(550);
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, at (10, 10) on the microphone
        // view.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        screen.findViewById(R.id.iv_mic).dispatchTouchEvent(event);
        // The event is recycled once dispatched, returning it to MotionEvent's pool.
        event.recycle();
        // 100 ms let the screen handle the touch before the caller goes on.
        Screens.idle(100);
    }

    /**
     * The cast to List<T> is unchecked, so a wrong element type only fails where an element is
     * used.
     */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(BaseModel model) {
        // A non-positive flag fails here with the server's message, rather than as a cast error
        // later.
        assertTrue(model.getMsg(), model.getFlag() > 0);
        return (List<T>) model.getRows();
    }

}
