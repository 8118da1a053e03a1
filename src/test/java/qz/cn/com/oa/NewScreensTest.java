/*
 * Opens each screen under test from the screen that starts it, checking both the exact class
 * started and a text it shows. A single test walks the chain in order: the guide and login, group
 * messages published to fill the home screen, settings and about, a chat location with navigation,
 * voice sign-in with manual sign-in, a message's read count, the swap-day form, and a new notice's
 * receivers. Navigation reads the device position from the "amap.location" system property, which
 * tearDown clears. opened() and first() are the checks that every step shares.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;
import qz.cn.com.oa.component.approval.SelectTwoDayNewView;
import qz.cn.com.oa.fragments.ConversationFragement;
import qz.cn.com.oa.fragments.CreateAnnounceSelectUserFragment;
import qz.cn.com.oa.model.ScheduleModel;
import qz.cn.com.oa.model.params.GetDaySchemeParam;
import qz.cn.com.oa.util.AppUtils2;

/**
 * The screens that were missing from the first commit open from the screen that opens them in the app, and
 * show their content.
 */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    @After
    public void tearDown() {
        // The property is set midway through the test, so it is cleared to keep it from reaching
        // later tests.
        System.clearProperty("amap.location");
    }

    @Test
    public void newScreensOpenFromTheirOpeners() throws Exception {
        // The first run: the guide, paged to its end, then the login
        Activity guide = Screens.open(UserGuideActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                UserGuideActivity.class));
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Lets the pager move to its last page (index 3) before its tv_goto button is tapped.
        Screens.idle(500);
        Screens.tap(guide.findViewById(R.id.tv_goto));
        // Logs in to the enterprise "100001"; the next() after it takes the screen the login
        // starts.
        Screens.logIn(Screens.next(), "13800000001", "admin123", "100001");
        Screens.next();
        // The enterprise's group id; two messages are published into it, the last one from u1001,
        // which the message list previews as "我：收到".
        String group = OAApplication.getInstance().getLoginData().getGroupID();
        RongIMClient.publish("u1002", ConversationType.GROUP, group, TextMessage.obtain("周五例会改到下午三点"));
        RongIMClient.publish("u1001", ConversationType.GROUP, group, TextMessage.obtain("收到"));

        // The next start: the splash of the logged-in enterprise user goes on to the home screen, its message tab first
        Screens.open(LeadActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LeadActivity.class));
        // The home screen must show the preview of the last message.
        Activity main = opened(MainActivity.class, "我：收到");
        // The message tab's fragment is the one shown when the home screen opens.
        assertTrue(((MainActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ConversationFragement && f.isVisible()));

        // 我的 > 设置 > 关于
        Screens.tapText(main.getWindow().getDecorView(), "我的");
        Screens.tap(main.findViewById(R.id.tv_setting));
        Screens.tap(opened(SettingActivity.class, "关于").findViewById(R.id.tv_about));
        opened(AboutActivity.class, "版本 1.0");

        // A location in the chat > 导航, from where the device is
        System.setProperty("amap.location", "30.2084,120.2120");
        // The "lm" extra places the destination 0.01 degrees north and east of the device position
        // set in the property.
        Activity location = Screens.open(ShowLocationActivity.class, new Intent(main, ShowLocationActivity.class)
                .putExtra("lm", new qz.cn.com.oa.model.MyLocationMessage(30.2184, 120.2220, "钱江新城", "青舟科技全员", "")));
        Screens.tapText(location.getWindow().getDecorView(), "导航");
        opened(GPSNaviActivity.class, "退出导航");

        // The voice sign-in > 手动签到
        Activity verify = Screens.open(IsvVerifyActivity.class, new Intent(main, IsvVerifyActivity.class)
                .putExtra("scheduleModel", (ScheduleModel) ScreensOpenTest.rows(new GetDaySchemeParam()))
                .putExtra("SAccountID", OAApplication.getInstance().getCurrentUser().getSAccountID()).putExtra("signtag", "AM_1"));
        Screens.tapText(verify.getWindow().getDecorView(), "手动签到");
        opened(ManualSignInActivity.class, "上午班 签到");

        // A message of mine in the group > its read count
        Activity chat = Screens.open(ConversationDetailActivity.class,
                AppUtils2.buildChatIntent(main, ConversationType.GROUP, group, "青舟科技全员", "100001"));
        // A message sent into the group that no one has read yet shows "0人已读", and tapping it
        // opens the list of readers.
        Screens.waitUntil("the read count", () -> Screens.texts(chat.getWindow().getDecorView()).contains("0人已读"));
        Screens.tapText(chat.getWindow().getDecorView(), "0人已读");
        opened(MessageReadUserActivity.class, "张敏");

        // The swap-day form > its two days
        Activity form = Screens.open(qz.cn.com.oa.SubmitApprovalActivity.class, new Intent(main, qz.cn.com.oa.SubmitApprovalActivity.class)
                .putExtra("ID", 502).putExtra("Type", 5).putExtra("Title", "调休补班"));
        // The form builds its fields after loading, so the view is awaited before it is tapped.
        Screens.waitUntil("the form", () -> first(form.getWindow().getDecorView(), SelectTwoDayNewView.class) != null);
        Screens.tap(first(form.getWindow().getDecorView(), SelectTwoDayNewView.class));
        opened(SelectTwoDayActivity.class, "选择调休时间");

        // A new notice > its receivers
        Activity notice = Screens.open(CreateAnnounceActivity.class, new Intent(main, CreateAnnounceActivity.class));
        Screens.tap(notice.findViewById(R.id.tv_goto));
        // The receiver picker is a BaseFragmentActivity that hosts
        // CreateAnnounceSelectUserFragment.
        Activity select = opened(BaseFragmentActivity.class, "张敏");
        assertTrue(((BaseFragmentActivity) select).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CreateAnnounceSelectUserFragment));
    }

    /** The next screen that the app started: of this class, showing this text. */
    private static Activity opened(Class<? extends Activity> type, String shows) throws Exception {
        Activity screen = Screens.next();
        // The class must match exactly; a subclass of the expected screen fails.
        assertEquals(type, screen.getClass());
        View decor = screen.getWindow().getDecorView();
        Screens.waitUntil(type.getSimpleName() + " showing " + shows + " (shows " + Screens.screenText(screen) + ")",
                () -> Screens.texts(decor).stream().anyMatch(t -> t.contains(shows)));
        return screen;
    }

    /**
     * Searches depth-first in child order and returns the first view that is an instance of the
     * type, or null if there is none.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = first(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
