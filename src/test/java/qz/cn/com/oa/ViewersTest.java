/*
 * Opens each viewer screen from the place the app offers it and checks what the viewer shows.
 * Pictures are written as single-colour files with picture(...) before they are sent, so one
 * sampled pixel tells which picture is on screen. Other checks compare saved bytes with the
 * original, the resource the default avatar was decoded from, the text handed to the text viewer,
 * and the web view's loaded and overridden URLs. Asynchronous loads are polled with waitUntil, and
 * the Process rule gives each test its own process.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.MessagingSteps.*;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import io.rong.imlib.RongIMClient;
import qz.cn.com.oa.component.HeadView;

/** The viewers: pictures of a chat, a favourite picture, an avatar, a message's text, a web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewersTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    @Test
    public void chatPicturesOpenAsPagesAtTheOneTapped() throws Exception {
        // Each picture gets its own colour, so the pixel check at the end can tell the two apart.
        picture("a.png", 0xffc62828);
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        sendPicture(chat);
        picture("b.png", 0xff1565c0);
        // a.png is removed before the second send, leaving b.png as the only picture this test has
        // made on the device.
        new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/a.png").delete();
        sendPicture(chat);
        RecyclerView messages = find(chat.getWindow().getDecorView(), RecyclerView.class);
        // Tapping the second message (child 1) opens the list viewer on page 1 of the two chat
        // pictures.
        tap(messages.getChildAt(1).findViewById(R.id.llayout_content));
        Activity viewer = next();
        assertTrue(viewer instanceof ShowImageListActivity);
        ViewPager pages = viewer.findViewById(R.id.vp_list);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        ArrayList<String> urls = viewer.getIntent().getStringArrayListExtra("imgUrls");
        // The second sent record's JSON escapes slashes as \/, so the URL is escaped the same way
        // before the match.
        assertTrue(RongIMClient.getRecords().get(1).content.contains(urls.get(1).replace("/", "\\/")));
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // which is how page 1 is found.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) viewer).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_list + ":1");
        ImageView shown = page.getView().findViewById(R.id.ssiv);
        waitUntil("the second picture", () -> shown.getDrawable() instanceof BitmapDrawable);
        // The decoded bitmap is a single colour, so the pixel at (10, 10) must carry b.png's
        // colour.
        assertEquals(0xff1565c0, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void favouritePictureIsDownloadedAndShown() throws Exception {
        File photo = picture("c.png", 0xff6a1b9a);
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        sendPicture(chat);
        chat.findViewById(R.id.llayout_content).performLongClick();
        tapText(dialog(), "收藏");
        // Any toast marks the favourite request as finished.
        waitUntil("the favourite", () -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        tapText(home.getWindow().getDecorView(), "我的");
        waitFor(home, "我的收藏");
        tapText(home.getWindow().getDecorView(), "我的收藏");
        Activity list = settled(next());
        RecyclerView rows = find(list.getWindow().getDecorView(), RecyclerView.class);
        // Rows are filled in asynchronously, so the wait also needs the first row's lLayoutChild
        // to exist before tapping it.
        waitUntil("the favourite's row", () -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.lLayoutChild) != null);
        tap(rows.getChildAt(0).findViewById(R.id.lLayoutChild));
        Activity viewer = next();
        assertTrue(viewer instanceof ShowImageActivity);
        ImageView shown = viewer.findViewById(R.id.ssiv);
        waitUntil("the picture", () -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xff6a1b9a, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10));
        String saved = (String) ChatTest.field(viewer, "savedPath");
        // The viewer's savedPath file must match the original file byte for byte, so the download
        // kept the picture unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(saved).toPath()));
    }

    @Test
    public void avatarWithoutPictureShowsTheDefaultForTheGender() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        tapText(home.getWindow().getDecorView(), "通讯录");
        waitFor(home, "张敏");
        tapText(home.getWindow().getDecorView(), "张敏");
        Activity person = next();
        waitFor(person, "发消息");
        tap(person.findViewById(R.id.iv_user_icon));
        Activity viewer = next();
        assertTrue(viewer instanceof ShowImageFromServerActivity);
        ImageView shown = viewer.findViewById(R.id.ssiv);
        waitUntil("the avatar", () -> shown.getDrawable() instanceof BitmapDrawable);
        // Robolectric records which resource a bitmap was decoded from, which shows that the
        // female default was used for 张敏.
        assertEquals(R.drawable.default_usericon_female,
                shadowOf(((BitmapDrawable) shown.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void doubleTapShowsTheWholeText() throws Exception {
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        String text = "第一条：项目周会改到周四下午三点；第二条：会议室改为三楼东侧的大会议室。";
        say(chat, text);
        View bubble = findText(chat.getWindow().getDecorView(), text);
        // The text view itself has no click listener, so the loop walks up to the first ancestor
        // that has one, the bubble.
        while (!bubble.hasOnClickListeners()) {
            bubble = (View) bubble.getParent();
        }
        Thread.sleep(550);
        // Two clicks with no pause between them make the double tap that opens the text viewer.
        bubble.performClick();
        bubble.performClick();
        idle(100);
        Activity viewer = next();
        assertTrue(viewer instanceof ShowTextMessageActivity);
        assertEquals(text, ((TextView) viewer.findViewById(R.id.tv_detail)).getText().toString());
    }

    @Test
    public void agreementOpensAsAWebPageThatKeepsItsLinks() throws Exception {
        // The login screen is started directly with an explicit intent, not through a login
        // helper.
        Activity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        tap(login.findViewById(R.id.register));
        Activity register = next();
        tap(register.findViewById(R.id.tv_protocol));
        Activity web = next();
        assertTrue(web instanceof WebActivity);
        assertEquals("注册协议", ((HeadView) web.findViewById(R.id.hv_head)).getTv_title().getText().toString());
        WebView page = web.findViewById(R.id.wv);
        assertEquals("http://www.oa-app.example/Agreement/Register", shadowOf(page).getLastLoadedUrl());
        // The web client returns true and loads the link in the same WebView, so the last loaded
        // URL becomes the privacy page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.oa-app.example/Agreement/Privacy"));
        assertEquals("http://www.oa-app.example/Agreement/Privacy", shadowOf(page).getLastLoadedUrl());
        tap(((HeadView) web.findViewById(R.id.hv_head)).getIvLeft());
        // The head's left icon finishes the web screen.
        assertTrue(web.isFinishing());
    }
}
