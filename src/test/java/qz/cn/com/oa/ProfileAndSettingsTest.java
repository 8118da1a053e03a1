/*
 * Drives the app's account-tab features through its real screens under Robolectric: each test
 * signs in with home(), taps its way to a screen, then checks what the screen shows and what
 * reached the server. The helpers at the end work on the server directly. call() posts forms as
 * another client, table() and add() reach StubServer's private store by reflection to plant or
 * change rows, and get() reads hosted files. contactOf, accountTab, cacheScreen and shareDialog
 * chain the taps from the home screen. Rows and device settings such as fingerprintSensor are set
 * before the screen that reads them is opened.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.Screens.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import qz.cn.com.oa.dialog.FingerBaseDialog;
import qz.cn.com.oa.fragments.AccountFragment;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.web2.WebsiteJsInterface;
import stubs.server.StubServer;

/**
 * The account tab's jobs: my profile and another user's, editing mine (avatar, fields, sex), the sign-in
 * reminder and fingerprint switches, clearing the cache, the text size, feedback, sharing the app, the
 * help centre and About; reached from the home screen as a user reaches them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest {

    /**
     * JUnit applies this rule object from Screens around every test method in the class.
     */
    @Rule
    public final Screens.Process process = new Screens.Process();

    /**
     * Sign-in values used throughout. ADMIN is account 1001: both the avatar key prefix and the
     * stored feedback row carry that id. EMPLOYEE is a second user of the same enterprise, and
     * CODE is the enterprise code both sign in to, which call() appends after the underscore.
     */
    static final String ADMIN = "13800000001", ADMIN_PW = "admin123", EMPLOYEE = "13800000002", EMPLOYEE_PW = "zhang123",
            CODE = "100001";

    /** The contacts tab of the home screen, then the row of this person. */
    static Activity contactOf(Activity home, String name) throws Exception {
        // Switches the home screen to the contacts tab by its label, so the contact list fills the
        // content area before the row is searched for.
        tapText(home.findViewById(R.id.tab_layout), "通讯录");
        tapText(home.findViewById(R.id.llayout_content), name);
        // Which screen opens depends on the row: the signed-in user's own row gives
        // MyUserDataDetailActivity and anyone else's gives UserBelongEnterpriseActivity, as the
        // tests assert.
        return next();
    }

    /**
     * Two more enterprises, as their own staff set them up: 王立 also works part-time at 江北物流 (100002),
     * and 李娜 of 南湖设计 (100003) took him on as an external contact.
     */
    static void otherEnterprises() throws Exception {
        // Enterprises 2 and 3 besides the signed-in one. Their IDs tie the department, place and
        // employee rows below to them, and their codes are what the profile cards show.
        add("Enterprise", "{ID:2,Code:'100002',Name:'江北物流有限公司',Logo:''}", "{ID:3,Code:'100003',Name:'南湖设计工作室',Logo:''}");
        add("Department", "{ID:11,EnterpriseID:2,ParentID:0,Name:'运营部'}", "{ID:12,EnterpriseID:3,ParentID:0,Name:'设计部'}");
        add("Place", "{ID:11,EnterpriseID:2,PlaceName:'顾问'}", "{ID:12,EnterpriseID:3,PlaceName:'设计师'}");
        // Account 1001 gets an employee row in enterprise 2, a second job there, and account 1003
        // gets one in enterprise 3. No row ties 1001 to enterprise 3, so that link comes only from
        // the invite below.
        add("Employee", "{ID:11,EnterpriseID:2,AccountID:1001,DepartmentID:11,PlaceID:11,Status:1,Power:[]}",
                "{ID:12,EnterpriseID:3,AccountID:1003,DepartmentID:12,PlaceID:12,Status:1,Power:['CZ_00021']}");
        // An invite with Status 1 from account 1003 to 1001 in enterprise 3; the profile lists it
        // in the external section, not among the part-time jobs.
        add("Invite", "{ID:1,EnterpriseID:3,AccountID:1001,InviterAccountID:1003,Status:1,ApplyDate:'',DealDate:''}");
    }

    @Test
    public void myProfileAcrossEnterprises() throws Exception {
        // Rows are planted before signing in, so the profile's requests find them.
        otherEnterprises();
        Activity profile = contactOf(home(ADMIN, ADMIN_PW, CODE), "王立");
        assertTrue(profile instanceof MyUserDataDetailActivity);
        // The other enterprises arrive after the screen opens, so the test waits for one of their
        // names before reading any section.
        waitUntil("my enterprises", () -> screenText(profile).contains("江北物流有限公司"));
        assertEquals("王立", texts(profile.findViewById(R.id.tsv_name)).get(0));
        // The present enterprise's line joins department and place as department-place.
        assertTrue(texts(profile.findViewById(R.id.llayout_myself)).contains("总经办-总经理"));
        List<String> partTime = texts(profile.findViewById(R.id.llayout_myother));
        // The list printed as the failure message shows the section's actual texts; order within
        // the card is not checked.
        assertTrue(partTime.toString(), partTime.containsAll(List.of("100002", "江北物流有限公司", "运营部-顾问")));
        List<String> external = texts(profile.findViewById(R.id.llayout_external));
        assertTrue(external.toString(), external.containsAll(List.of("100003", "南湖设计工作室")));
    }

    @Test
    public void anotherUsersProfile() throws Exception {
        // Opened as the administrator, a colleague's row gives the other-user screen.
        Activity other = contactOf(home(ADMIN, ADMIN_PW, CODE), "张敏");
        assertTrue(other instanceof UserBelongEnterpriseActivity);
        // The details load after the screen opens; the department-place pair appearing marks their
        // arrival.
        waitUntil("her details", () -> screenText(other).contains("移动组-工程师"));
        String text = screenText(other);
        // Name, phone and address must all appear; on failure the whole screen text is printed.
        assertTrue(text, text.contains("张敏") && text.contains("13800000002") && text.contains("西湖区文三路8号"));
        // The send button is shown on someone else's profile.
        assertEquals(View.VISIBLE, other.findViewById(R.id.btn_send).getVisibility());
    }

    /**
     * Someone in several enterprises: a card for each, the present one first, each opening his details
     * there; his external tie shows only when he is looked up from that enterprise.
     */
    @Test
    public void profileOfSomeoneInSeveralEnterprises() throws Exception {
        otherEnterprises();
        // Signed in as the employee, so the administrator's row opens as someone else's profile.
        Activity other = contactOf(home(EMPLOYEE, EMPLOYEE_PW, CODE), "王立");
        View cards = other.findViewById(R.id.llayout_myother);
        waitUntil("his enterprises", () -> texts(cards).contains("江北物流有限公司"));
        List<String> text = texts(cards);
        // indexOf checks two things at once: the present enterprise is listed (>= 0), and it comes
        // before the part-time one. If it were missing, indexOf would give -1 and the first half
        // would fail.
        assertTrue(text.toString(), text.indexOf("青舟科技有限公司") >= 0 && text.indexOf("青舟科技有限公司") < text.indexOf("江北物流有限公司"));
        // The external detail stays hidden because the viewer is looking from the present
        // enterprise, not the one the invite belongs to.
        assertEquals(View.GONE, other.findViewById(R.id.tv_enternal_detail).getVisibility());
        // A card opens the person's details in that enterprise, recognised by the department-place
        // pair of employee row 11.
        tapText(cards, "江北物流有限公司");
        Activity there = next();
        waitUntil("his details there", () -> screenText(there).contains("运营部-顾问"));
    }

    /** The account tab "我的" of the home screen: its own view (the other tabs stay under the same content). */
    static View accountTab(Activity home) throws Exception {
        tapText(home.findViewById(R.id.tab_layout), "我的");
        // All tabs share one content container, so a view found by id there could belong to
        // another tab. Searching the fragment manager for AccountFragment returns this tab's own
        // root view.
        for (Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab instanceof AccountFragment) {
                return tab.getView();
            }
        }
        // Reached when the fragment manager holds no AccountFragment, for instance when the tap
        // did not switch tabs.
        throw new AssertionError("no account tab");
    }

    @Test
    public void changeAvatarFromGallery() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tap(accountTab(home).findViewById(R.id.iv_icon));
        Activity edit = next();
        assertTrue(edit instanceof EditPersonalMessageActivity);
        tap(edit.findViewById(R.id.iv_head_icon));
        // Choosing the gallery starts an activity for result, which the shadow records instead of
        // launching.
        tapText(dialog(), "相册");
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file is written before the result is delivered, since the app reads the picked file;
        // a missing file takes the path tested next.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        write(picture, "picked picture");
        // Delivering the pick result with the file's Uri makes the edit screen start the crop.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Lets the app's work after the result run before the crop intent is read.
        idle(100);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Plays the crop screen's part: it writes the cropped bytes where the crop intent's output
        // points.
        crop(crop.intent, "cropped picture");
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload finishes asynchronously; the current user's picture key turning non-empty
        // marks its end.
        waitUntil("the upload", () -> OAApplication.getInstance().getCurrentUser().getHeaderPictrue() != null
                && !OAApplication.getInstance().getCurrentUser().getHeaderPictrue().isEmpty());
        // The server's own record must hold the same key. The file host must serve the cropped
        // content, not the picked one.
        String key = call(ADMIN, CODE, "Account/GetLoginUserInfo").getJSONObject("rows").getString("HeaderPictrue");
        assertEquals(key, OAApplication.getInstance().getCurrentUser().getHeaderPictrue());
        assertTrue(key, key.startsWith("avatar/u1001_"));
        assertEquals("cropped picture", get("http://res.company.example/" + key));
    }

    /**
     * The camera's picture is what goes to the crop screen; a cancelled crop changes nothing; a picked
     * picture that is no longer there is answered with "文件不存在" and nothing more.
     */
    @Test
    public void avatarFromCameraAndPicturesThatDoNotArrive() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tap(accountTab(home).findViewById(R.id.iv_icon));
        Activity edit = next();
        tap(edit.findViewById(R.id.iv_head_icon));
        tapText(dialog(), "相机");
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the output Uri, and that same Uri must reach the crop screen as
        // its data.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera result carries no data Intent; the app takes the picture from the output Uri it
        // chose.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(shot, crop.intent.getData());
        // Cancelling the crop returns to the editor and uploads nothing.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        tap(edit.findViewById(R.id.iv_head_icon));
        tapText(dialog(), "相册");
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // This file is never written, so the picked Uri points at nothing.
        File gone = new File(Environment.getExternalStorageDirectory(), "DCIM/deleted.jpg");
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        assertEquals("文件不存在", toast());
        // Drains every activity started for result after the missing file, failing if any of them
        // is a crop.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(edit).getNextStartedActivityForResult()) != null; ) {
            assertFalse("no crop", "com.android.camera.action.CROP".equals(started.intent.getAction()));
        }
        // Leaves time for an upload, had one started, to reach the server before the empty key is
        // checked.
        idle(500);
        // The key is still empty after both the cancelled crop and the missing file.
        assertEquals("", call(ADMIN, CODE, "Account/GetLoginUserInfo").getJSONObject("rows").getString("HeaderPictrue"));
    }

    /** The text editor takes neither blank text nor more than 30 characters; its counter turns red past 30. */
    @Test
    public void textEditorChecksItsInput() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tap(accountTab(home).findViewById(R.id.iv_icon));
        // The email row opens the single-field editor, filled with the stored email.
        tapText(next().getWindow().getDecorView(), "邮箱");
        Activity editName = next();
        TextView field = editName.findViewById(R.id.et_name);
        TextView counter = editName.findViewById(R.id.et_status);
        // The counter reads length/limit: the stored email is 19 characters long.
        assertEquals("19/30", counter.getText().toString());
        // Whitespace alone counts as blank.
        field.setText("   ");
        tap(editName.findViewById(R.id.tv_action));
        assertEquals("输入不能为空", toast());
        // 31 characters in all: 'wangli' (6) + '.general' (8) + '.manager' (8) + '@mail' (5) +
        // '.exa' (4) = 31, one over the limit.
        field.setText("wangli.general.manager@mail.exa");
        assertEquals("31/30", counter.getText().toString());
        assertEquals(Color.RED, counter.getCurrentTextColor());
        tap(editName.findViewById(R.id.tv_action));
        assertEquals("您的输入内容长度已超出限制", toast());
        // Neither refusal closes the editor.
        assertFalse(editName.isFinishing());
    }


    @Test
    public void editAddressAndSex() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tap(accountTab(home).findViewById(R.id.iv_icon));
        Activity edit = next();
        // Tapping a row by its label opens the editor for that field.
        tapText(edit.getWindow().getDecorView(), "地址");
        Activity editName = next();
        assertTrue(editName instanceof EditNameActivity);
        // The editor's title names the field being edited.
        assertEquals("编辑地址", ((TextView) editName.findViewById(R.id.tv_title)).getText().toString());
        TextView field = editName.findViewById(R.id.et_name);
        // The field starts with the stored address.
        assertEquals("滨江区江南大道1号", field.getText().toString());
        field.setText("滨江区江南大道99号");
        tap(editName.findViewById(R.id.tv_action));
        // Delivers the editor's result to the edit screen, which writes the new value into
        // tv_address.
        returnResult(editName, edit);
        assertEquals("滨江区江南大道99号", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());
        tapText(edit.getWindow().getDecorView(), "性别");
        // Sex is chosen in a dialog, not in the text editor.
        tapText(dialog(), "女");
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());
        // Kept with the current user: the screen shows them again when it is opened next.
        edit.finish();
        // A new edit screen reads the values back, proving they were kept and not only shown.
        tap(accountTab(home).findViewById(R.id.iv_icon));
        Activity again = next();
        assertEquals("滨江区江南大道99号", ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void signInReminderSetting() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "设置");
        Activity settings = next();
        assertTrue(settings instanceof SettingActivity);
        android.widget.Switch remind = settings.findViewById(R.id.switchRemind);
        // The switch starts from the setting the server stores, which is on for this account.
        assertTrue("the server's setting is shown", remind.isChecked());
        tap(remind);
        // Waiting on the app's local remind config and then reading the server's copy checks both
        // places the tap writes to.
        waitUntil("the setting to be stored", () -> !OAApplication.getInstance().getRemindConfig().getIsRemind());
        assertFalse(call(ADMIN, CODE, "Account/GetUserConfig").getJSONObject("rows").getBooleanValue("IsRemind"));
        // Shown so the next time the screen opens.
        settings.finish();
        tapText(accountTab(home), "设置");
        // The reopened screen shows the stored off state.
        assertFalse(((android.widget.Switch) next().findViewById(R.id.switchRemind)).isChecked());
    }

    /**
     * The device's fingerprint sensor, with this many fingers enrolled and a screen lock set. The normal
     * permission USE_FINGERPRINT is granted at install on a device; the test host grants it here.
     */
    static void fingerprintSensor(int enrolled) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, the feature flag, detected hardware, the enrolled count and a secure
        // keyguard are set together, so the enrolled count is the only thing a test varies.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Shadow.extract returns Robolectric's shadow of the framework FingerprintManager, on
        // which hardware and enrolled fingers are set.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        // Makes this many fingers enrolled; 0 means none.
        sensor.setDefaultFingerprints(enrolled);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    @Test
    public void fingerprintSwitch() throws Exception {
        fingerprintSensor(1);
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "设置");
        Activity settings = next();
        android.widget.Switch finger = settings.findViewById(R.id.swtichFinger);
        // The switch starts off because nothing is enabled yet.
        assertFalse(finger.isChecked());
        tap(finger);
        assertTrue(finger.isChecked());
        // The switch state and the flag read through AppUtils2 move together, on and then off.
        assertTrue(AppUtils2.isFingerprintEnabled(settings));
        tap(finger);
        assertFalse(AppUtils2.isFingerprintEnabled(settings));
    }

    /**
     * The switch stays off on a device without an enrolled finger, and when the enterprise requires the
     * voiceprint; the fingerprint prompt answers the sensor: a wrong finger keeps it open, the right one
     * reports success and closes it.
     */
    @Test
    public void fingerprintRules() throws Exception {
        // No finger enrolled, so turning the switch on must be refused.
        fingerprintSensor(0);
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "设置");
        Activity settings = next();
        android.widget.Switch finger = settings.findViewById(R.id.swtichFinger);
        tap(finger);
        assertEquals("没有录入指纹", toast());
        assertFalse(finger.isChecked());
        assertFalse(AppUtils2.isFingerprintEnabled(settings));

        // Running the setup again with one finger changes the same shadows, so the dialog made
        // next sees an enrolled finger.
        fingerprintSensor(1);
        FingerBaseDialog prompt = AppUtils2.createFingerDialog(settings);
        // A one-element array lets the lambda store the callback value; it stays null if no
        // callback comes.
        String[] answer = {null};
        prompt.setCallback(value -> answer[0] = String.valueOf(value));
        prompt.show();
        ShadowFingerprintManager sensor = Shadow.extract(settings.getSystemService(FingerprintManager.class));
        // A failed match shows the failure message and keeps the prompt open.
        sensor.authenticationFails();
        idle(100);
        assertEquals("指纹识别失败", toast());
        assertTrue(prompt.isShowing());
        // A good match makes the prompt report success through the callback and close.
        sensor.authenticationSucceeds();
        idle(100);
        // The callback's value, turned to text by String.valueOf, must read success.
        assertEquals("success", answer[0]);
        assertFalse(prompt.isShowing());

        // The first session ends and the server's first account row is changed before signing in
        // again, so the new session reads the forced voiceprint.
        settings.finish();
        table("Account").get(0).put("IsForceVocalPrint", true); // 王立's enterprise requires the voiceprint
        // Signing in again picks up the changed row.
        home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "设置");
        Activity forced = next();
        android.widget.Switch finger2 = forced.findViewById(R.id.swtichFinger);
        // With the voiceprint forced, the tap gives an explanatory dialog instead of turning the
        // switch on.
        tap(finger2);
        assertTrue(texts(dialog()).contains("企业已要求使用声纹打卡，不能开启指纹打卡。"));
        tapText(dialog(), "我知道了");
        // After the dialog, neither the switch nor the stored flag is on.
        assertFalse(finger2.isChecked());
        assertFalse(AppUtils2.isFingerprintEnabled(forced));
        // The sign-in reminder is still set and kept.
        tap(forced.findViewById(R.id.switchRemind));
        waitUntil("the setting to be stored", () -> !OAApplication.getInstance().getRemindConfig().getIsRemind());
    }

    /** A topic of the administrator's with 张敏, with a message of hers and a picture kept on this device. */
    static String topic(Activity home, String name) throws Exception {
        // The device keeps its media under the IM user's folder: once the home screen has connected.
        waitUntil("the IM connection", () -> "u1001".equals(RongIMClient.getInstance().getCurrentUserId()));
        // Created through the server as the administrator, with the employee as member; the
        // response's rows.GroupID is the IM group id.
        JSONObject made = call(ADMIN, CODE, "Message/CreateTopicGroup", "groupName", name, "userId[0]", "u1002");
        String id = made.getJSONObject("rows").getString("GroupID");
        // Publishes one message from the employee to the group, so the device stores one message
        // for it.
        RongIMClient.publish("u1002", Conversation.ConversationType.GROUP, id, TextMessage.obtain(name + "的消息"));
        // One picture per topic, in the media dir AppUtils2 gives for that group. Its content is
        // the topic name plus a fixed suffix, so its byte size depends on the name.
        write(new File(AppUtils2.getMediaDir(home, id, false), "photo.jpg"), name + "的图片");
        return id;
    }

    /**
     * The same path topic() writes to, so tests can check whether clearing removed the picture.
     */
    static File media(Activity activity, String topic) {
        return new File(AppUtils2.getMediaDir(activity, topic, false), "photo.jpg");
    }

    /** The messages of the topic that this device keeps. */
    static int stored(String topic) {
        // -1 means no answer yet; the wait below runs until onSuccess sets the count.
        int[] count = {-1};
        // Asks the IM client for up to 50 stored messages of the group.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, topic, -1, 50,
                new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        count[0] = messages.size();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        waitUntil("the stored messages", () -> count[0] >= 0);
        return count[0];
    }

    /** 我的, 设置, 清理缓存. */
    static Activity cacheScreen(Activity home) throws Exception {
        tapText(accountTab(home), "设置");
        // The cache screen is reached from the settings screen's row.
        tapText(next().getWindow().getDecorView(), "清理缓存");
        return next();
    }

    @Test
    public void clearDismissedTopicsCache() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        // Two topics, each with one message and one picture.
        String old = topic(home, "旧项目"), running = topic(home, "新项目");
        // Dismissing through the server turns one of them into a dismissed group; flag 1 is the
        // server's success.
        assertEquals(1, call(ADMIN, CODE, "Message/DismissGroup", "groupId", old).getIntValue("flag"));
        Activity cache = cacheScreen(home);
        TextView size = cache.findViewById(R.id.tvCacheSize);
        // The size is computed after the screen opens; a trailing B means a value is shown.
        waitUntil("the cache size", () -> size.getText().toString().endsWith("B"));
        String before = size.getText().toString();
        tapText(cache.getWindow().getDecorView(), "清理已解散群组的缓存");
        // Nothing is cleared until the confirm dialog is accepted.
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the cache to be cleared", () -> "清除成功".equals(toast()));
        // The dismissed topic loses its picture and its messages, while the running one keeps
        // both.
        assertFalse(media(cache, old).exists());
        assertEquals(0, stored(old));
        assertTrue(media(cache, running).exists());
        assertEquals(1, stored(running));
        // The shown size is recomputed after clearing.
        waitUntil("the new size", () -> !size.getText().toString().equals(before));
    }

    /** Clearing chosen topics: their pictures go, their messages stay, the list and the chosen size follow. */
    @Test
    public void clearChosenTopicsCache() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        String first = topic(home, "周报"), second = topic(home, "月报");
        tapText(cacheScreen(home).getWindow().getDecorView(), "管理群组缓存");
        Activity choose = next();
        View screen = choose.getWindow().getDecorView();
        // Topic names load asynchronously, so both are waited for before choosing.
        waitUntil("the topics' names", () -> findText(screen, "周报") != null && findText(screen, "月报") != null);
        TextView summary = choose.findViewById(R.id.tvSummary);
        // Nothing is chosen yet, so the sum is 0B.
        assertEquals("已选择：0B", summary.getText().toString());
        tapText(screen, "月报");
        waitUntil("the chosen size", () -> !summary.getText().toString().equals("已选择：0B"));
        // The picture's text is the two-character name plus a three-character suffix, 5 CJK
        // characters at 3 UTF-8 bytes each, which gives 15 bytes.
        assertEquals("已选择：15B", summary.getText().toString());
        tap(choose.findViewById(R.id.tvDelete));
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the cache to be cleared", () -> "清除成功".equals(toast()));
        assertFalse(media(choose, second).exists());
        // Clearing a chosen topic removes its picture but keeps its message.
        assertEquals(1, stored(second));
        assertTrue(media(choose, first).exists());
        // The cleared topic leaves the list, and the other stays.
        waitUntil("the list without it", () -> findText(screen, "月报") == null);
        assertTrue(findText(screen, "周报") != null);
    }

    @Test
    public void sendFeedback() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "意见反馈");
        Activity feedback = next();
        ((TextView) feedback.findViewById(R.id.et_content)).setText("考勤页希望显示本月迟到次数");
        tap(feedback.findViewById(R.id.tv_submit));
        // The toast comes after the server answers, so it is waited for.
        waitUntil("the server's answer", () -> "反馈已提交，谢谢".equals(toast()));
        // A successful send closes the feedback screen.
        assertTrue(feedback.isFinishing());
        // The server keeps the row with the sender's account id and the device type.
        JSONObject stored = table("FeedBack").get(0);
        assertEquals("考勤页希望显示本月迟到次数", stored.getString("Content"));
        assertEquals(1001, stored.getIntValue("AccountID"));
        assertEquals("Android", stored.getString("DeviceType"));
    }

    /** The harmless mistake: feedback with nothing in it is answered on the screen and not sent. */
    @Test
    public void emptyFeedback() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "意见反馈");
        Activity feedback = next();
        tap(feedback.findViewById(R.id.tv_submit));
        assertEquals("请输入反馈内容", toast());
        assertFalse(feedback.isFinishing());
        // Leaves time for a request, had one been sent, to land before the table is checked.
        idle(500);
        assertTrue(table("FeedBack").isEmpty());
    }

    /** 分享给好友: the share dialog, once the share text (Generally/GetSysConfig) is there. */
    static void shareDialog(Activity home) throws Exception {
        tapText(accountTab(home), "分享给好友");
        // The dialog needs the share text from the server first, so it is waited for rather than
        // read at once.
        waitUntil("the share dialog", () -> texts(dialog()).contains("分享到"));
    }

    @Test
    public void shareTheApp() throws Exception {
        // Registers a package under the share target's name, so the app finds it installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        shareDialog(home);
        tapText(dialog(), "微信");
        waitUntil("the share's answer", () -> "分享成功".equals(toast()));
        // The share is an ACTION_SEND aimed at that package, carrying the server's share text.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("移动办公：考勤、审批、公告、话题，随时随地处理工作。 http://www.oa-app.example/Download",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without the platform's app the share says so; the QR code item shows the code to scan. */
    @Test
    public void shareWithoutTheAppAndByQrCode() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        shareDialog(home);
        // No package for this platform is registered, so the app answers with a toast instead of
        // sending.
        tapText(dialog(), "QQ");
        waitUntil("the share's answer", () -> "未安装QQ，无法分享".equals(toast()));
        // The share dialog is opened anew before the second choice.
        shareDialog(home);
        tapText(dialog(), "二维码");
        assertTrue(texts(dialog()).contains("扫描二维码下载"));
    }

    /**
     * An article page of the help centre; pages like it show the text size button and take the
     * chosen zoom.
     */
    static final String HELP_DETAILS = "http://www.company.example/Business/helper/Details?id=1";

    /** The web view's part: it loads a page and tells the screen's client when it starts and ends. */
    static void loadPage(WebView web, String url) {
        web.loadUrl(url);
        // Robolectric's web view fetches nothing, so the screen's WebViewClient is called by hand
        // with the start and finish events it would receive.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // Lets the screen's reactions to those events run.
        idle(100);
    }

    /** Picks a step of the text size bar (0 small .. 3 largest) as a finger does, on its mark. */
    static void pickTextSize(int step) {
        View bar = dialog().findViewById(R.id.charSizeView);
        // The four marks' ids are indexed by step, so step must be 0 to 3; any other value throws
        // ArrayIndexOutOfBoundsException.
        View mark = bar.findViewById(new int[]{R.id.tv_line1, R.id.tv_line2, R.id.tv_line3, R.id.tv_line4}[step]);
        // getX is the mark's position relative to the bar, the same frame the bar's touch events
        // use.
        float x = mark.getX();
        // A down and an up at the same point 10 ms apart make a tap, at a fixed y of 5.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle(100);
    }

    @Test
    public void helpCentre() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "帮助中心");
        Activity help = next();
        assertTrue(help instanceof CustomerServicesActivity);
        assertTrue(screenText(help).contains("帮助中心"));
        WebView web = help.findViewById(R.id.wv);
        // The help centre opens on its index page.
        assertEquals("http://oa-help.example/business/helper/index", shadowOf(web).getLastLoadedUrl());
        View textSize = ((CustomerServicesActivity) help).unregisterOffsiteReceiver().getIv_goto();
        // The text size button stays hidden on the index.
        assertEquals(View.GONE, textSize.getVisibility());
        // An article: the text size button appears.
        loadPage(web, HELP_DETAILS);
        assertEquals(View.VISIBLE, textSize.getVisibility());
        // The page's feedback link goes through the JS bridge.
        WebsiteJsInterface bridge = (WebsiteJsInterface) shadowOf(web).getJavascriptInterface("androidJsInterface");
        bridge.openWebsite("yjfk");
        // The link opens the feedback screen.
        assertTrue(next() instanceof FeedBackActivity);
    }

    /** The chosen size is kept as a zoom (step 3: 130%) and applies to articles only; other pages show 100%. */
    @Test
    public void textSizeInHelpCentre() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "帮助中心");
        CustomerServicesActivity help = (CustomerServicesActivity) next();
        WebView web = help.findViewById(R.id.wv);
        loadPage(web, HELP_DETAILS);
        // Before any choice, articles load at 100%.
        assertEquals(100, web.getSettings().getTextZoom());
        tap(help.unregisterOffsiteReceiver().getIv_goto());
        pickTextSize(3);
        // Step 3 is stored as zoom 130.
        assertEquals(130, AppUtils2.getTextZoom(help));
        // initReceiver returns the stored step.
        assertEquals(3, help.initReceiver());
        // Reloading an article applies the stored zoom.
        loadPage(web, HELP_DETAILS);
        assertEquals(130, web.getSettings().getTextZoom());
        // The index page resets the zoom to 100 and hides the button again.
        loadPage(web, "http://oa-help.example/business/helper/index");
        assertEquals(100, web.getSettings().getTextZoom());
        assertEquals(View.GONE, help.unregisterOffsiteReceiver().getIv_goto().getVisibility());
    }

    @Test
    public void textSizeInAnnouncement() throws Exception {
        // Signs in through the server before the administrator creates the notice.
        JSONObject login = call(ADMIN, CODE, "Generally/Login", "Account", ADMIN, "Password", ADMIN_PW, "EnterpriseID", CODE);
        assertEquals(1, login.getIntValue("flag"));
        // Column 1 with IsPublic true puts the notice in the list the employee sees.
        assertEquals(1, call(ADMIN, CODE, "Notice/CreateNotice", "Title", "五一放假通知", "Content", "5月1日至5日放假。",
                "NoticeColumnID", "1", "IsPublic", "true").getIntValue("flag"));
        Activity home = home(EMPLOYEE, EMPLOYEE_PW, CODE);
        tapText(home.findViewById(R.id.tab_layout), "应用");
        tapText(home.findViewById(R.id.llayout_content), "公告");
        Activity list = next();
        // The list loads after the screen opens, so the title is waited for.
        waitUntil("the announcement", () -> findText(list.getWindow().getDecorView(), "五一放假通知") != null);
        tapText(list.getWindow().getDecorView(), "五一放假通知");
        Activity notice = next();
        TextView body = notice.findViewById(R.id.tv_detail);
        waitUntil("its text", () -> body.getText().toString().contains("5月1日至5日放假"));
        // The body's default size, in pixels, as getTextSize reports it.
        assertEquals(19f, body.getTextSize(), 0.01f);
        tap(((AnnounceDetailActivity) notice).hv_head.getIv_goto());
        pickTextSize(3);
        // Step 3 enlarges the body from 19 to 29 and sets the title to 30.
        assertEquals(29f, body.getTextSize(), 0.01f);
        assertEquals(30f, ((TextView) notice.findViewById(R.id.tv_big_title)).getTextSize(), 0.01f);
        // The next announcement opens at the size chosen.
        notice.finish();
        tapText(list.getWindow().getDecorView(), "五一放假通知");
        // The new detail screen is read without waiting, so the chosen size applies as soon as it
        // opens.
        assertEquals(29f, ((TextView) next().findViewById(R.id.tv_detail)).getTextSize(), 0.01f);
    }

    @Test
    public void about() throws Exception {
        Activity home = home(ADMIN, ADMIN_PW, CODE);
        tapText(accountTab(home), "设置");
        tapText(next().getWindow().getDecorView(), "关于");
        Activity about = next();
        assertTrue(about instanceof AboutActivity);
        // The version row shows the app's version.
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    // ------------------------------------------------------------------ the server, as another client

    /** Posts a form to MobileService/path as the user phone (logged in to enterpriseCode); returns the envelope. */
    static JSONObject call(String phone, String enterpriseCode, String path, String... fields) throws Exception {
        // Every form starts with BelongUniqueAccount, the phone and the enterprise code joined by
        // an underscore, as in phone_100001. A null code leaves nothing after the underscore.
        StringBuilder body = new StringBuilder("BelongUniqueAccount=" + phone + "_" + (enterpriseCode == null ? "" : enterpriseCode));
        // fields are name/value pairs; the i + 1 < length test stops before a trailing name that
        // has no value, so such a name is dropped.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append('&').append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.company.example/MobileService/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Closing the stream ends the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // InputStream.transferTo needs Java 9 or later.
            in.transferTo(bytes);
            // The whole body is parsed as one JSON object, the envelope whose flag and rows the
            // tests read.
            return JSON.parseObject(bytes.toString("UTF-8"));
        }
    }

    /** The server stand-in's table, to set up what another enterprise's staff did there. */
    @SuppressWarnings("unchecked")
    static List<JSONObject> table(String name) throws Exception {
        // StubServer keeps its data in a private static field, so get(null) reads it with no
        // instance.
        Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        // The store's private tables map runs from table name to rows.
        Field tables = store.getClass().getDeclaredField("tables");
        tables.setAccessible(true);
        // computeIfAbsent creates and keeps an empty list for an unknown name, so add() can plant
        // rows in a table the server has not made yet. The list returned is the one in the map, so
        // changes to it are what the server reads.
        return ((Map<String, List<JSONObject>>) tables.get(store)).computeIfAbsent(name, k -> new java.util.ArrayList<>());
    }

    /** A stored file as the file hosts serve it. */
    static String get(String url) throws Exception {
        // Reads the whole response as UTF-8 text, which the avatar test compares with what it
        // wrote.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The crop screen's work: the picture goes where EXTRA_OUTPUT points (the app's img.jpg, through its file
     * provider; the test host cannot close a provider's stream, so the file is written directly).
     */
    static void crop(Intent crop, String picture) throws Exception {
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output must be the app's img.jpg, whose content the avatar test then finds on
        // the file host.
        assertEquals("img.jpg", out.getLastPathSegment());
        // Writes the cropped picture into the app's storage path under that name.
        write(new File(OAApplication.getInstance().getStoragePath(), "img.jpg"), picture);
    }

    static void write(File file, String content) throws Exception {
        // Creates missing folders first; mkdirs' result is ignored, since the write below fails if
        // they still do not exist.
        file.getParentFile().mkdirs();
        // Replaces any earlier content of the file.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    static void add(String table, String... rows) throws Exception {
        for (String row : rows) {
            // Each row is JSON text parsed into its own object and appended in the given order.
            table(table).add(JSON.parseObject(row));
        }
    }

}
