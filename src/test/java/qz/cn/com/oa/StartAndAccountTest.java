/*
 * Runs the app's start and account flows under Robolectric the way a user would: it opens screens,
 * taps and types into them, and follows each started activity with next() in order. Outcomes are
 * read from the screens, toasts and dialogs, and from OAApplication, AppUtils2 and the
 * saved-account table. StubServer supplies SMS codes, publishes a new version, and resets or stops
 * the service to cause failures. The nested Phone class posts forms straight to the service with
 * its own cookie session. It plays the user's other phone or the administrator, so the server
 * state can change while the app's screens stay open.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.httputil.client.HttpClientManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.dao.AcntEnterIdDao;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.EnterpriseItem;
import qz.cn.com.oa.model.GetAllEmploysResData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.VersionRes;
import qz.cn.com.oa.model.bean.AcntEnterId;
import qz.cn.com.oa.model.params.GetLogoParam;
import qz.cn.com.oa.model.params.GetVersionParam;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.PrefUtils;
import stubs.server.StubServer;

/** The start and the account's jobs, as a user does them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /**
     * A JUnit rule, so it wraps every test method below; what it sets up and tears down is defined
     * in Screens.
     */
    @Rule
    public final Screens.Process process = new Screens.Process();

    /**
     * ADMIN and EMPLOYEE log in with the enterprise code CODE and PERSONAL logs in with none;
     * PERSONAL is also the applicant in the join and login-flag tests.
     */
    private static final String ADMIN = "13800000001";
    private static final String EMPLOYEE = "13800000002";
    private static final String PERSONAL = "13800000003";
    private static final String CODE = "100001";
    /**
     * Expected enterprise name, checked against the splash title, the first entry of the contact
     * structure and the account tab.
     */
    private static final String ENTERPRISE = "青舟科技有限公司";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Robolectric provides the application for the running test; prefs, the package manager
        // and started-activity checks all go through this instance.
        app = RuntimeEnvironment.getApplication();
    }


    // ------------------------------------------------------------------ the jobs

    @Test
    public void start() throws Exception {
        // On the first launch the storage folder must already exist and end with "/SampleOA/"; the
        // message argument is the path itself, so a failure shows what the app chose.
        launch();
        String storage = OAApplication.getInstance().getStoragePath();
        assertTrue(storage, storage.endsWith("/SampleOA/") && new File(storage).isDirectory());
        // On a first run the launcher hands on to LeadActivity and then to the guide, and next()
        // returns each started screen in that order.
        assertTrue(next() instanceof LeadActivity);
        Activity guide = next();
        assertTrue(guide instanceof UserGuideActivity);
        ViewPager pager = guide.findViewById(R.id.view_pager);
        View go = guide.findViewById(R.id.tv_goto);
        // The guide has four pages, indexes 0 to 3: the go button is hidden on page 1 and is
        // tapped only after moving to the last page, 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The short idle lets the page change take effect before the button's visibility is read.
        idle(300);
        assertEquals(View.GONE, go.getVisibility());
        pager.setCurrentItem(3);
        idle(300);
        tap(go);
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        assertTrue(screenText(login).contains("注册账号"));
        // ADMIN with CODE is an employee, so the login goes straight to the enterprise home.
        logIn(login, ADMIN, "admin123", CODE);
        assertTrue(next() instanceof MainActivity);

        // The app started again, signed in: the splash fetches and keeps the enterprise's logo and goes home.
        launch();
        // The logo fetch is asynchronous, so the test waits for it to be stored; its path carries
        // the enterprise code, logo/100001.png.
        Activity lead = next();
        waitUntil("the enterprise's logo", () -> AppUtils2.getCurrentLogo(lead) != null);
        assertEquals(ENTERPRISE, text(lead, R.id.tv_name));
        assertEquals("logo/100001.png", AppUtils2.getCurrentLogo(lead).getLogo());
        // With the logo kept, the splash goes home with neither the guide nor the login screen.
        assertTrue(next() instanceof MainActivity);
    }

    /** The seeded user's employee info and contact structure arrive through HttpClientManager. */
    @Test
    public void logInWithEnterpriseCode() throws Exception {
        // home() from Screens logs in with the given account, password and code and returns the
        // screen reached.
        Activity home = home(EMPLOYEE, "zhang123", CODE);
        assertTrue(home instanceof MainActivity);
        UserModel me = OAApplication.getInstance().getCurrentUser();
        assertEquals("张敏", me.getRealName());
        // The contact structure is read back from AppUtils2's keep; its first enterprise entry is
        // the one logged into.
        GetAllEmploysResData structure = AppUtils2.getEmployeesStruct(home);
        EnterpriseItem enterprise = structure.getEnterprise().get(0);
        assertEquals(ENTERPRISE, enterprise.getName());
        List<String> departments = new ArrayList<>();
        List<String> people = new ArrayList<>();
        collect(enterprise.getInner(), departments, people);
        // List.of equality is order-sensitive, so these names must appear in the depth-first order
        // in which collect walks the tree.
        assertEquals(List.of("总经办", "研发部", "移动组", "行政部"), departments);
        assertTrue(people.toString(), people.contains("王立") && people.contains("张敏"));

        // The account tab must show the user's name, the enterprise code and the enterprise name.
        tapText(home.getWindow().getDecorView(), "我的");
        String account = screenText(home);
        assertTrue(account, account.contains("张敏") && account.contains(CODE) && account.contains(ENTERPRISE));
    }

    /** A personal user: the personal home, and the app started again goes there straight. */
    @Test
    public void logInPersonal() throws Exception {
        // With the guide marked as read, the first-run guide stays out of the way and home()
        // reaches the personal home.
        PrefUtils.putBoolean(app, "userguide", true); // the guide was read on the first run
        // A null enterprise code makes this a personal login.
        Activity home = home(PERSONAL, "lina1234", null);
        assertTrue(home instanceof PersonalMainActivity);
        // The contacts are kept for looking up names by user id, as on the enterprise home.
        waitUntil("the contacts kept", () -> AppUtils2.getUserByAccount("u1003") != null);
        tapText(home.getWindow().getDecorView(), "我的");
        String account = screenText(home);
        // A personal account tab shows the user but no enterprise-number label.
        assertTrue(account, account.contains("李娜") && !account.contains("企业号"));

        // A second launch passes the splash and goes straight to the personal home, with no login
        // in between.
        launch();
        assertTrue(next() instanceof LeadActivity);
        assertTrue(next() instanceof PersonalMainActivity);
    }

    /** The login screen keeps the accounts that logged in with an enterprise code: pick one, delete one. */
    @Test
    public void savedAccounts() throws Exception {
        // Logging in with a code saves the account, so a fresh login screen comes up with both
        // fields filled in.
        home(ADMIN, "admin123", CODE);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertEquals(ADMIN, text(login, R.id.phone));
        assertEquals(CODE, text(login, R.id.tv_qiye));
        ((TextView) login.findViewById(R.id.tv_qiye)).setText("");
        // The code field was just cleared, so picking the saved code from the arrow's popup must
        // fill it back in.
        tap(login.findViewById(R.id.iv_arrow));
        View list = popup().getContentView();
        tapText(list, CODE);
        assertEquals(CODE, text(login, R.id.tv_qiye));

        tap(login.findViewById(R.id.iv_arrow));
        // The popup's delete icon asks for confirmation, naming the code; ADMIN was the only saved
        // account, so after deleting the table is empty.
        tap(popup().getContentView().findViewById(R.id.iv_delete));
        assertTrue(texts(dialog()).contains("确定要删除企业账号：" + CODE + "？"));
        tapText(dialog(), "删除");
        assertTrue(accounts().isEmpty());
    }

    /** A mistake first (no phone), then a new account with the code from the server's SMS log. */
    @Test
    public void registerAccount() throws Exception {
        // A failed attempt comes first: tapping send-code with an empty phone field gives the
        // phone prompt and sends nothing.
        Activity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        tapText(login.getWindow().getDecorView(), "注册账号");
        Activity register = next();
        assertTrue(register instanceof RegisterActivity);
        tap(register.findViewById(R.id.tv_yanzhengma));
        assertEquals("请输入电话号码", toast());

        String phone = "13900000009";
        type(register, R.id.tv_phone, phone);
        tap(register.findViewById(R.id.tv_yanzhengma));
        // The code exists only in the server's SMS log, and sending is asynchronous, so the test
        // polls until it appears.
        waitUntil("the code to be sent", () -> StubServer.smsCode(phone) != null);
        type(register, R.id.et_yanzhengma, StubServer.smsCode(phone));
        type(register, R.id.et_realname, "陈晨");
        type(register, R.id.et_password, "chen1234");
        type(register, R.id.et_password_sure, "chen1234");
        tap(register.findViewById(R.id.tv_protocol));
        // The protocol link starts WebActivity with the agreement page in its "url" extra; taking
        // that intent here keeps it out of the later next() call.
        Intent agreement = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://www.oa-app.example/Agreement/Register", agreement.getStringExtra("url"));
        ((CheckBox) register.findViewById(R.id.cb_is_agree)).setChecked(true);
        // The agreement box is checked before submitting, as a user agreeing to it would.
        tap(register.findViewById(R.id.register));
        // Success toasts and finishes the screen; destroy then runs the lifecycle the system
        // would.
        waitUntil("the account to be registered", register::isFinishing);
        assertEquals("注册成功", toast());
        destroy(register);

        // The new account has no enterprise, so logging in without a code reaches the personal
        // home with the registered name.
        Activity home = home(phone, "chen1234", null);
        assertTrue(home instanceof PersonalMainActivity);
        tapText(home.getWindow().getDecorView(), "我的");
        assertTrue(screenText(home).contains("陈晨"));
    }

    /** The user's other phone was registered first: this one must be registered with an SMS code. */
    @Test
    public void registerDevice() throws Exception {
        // ADMIN first logs in from another device code, so this device is unknown to the server
        // and its login is sent to device registration.
        Phone other = new Phone();
        assertEquals(1, other.post("Generally/Login", "Account", ADMIN, "Password", "admin123",
                "EnterpriseID", CODE, "deviceCode", "the-old-phone").getIntValue("flag"));

        Activity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        logIn(login, ADMIN, "admin123", CODE);
        Activity device = next();
        assertTrue(device instanceof DeviceRegisterActivity);
        // The device screen is opened with the phone number carried over from the login.
        assertEquals(ADMIN, text(device, R.id.tv_phone));
        tap(device.findViewById(R.id.tv_yanzhengma));
        waitUntil("the code to be sent", () -> StubServer.smsCode(ADMIN) != null);
        type(device, R.id.et_yanzhengma, StubServer.smsCode(ADMIN));
        tap(device.findViewById(R.id.tv_submit));
        waitUntil("the device to be registered", device::isFinishing);
        assertEquals("设备注册成功", toast());
        destroy(device);

        // The login screen is still open beneath; with the device registered, the same login now
        // reaches the home.
        tap(login.findViewById(R.id.login));
        assertTrue(next() instanceof MainActivity);
    }

    /**
     * A forgotten password is reset with an SMS code, and the new password then logs in from the
     * login screen that stayed open.
     */
    @Test
    public void recoverPassword() throws Exception {
        Activity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        tapText(login.getWindow().getDecorView(), "忘记密码");
        Activity find = next();
        assertTrue(find instanceof FindBackPasswordActivity);
        type(find, R.id.tv_phone, EMPLOYEE);
        tap(find.findViewById(R.id.tv_yanzhengma));
        waitUntil("the code to be sent", () -> StubServer.smsCode(EMPLOYEE) != null);
        type(find, R.id.et_yanzhengma, StubServer.smsCode(EMPLOYEE));
        type(find, R.id.et_password, "zhang999");
        type(find, R.id.et_password_sure, "zhang999");
        tap(find.findViewById(R.id.tv_submit));
        waitUntil("the password to be reset", find::isFinishing);
        assertEquals("密码已重置，请重新登录", toast());
        destroy(find);

        logIn(login, EMPLOYEE, "zhang999", CODE);
        assertTrue(next() instanceof MainActivity);
    }

    /** From the login screen's more-menu: the applicant applies, the administrator takes him on, he goes in. */
    @Test
    public void applyToJoinAnEnterprise() throws Exception {
        Activity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The more-menu dialog leads to the apply form, which is hosted in a BaseFragmentActivity.
        tap(login.findViewById(R.id.tv_more));
        tapText(dialog(), "申请加入企业");
        Activity apply = next();
        assertTrue(apply instanceof BaseFragmentActivity);
        type(apply, R.id.tv_qiye, CODE);
        type(apply, R.id.phone, PERSONAL);
        type(apply, R.id.password, "lina1234");
        tap(apply.findViewById(R.id.login));
        // PERSONAL is not yet an employee of CODE, so the answer is a dialog offering to apply.
        waitUntil("the apply dialog", () -> texts(dialog()).contains("申请加入"));
        tapText(dialog(), "申请加入");
        waitUntil("the application to be sent", () -> texts(dialog()).contains("等待审核中..."));
        assertEquals("申请已提交，请等待审核", toast());
        tapText(dialog(), "等待审核中...");

        // The administrator acts from his own session; the first pending (status 0) application
        // row is taken as this one.
        Phone admin = Phone.logIn(ADMIN, "admin123");
        String id = admin.post("Enterprise/ApplyList", "status", "0").getJSONArray("rows").getJSONObject(0).getString("ID");
        // Status 1 approves, putting the applicant in department 2 and place 2; a flag of 1 means
        // the server accepted the approval.
        assertEquals(1, admin.post("Enterprise/ApplyApproval", "id", id, "status", "1",
                "departmentID", "2", "placeID", "2").getIntValue("flag"));

        // The same form submitted again is now accepted, and the dialog offers the home screen.
        tap(apply.findViewById(R.id.login));
        waitUntil("the joined step", () -> texts(dialog()).contains("进入首页"));
        assertTrue(texts(dialog()).contains("加入成功"));
        tapText(dialog(), "进入首页");
        Activity home = next();
        assertTrue(home instanceof MainActivity);
        View decor = home.getWindow().getDecorView();
        // More than four texts on the home is taken as a sign that it has filled in.
        waitUntil("the home screen", () -> texts(decor).size() > 4);
        assertEquals("李娜", OAApplication.getInstance().getCurrentUser().getRealName());
    }

    /**
     * Changes the password from the settings screen, then checks the server with plain logins that
     * carry no enterprise code: the old password gives flag 0 and the new one gives flag 1.
     */
    @Test
    public void changePassword() throws Exception {
        Activity home = home(ADMIN, "admin123", CODE);
        tapText(home.getWindow().getDecorView(), "我的");
        tapText(home.getWindow().getDecorView(), "设置");
        Activity setting = next();
        assertTrue(setting instanceof SettingActivity);
        tapText(setting.getWindow().getDecorView(), "修改密码");
        Activity change = next();
        assertTrue(change instanceof ChangePasswordActivity);
        type(change, R.id.et_password_original, "admin123");
        type(change, R.id.et_password, "admin456");
        type(change, R.id.et_password_sure, "admin456");
        tap(change.findViewById(R.id.tv_submit));
        waitUntil("the password to be changed", change::isFinishing);
        assertEquals("密码修改成功", toast());

        assertEquals(0, new Phone().post("Generally/Login", "Account", ADMIN, "Password", "admin123").getIntValue("flag"));
        assertEquals(1, new Phone().post("Generally/Login", "Account", ADMIN, "Password", "admin456").getIntValue("flag"));
    }

    /** Log-out from the account tab: the login screen again, with the account kept for the next login. */
    @Test
    public void logOut() throws Exception {
        // Logging out finishes the home and clears the login data, while the saved account still
        // fills in the login screen.
        Activity home = home(ADMIN, "admin123", CODE);
        tapText(home.getWindow().getDecorView(), "我的");
        tapText(home.getWindow().getDecorView(), "退出登录");
        assertTrue(texts(dialog()).contains("是否退出登录"));
        tapText(dialog(), "退出");
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        assertTrue(home.isFinishing());
        assertNull(OAApplication.getInstance().getLoginData());
        assertEquals(ADMIN, text(login, R.id.phone));
        assertEquals(CODE, text(login, R.id.tv_qiye));
    }

    /** The server has a newer release: the home screen offers it, downloads it, and checks the package. */
    @Test
    public void checkForUpdate() throws Exception {
        // Version 2 is published with 300 KiB of bytes that form no package; the download path's
        // file name is what the storage check below looks for.
        byte[] apk = new byte[300 * 1024];
        StubServer.publishVersion(2, "新版本2：审批可撤回", false, "download/oa_2.apk", apk);
        // Gives the installed package a signer, so the downloaded file has something to be
        // compared with.
        signInstalledPackage();
        Activity home = home(ADMIN, "admin123", CODE);
        // After login the home checks the version and shows the new release's notes in a dialog.
        waitUntil("the update dialog", () -> texts(dialog()).contains("新版本2：审批可撤回"));
        View update = dialog();
        tapText(update, "立即更新");
        // The downloaded file is no package signed like the installed app: the code refuses it.
        waitUntil("the download", () -> home.getString(R.string.apk_file_error).equals(ShadowToast.getTextOfLatestToast()));
        // Full progress and the install label show that the download ran to the end before the
        // file was refused.
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb)).getProgress());
        assertEquals("点击安装", ((TextView) update.findViewById(R.id.tvSure)).getText().toString());
        // No oa_2.apk is left in the storage folder after the refusal.
        assertFalse(new File(OAApplication.getInstance().getStoragePath(), "oa_2.apk").exists());
    }

    /**
     * Opened again from the account tab, the guide shows its header, and its go button only
     * finishes the guide without starting any screen.
     */
    @Test
    public void readTheGuideAgain() throws Exception {
        PrefUtils.putBoolean(app, "userguide", true); // the guide was read on the first run
        Activity home = home(ADMIN, "admin123", CODE);
        tapText(home.getWindow().getDecorView(), "我的");
        tapText(home.getWindow().getDecorView(), "新手引导");
        Activity guide = next();
        assertTrue(guide instanceof UserGuideActivity);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.hv_head).getVisibility());
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        idle(300);
        tap(guide.findViewById(R.id.tv_goto));
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ the rules

    /** The login's answers: not yet an employee, under review, rejected, and a wrong password. */
    @Test
    public void loginFlags() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // PERSONAL with CODE is not an employee, so the first answer offers to apply (step 1), and
        // applying leads to the waiting step (step 2).
        logIn(login, PERSONAL, "lina1234", CODE);
        waitUntil("step 1", () -> texts(dialog()).contains("申请加入"));
        tapText(dialog(), "申请加入");
        waitUntil("step 2", () -> texts(dialog()).contains("等待审核中..."));
        tapText(dialog(), "等待审核中...");

        // A login while the application is pending answers -1002; dialogShowing is checked because
        // the previous dialog may still be the latest one but already dismissed.
        tap(login.findViewById(R.id.login));
        waitUntil("-1002: step 2", () -> dialogShowing() && texts(dialog()).contains("等待审核中..."));
        tapText(dialog(), "等待审核中...");

        // Status 2 rejects the application with a reason, so the next login answers -1003 and
        // shows the rejection dialog.
        Phone admin = Phone.logIn(ADMIN, "admin123");
        String id = admin.post("Enterprise/ApplyList", "status", "0").getJSONArray("rows").getJSONObject(0).getString("ID");
        admin.post("Enterprise/ApplyApproval", "id", id, "status", "2", "content", "暂不招聘");
        tap(login.findViewById(R.id.login));
        waitUntil("-1003: step 3", () -> dialogShowing() && texts(dialog()).contains("审核未通过"));
        tapText(dialog(), "确定");

        ((TextView) login.findViewById(R.id.password)).setText("wrong-pw");
        // A wrong password only toasts the server's message: the login screen stays, and no screen
        // is started.
        tap(login.findViewById(R.id.login));
        waitUntil("the server's message", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Every answer -9, -7 or -30 on the home screen logs the user out to the login screen; others do not. */
    @Test
    public void forcedLogout() throws Exception {
        Activity home = home(ADMIN, "admin123", CODE);
        // Resetting the server drops the session, so the next request from the home, made by
        // opening the apps tab, answers -9.
        StubServer.reset(); // the server forgot the session: -9
        tapText(home.getWindow().getDecorView(), "应用");
        Activity login = next();
        assertTrue(login instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", toast());
        assertNull(OAApplication.getInstance().getLoginData());
        // The old home is destroyed by hand so that the second round starts from the login screen
        // alone.
        destroy(home);

        logIn(login, ADMIN, "admin123", CODE);
        Activity again = next();
        View decor = again.getWindow().getDecorView();
        waitUntil("the home screen", () -> texts(decor).size() > 4);
        // Changing the password from another session makes this session's next request answer -7.
        Phone other = Phone.logIn(ADMIN, "admin123"); // the password changed on another phone: -7
        other.post("Account/ChangePassword", "OldPassword", "admin123", "NewPassword", "admin789");
        tapText(decor, "应用");
        assertTrue(next() instanceof LoginActivity);
        assertNull(OAApplication.getInstance().getLoginData());
        destroy(again);

        // The third round logs in with the password changed above.
        home(ADMIN, "admin789", CODE);
        Thread.sleep(550); // an answer comes a while after the home screen started (BaseActivity drops a start within 500 ms)
        // -1 is not one of the log-out codes, so after the idle no screen has been started.
        AppUtils2.broadcastLoginInvalid(-1);
        idle(600);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The toast count is taken before the two -30 broadcasts, to show that together they add
        // only one log-out toast.
        int toasts = ShadowToast.shownToastCount();
        AppUtils2.broadcastLoginInvalid(-30); // no longer an employee of the enterprise
        AppUtils2.broadcastLoginInvalid(-30);
        assertTrue(next() instanceof LoginActivity);
        assertEquals("twice within 500 ms is one log-out", toasts + 1, ShadowToast.shownToastCount());
    }

    /** A request that the server cannot answer falls back to its cached reply; one that is never cached only fails. */
    @Test
    public void cacheFallback() throws Exception {
        // Logging in to the home first makes requests whose replies the app keeps; once the server
        // stops, every request fails.
        home(ADMIN, "admin123", CODE);
        StubServer.stop();
        List<String> versionCalls = new ArrayList<>();
        // The version reply was kept, so its callback gets "error" and then the kept reply; the
        // logo was never kept, so its callback gets only "error".
        AppUtils2.sendRequest(app, new GetVersionParam(), record(versionCalls));
        List<String> logoCalls = new ArrayList<>();
        AppUtils2.sendRequest(app, new GetLogoParam(), record(logoCalls));
        // Both answers arrive asynchronously, so the test waits on the list sizes before checking
        // their contents.
        waitUntil("the answers", () -> versionCalls.size() == 2 && logoCalls.size() == 1);
        assertEquals(List.of("error", "flag 1: version 1"), versionCalls);
        assertEquals(List.of("error"), logoCalls);

        // The home screen opens from the cache while the server is down.
        Activity home = open(MainActivity.class, new Intent(app, MainActivity.class));
        // The home opens from kept data with the contacts tab present; on failure the message
        // shows the whole screen text.
        assertTrue(screenText(home), texts(home.getWindow().getDecorView()).contains("通讯录"));
    }

    /** One saved account per enterprise code; a personal login is not kept; deleting says whether a row went. */
    @Test
    public void savedAccountTable() throws Exception {
        // The saved-account table is used directly here, without any screens.
        AcntEnterIdDao dao = OAApplication.getInstance().getDbHelper().getAcntEnterIdDao();
        dao.save(new AcntEnterId(ADMIN, "admin123", CODE));
        dao.save(new AcntEnterId(EMPLOYEE, "zhang123", CODE));
        // Three saves over two codes leave two rows: the EMPLOYEE save for CODE replaces the ADMIN
        // row, and the first row returned is EMPLOYEE's.
        dao.save(new AcntEnterId(EMPLOYEE, "zhang123", "100002"));
        assertEquals(2, accounts().size());
        assertEquals(EMPLOYEE, accounts().get(0).getAccount());

        // A personal login carries no code, so the row count stays at 2.
        home(PERSONAL, "lina1234", null);
        assertEquals(2, accounts().size());
        // The test expects hasEntry to report the row and remove it: true the first time, false
        // the second, and the count falls from 2 to 1.
        assertTrue(dao.hasEntry(new AcntEnterId(EMPLOYEE, "zhang123", "100002")));
        assertFalse(dao.hasEntry(new AcntEnterId(EMPLOYEE, "zhang123", "100002")));
        assertEquals(1, accounts().size());
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher, as the system starts the app: the manifest's launch intent. */
    private Activity launch() {
        // The package manager's launch intent names the manifest's launcher, which is opened as
        // FirstPageActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(FirstPageActivity.class, intent);
    }

    /** What the system does to a screen after it finishes: pauses, stops and destroys it. */
    private static void destroy(Activity screen) {
        // The three calls follow the system's order for a finished screen; the short idle
        // afterwards lets any posted work run.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
        idle(100);
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView, or a subclass such as EditText, on that screen; otherwise
        // the cast or the lookup throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text in one step rather than by key presses, as the tests only need the final value
     * in the field.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }



    private static boolean dialogShowing() {
        // The latest dialog may be null before any dialog opens, and a dismissed one reports
        // isShowing as false, so this returns false rather than failing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static PopupWindow popup() {
        // Fails the test if no popup was shown, then idles briefly before handing it back.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        idle(100);
        return popup;
    }

    private static List<AcntEnterId> accounts() {
        // Rows come back in whatever order queryAll2 gives; savedAccountTable relies on that order
        // for its first row.
        return OAApplication.getInstance().getDbHelper().getAcntEnterIdDao().queryAll2();
    }

    /**
     * Walks the department tree depth-first: a department's name goes in before its users and
     * before its sub-departments; getUser and getItems must not be null.
     */
    private static void collect(List<DepartmentAndUsers> items, List<String> departments, List<String> people) {
        for (DepartmentAndUsers d : items) {
            departments.add(d.getName());
            for (UserModel u : d.getUser()) {
                people.add(u.getRealName());
            }
            collect(d.getItems(), departments, people);
        }
    }

    /**
     * Records each answer as one string, so a test can compare both the order and the number of
     * answers.
     */
    private static HttpCallback record(List<String> calls) {
        return new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // The rows are read as a VersionRes, so a success is only expected for version
                // requests; the logo request in cacheFallback is expected only to fail.
                calls.add("flag " + model.getFlag() + ": version " + ((VersionRes) model.getRows()).getVersion());
            }

            @Override
            public void onError(int errorCode, String error) {
                calls.add("error");
            }
        };
    }

    /** On a device every installed package carries its signer; Robolectric's carries none. */
    private void signInstalledPackage() {
        // Editing the mutable package info changes what the package manager reports for this app;
        // the bytes only need to be some signature.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /** Another phone of a user: plain form posts to the server with that phone's own session. */
    private static final class Phone {
        /**
         * Null until the first reply sets a cookie; after that it is sent with each post, so one
         * Phone keeps one session.
         */
        private String cookie;

        /**
         * Always logs in with CODE and fails the test unless the flag is 1.
         */
        static Phone logIn(String account, String password) throws IOException {
            Phone phone = new Phone();
            assertEquals(1, phone.post("Generally/Login", "Account", account, "Password", password,
                    "EnterpriseID", CODE).getIntValue("flag"));
            return phone;
        }

        JSONObject post(String path, String... fields) throws IOException {
            // Every path is relative to the fixed MobileService base, posted as a form.
            HttpURLConnection c = (HttpURLConnection) new URL("http://www.company.example/MobileService/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            StringBuilder body = new StringBuilder();
            // Fields go in name/value pairs, so an odd count throws; for example ("status", "0",
            // "id", "7") becomes status=0&id=7, each part URL-encoded as UTF-8.
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading a header sends the request and gets the response, so the body must already
            // be written at this point.
            String session = c.getHeaderField("Set-Cookie");
            if (session != null) {
                // Only the name=value part before the first ";" is kept; attributes such as the
                // path are dropped.
                cookie = session.split(";")[0];
            }
            try (InputStream in = c.getInputStream()) {
                // The reply is parsed with fastjson; an error status makes getInputStream throw an
                // IOException instead.
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }
}
