/*
 * Exercises the messaging screens end to end under Robolectric, with two seeded users taking turns
 * as the one current user of the IM client. Each test logs in as the sender, drives the chat UI to
 * send one kind of message, and checks the record the client keeps of what went out. It then logs
 * in as the receiver, opens the conversation from the message tab and checks how it is shown or
 * opened. The steps run in a fixed order because each login replaces the previous user. Shared
 * helpers come from the statically imported step and screen classes, plus the few private ones at
 * the end.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.MessagingSteps.*;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import qz.cn.com.oa.component.CoversationTopView;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;

/**
 * Chat in a private conversation and in a topic group, one job a test, each sent by one user and
 * received by the other (the IM stand-in holds one current user: log in as one, send, log in as the
 * other); then the app's own IM code delivering to an open chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final Screens.Process process = new Screens.Process();

    @Test
    public void privateTextIsSentAndShowsUnreadToTheReceiver() throws Exception {
        // The sender's chat with the second user; every later record this test checks comes from
        // this session.
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        say(chat, "明天九点开会");
        // The most recent record the client keeps of an outgoing message; `say` must have sent
        // exactly this text.
        RongIMClient.Record sent = last();
        assertEquals("u1001", sent.senderUserId);
        assertEquals("u1002", sent.targetId);
        // A plain text message's content is JSON holding only the text under "content".
        assertEquals("{\"content\":\"明天九点开会\"}", sent.content);

        // Logging in as the second user makes him the current user, so the home screen now lists
        // his conversations.
        Activity home = logInAs("13800000002", "zhang123");
        View row = row(home, "明天九点开会");
        // One message arrived unread, so the row's badge must be visible and read "1".
        assertEquals("1", badge(row));
        tap(row);
        Activity received = settled(next());
        waitFor(received, "明天九点开会");
        // The receiver's chat title names the sender, not the receiver.
        assertEquals("王立", ((android.widget.TextView) received.findViewById(R.id.tv_center_title)).getText().toString());
    }

    @Test
    public void topicGroupTextIsReadAndTheSenderSeesWhoReadIt() throws Exception {
        Activity topics = workTile(logInAs("13800000001", "admin123"), "话题");
        waitFor(topics, "青舟科技全员");
        tapText(topics.getWindow().getDecorView(), "青舟科技全员");
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        say(chat, "大家下午好");
        // A freshly sent group message starts with a read count of zero.
        waitFor(chat, "0人已读");
        assertEquals(Conversation.ConversationType.GROUP, last().conversationType);
        assertEquals("L_1_100001", last().targetId);

        Activity home = logInAs("13800000002", "zhang123");
        tap(row(home, "公共聊天室"));
        Activity received = settled(next());
        waitFor(received, "大家下午好");
        assertTrue(texts(received.getWindow().getDecorView()).contains("王立"));
        // Lets real time pass and then runs queued main-looper work, so the receiver's reading of
        // the message is recorded before the sender logs back in; the check for "1人已读" further
        // down depends on it.
        Thread.sleep(500);
        idle(100);

        Activity senderHome = logInAs("13800000001", "admin123");
        // The sender's own row prefixes the preview with "我：" rather than a sender name.
        assertTrue(texts(row(senderHome, "公共聊天室")).contains("我：大家下午好"));
        tap(row(senderHome, "公共聊天室"));
        Activity again = settled(next());
        waitFor(again, "1人已读");
        tapText(again.getWindow().getDecorView(), "1人已读");
        // Tapping the read count opens the list of readers, which must name the receiver.
        Activity readers = next();
        waitFor(readers, "张敏");
    }

    @Test
    public void mentionPicksAMemberAndShowsHerTheBanner() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        // Creates the topic this test chats in; the last argument is the second user's id.
        topic(home, "周会", "", "u1002");
        Activity topics = workTile(home, "话题");
        waitFor(topics, "周会");
        tapText(topics.getWindow().getDecorView(), "周会");
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        android.widget.EditText input = chat.findViewById(R.id.et_content);
        // Typing a bare "@" opens the member picker at once, with no send involved.
        input.setText("@");
        Activity members = settled(next());
        assertTrue(members instanceof TopicGroupAllUserAttaActivity);
        waitFor(members, "张敏");
        tapText(members.getWindow().getDecorView(), "张敏");
        tap(members.findViewById(R.id.tv_complete));
        // Hands the picker's result back to the chat, which inserts the chosen name.
        returnResult(members, chat);
        // The mention is inserted as "@name " with a trailing space, so the appended text follows
        // after that space.
        assertEquals("@张敏 ", input.getText().toString());
        input.append("请看一下议程");
        tap(chat.findViewById(R.id.btn_send));
        waitFor(chat, "@张敏 请看一下议程");
        // The mentioned user's id travels in the content's "userIdList", which is what lets the
        // receiver's row flag the mention.
        assertTrue(last().content, last().content.contains("\"userIdList\":[\"u1002\"]"));

        Activity other = logInAs("13800000002", "zhang123");
        View row = row(other, "王立：@张敏 请看一下议程");
        assertTrue(texts(row).contains("有人@了你"));
        tap(row);
        Activity received = settled(next());
        waitFor(received, "王立@了你:@张敏 请看一下议程");
        tap(received.findViewById(R.id.tv_atta));
        // Tapping the banner hides its parent container, not only the text view.
        waitUntil("the banner to go", () -> ((View) received.findViewById(R.id.tv_atta).getParent()).getVisibility() == View.GONE);
    }

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        tap(chat.findViewById(R.id.iv_send_voice));
        View speak = chat.findViewById(R.id.tv_start_speak);
        long down = SystemClock.uptimeMillis();
        // Pressing the speak button starts recording; the cancel hint shown next proves the press
        // took effect.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(100);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("手指上滑，取消发送"));
        // The host's recorder writes nothing: the microphone's bytes go where the recording goes.
        byte[] clip = "#!AMR\nclip of a voice".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(AppUtils.getUserDir(chat, "voiceAMR") + "myvoice.amr").toPath(), clip);
        // The press lasts 1100 ms of real time, and the matching ACTION_UP below carries the same
        // span; the content then records a duration of 1 and the receiver shows "1〃".
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        // Exactly one record means the voice message is the only thing this test has sent.
        waitUntil("the voice to go", () -> RongIMClient.getRecords().size() == 1);
        assertEquals("RC:VcMsg", last().objectName);
        assertTrue(last().content.contains("\"duration\":1"));

        Activity home = logInAs("13800000002", "zhang123");
        tap(row(home, "[语音]"));
        ConversationDetailActivity received = (ConversationDetailActivity) settled(next());
        waitFor(received, "1〃");
        // The received clip is a file of its own, holding what was recorded; the host's player is
        // told that it is a second of sound.
        android.net.Uri uri = ((io.rong.message.VoiceMessage) ((io.rong.imlib.model.Message) lastListed(received)).getContent()).getUri();
        assertArrayEquals(clip, Files.readAllBytes(new File(uri.getPath()).toPath()));
        DataSource source = DataSource.toDataSource(uri.toString());
        // Registers a 1000 ms clip with no preparation delay under the clip's URI, so the player
        // can start as soon as the row is tapped.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(received.findViewById(R.id.llayout_content));
        // Reads the activity's private player helper by reflection to inspect the MediaPlayer it
        // drives.
        MediaPlayer player = ((com.pelvevik.util.AudioPlayer) field(received, "mediaPlayerHelper")).getMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(source, shadowOf(player).getDataSource());
    }

    @Test
    public void imageIsPickedUploadedAndOpenedByTheReceiver() throws Exception {
        // Creates a one-colour image file that the send steps pick.
        File photo = picture("site.png", 0xff3366cc);
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        sendPicture(chat);
        assertEquals("RC:ImgMsg", last().objectName);
        String url = new org.json.JSONObject(last().content).getString("imageUri");
        assertTrue(url, url.startsWith("http://res.company.example/res_"));
        // The uploaded resource must return exactly the bytes of the picked file.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), get(url));

        Activity home = logInAs("13800000002", "zhang123");
        tap(row(home, "[图片]"));
        Activity received = settled(next());
        View content = received.findViewById(R.id.llayout_content);
        assertNotNull("no image row", content);
        tap(content);
        Activity viewer = next();
        assertTrue(viewer instanceof ShowImageListActivity);
        // The viewer gets the uploaded address as the first of its "imgUrls".
        assertEquals(url, viewer.getIntent().getStringArrayListExtra("imgUrls").get(0));
    }

    @Test
    public void fileIsChosenUploadedDownloadedAndOpened() throws Exception {
        File report = new File(Environment.getExternalStorageDirectory(), "Download/周报.txt");
        report.getParentFile().mkdirs();
        // Eight characters at three UTF-8 bytes each make 24 bytes, which is why the chooser
        // reports "已选中 24B".
        byte[] bytes = "本周完成登录模块".getBytes(StandardCharsets.UTF_8);
        Files.write(report.toPath(), bytes);
        // Makes the new file visible to the chooser, which must list it by name below.
        indexed(report);
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        tap(chat.findViewById(R.id.iv_send_plus));
        tap(chat.findViewById(R.id.iv_file));
        Activity select = settled(next());
        waitFor(select, "周报.txt");
        tapInRow(select.getWindow().getDecorView(), "周报.txt", R.id.ivCheckBox);
        assertTrue(texts(select.getWindow().getDecorView()).contains("已选中 24B"));
        tap(select.findViewById(R.id.tv_submit));
        returnResult(select, chat);
        // The chat shows "已发送" once the upload finished and the message went out.
        waitFor(chat, "已发送");
        assertEquals("RC:FileMsg", last().objectName);
        String url = new org.json.JSONObject(last().content).getString("fileUrl");
        assertArrayEquals(bytes, get(url));

        Activity home = logInAs("13800000002", "zhang123");
        tap(row(home, "[文件]"));
        Activity received = settled(next());
        // The first tap downloads the file, after which the row offers "查看"; only the second tap
        // opens it.
        waitFor(received, "下载");
        tapText(received.getWindow().getDecorView(), "周报.txt");
        waitFor(received, "查看");
        tapText(received.getWindow().getDecorView(), "周报.txt");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file provider's "external" path is the storage card's root.
        String shared = open.getData().getPath().substring("/external/".length());
        // Stripping the "/external/" prefix leaves a path relative to the storage root, and that
        // file must hold the sent bytes.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), shared).toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void locationIsChosenOnTheMapAndShownToTheReceiver() throws Exception {
        // Sets the position the map code reads through this system property; the finally block
        // clears it so later tests never inherit it.
        System.setProperty("amap.location", "30.2741,120.1551");
        try {
            ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
            tap(chat.findViewById(R.id.iv_send_plus));
            tap(chat.findViewById(R.id.iv_locate));
            Activity select = next();
            // The address shown for the given position; selecting it sends a custom location
            // message.
            waitFor(select, "浙江省杭州市西湖区北山街附近");
            tap(select.findViewById(R.id.tv_getlocation));
            returnResult(select, chat);
            waitFor(chat, "浙江省杭州市西湖区北山街附近");
            assertEquals("CUSTOM:LOCATION", last().objectName);

            Activity home = logInAs("13800000002", "zhang123");
            tap(row(home, "[位置]"));
            Activity received = settled(next());
            waitFor(received, "浙江省杭州市西湖区北山街附近");
            tapText(received.getWindow().getDecorView(), "浙江省杭州市西湖区北山街附近");
            Activity shown = next();
            assertTrue(shown instanceof ShowLocationActivity);
            tapText(shown.getWindow().getDecorView(), "导航");
            Activity navi = next();
            NaviLatLng end = (NaviLatLng) navi.getIntent().getExtras().get("mEndLatlng");
            // The navigation screen's destination must match the set coordinates within 1e-6.
            assertEquals(30.2741, end.getLatitude(), 1e-6);
            assertEquals(120.1551, end.getLongitude(), 1e-6);
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void recalledMessageIsGoneForBothSides() throws Exception {
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        say(chat, "发错了");
        longPress(chat.getWindow().getDecorView(), "发错了");
        // The long-press menu on one's own text has these five entries in this order.
        assertEquals(List.of("复制", "收藏", "转发", "撤回", "删除"), texts(dialog()));
        tapText(dialog(), "撤回");
        waitFor(chat, "你撤回了一条消息");
        assertNull(findText(chat.getWindow().getDecorView(), "发错了"));
        // A recall sends a notification record rather than deleting anything on the wire.
        assertEquals("RC:RcNtf", last().objectName);

        Activity home = logInAs("13800000002", "zhang123");
        tap(row(home, "王立撤回了一条消息"));
        Activity received = settled(next());
        waitFor(received, "王立撤回了一条消息");
        // The receiver sees the recall notice in place of the original text.
        assertNull(findText(received.getWindow().getDecorView(), "发错了"));
    }

    /**
     * The app's own IM code: a message that reaches a user while his chat is open goes
     * through the IM client's listener, OAApplication's dispatch and the open screen's listener into
     * the list, and the list is marked read as the screen reads it.
     */
    @Test
    public void messageArrivingForAnOpenChatShowsInIt() throws Exception {
        ConversationDetailActivity open = chatWith(logInAs("13800000001", "admin123"), "张敏");
        say(open, "在吗");

        // Opening the reply chat as the second user shows the first user's message.
        ConversationDetailActivity reply = chatWith(logInAs("13800000002", "zhang123"), "王立");
        waitFor(reply, "在吗");
        say(reply, "在，马上来");

        // The first user's client connects again (his session's home screen); his chat is still open.
        logInAs("13800000001", "admin123");
        // The reply must reach the first user's chat object opened before the second login, so
        // this checks delivery into an already open screen.
        waitFor(open, "在，马上来");
        // The callback stores the count in the `unread` field; `idle` runs the queued callback
        // before the assertion.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                unread = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        idle(100);
        assertEquals(1, unread);
        // The last entry of the open chat's message list must be the reply text.
        assertTrue(((TextMessage) io.rong.imlib.model.Message.class.cast(lastListed(open)).getContent()).getContent().equals("在，马上来"));
    }

    /**
     * Starts at -1 so that a callback that never runs fails the assertion with -1 rather than
     * passing; each test gets a fresh instance.
     */
    private int unread = -1;

    // ---------------------------------------------------------------- helpers

    private static RongIMClient.Record last() {
        // Fails with "nothing went out" when no message has been sent yet, so callers can index
        // the last record directly.
        List<RongIMClient.Record> records = RongIMClient.getRecords();
        assertTrue("nothing went out", records.size() > 0);
        return records.get(records.size() - 1);
    }

    /**
     * The row of the message tab that shows the text. (Rows are found by what they show besides
     * the name: a name can come late from a request of the previous user's list, which this host's
     * user switch leaves in flight.)
     */
    static View row(Activity home, String text) {
        // Waits until some view shows the text, then walks up its parents to the enclosing
        // conversation row.
        View decor = home.getWindow().getDecorView();
        waitUntil("a row showing " + text, () -> findText(decor, text) != null);
        View view = findText(decor, text);
        while (!(view instanceof CoversationTopView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The count on the row's unread badge, or "" when it is hidden. */
    private static String badge(View row) throws Exception {
        View flag = ((CoversationTopView) row).getStyv();
        // The badge's count is read from its private field "text" by reflection; a hidden badge
        // yields "".
        return flag.getVisibility() == View.VISIBLE ? (String) field(flag, "text") : "";
    }

    private static Object lastListed(ConversationDetailActivity chat) throws Exception {
        // The activity's private message list; its last element is the newest message, and an
        // empty list throws.
        List<?> list = (List<?>) field(chat, "messageList");
        return list.get(list.size() - 1);
    }

    /** Taps the view of this id in the row showing the text, though the view is hidden (a row's slide-out action). */
    static void tapInRowView(View root, String text, int id) throws Exception {
        // Walks up from the view showing the text until an ancestor contains the id, then waits
        // 550 ms of real time before clicking and idling the looper.
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        Thread.sleep(550);
        view.findViewById(id).performClick();
        idle(100);
    }

    static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own runtime class are found; a field from a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static byte[] get(String url) throws Exception {
        // Reads the whole response body and closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

}
