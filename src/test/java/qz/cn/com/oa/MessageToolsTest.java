/*
 * Drives the app's messaging screens end to end under Robolectric at a fixed 360x640dp xhdpi size,
 * covering forwarding, a group's server history, local message search and a group's files. Each
 * test logs in through the MessagingSteps helpers and moves from screen to screen with next() and
 * settled(). It then checks two things: what the screens show, and what RongIMClient.getRecords()
 * holds. getRecords() grows by one entry for each message sent during a test, so every index
 * asserted below depends on the exact order of the sends before it.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static qz.cn.com.oa.MessagingSteps.*;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.rong.imlib.RongIMClient;
import qz.cn.com.oa.component.HeadView;

/**
 * Forwarding a message, the server's history of a conversation, the search of local messages, and
 * the files of a group (listed, searched, opened).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageToolsTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    @Test
    public void messageIsForwardedToARecentChatAndToAContact() throws Exception {
        // The say below leaves exactly one record, at index 0, so each forward after it adds the
        // next index.
        ConversationDetailActivity chat = chatWith(logInAs("13800000001", "admin123"), "张敏");
        say(chat, "合同已经寄出");
        // Long-pressing the bubble that shows the text opens a dialog whose "转发" item starts the
        // forward screen.
        longPress(chat.getWindow().getDecorView(), "合同已经寄出");
        tapText(dialog(), "转发");
        // settled waits until the background loads have finished, so the recent-chat list is
        // filled before it is searched for the room.
        Activity forward = settled(next());
        waitFor(forward, "公共聊天室");
        tapText(forward.getWindow().getDecorView(), "公共聊天室");
        // The confirm dialog names both the target and the forwarded text before anything is sent.
        assertTrue(texts(dialog()).containsAll(List.of("公共聊天室", "合同已经寄出")));
        tap(dialog().findViewById(R.id.tvSure));
        // A size of 2 means exactly one forward went out: index 0 is the original message and
        // index 1 is its copy to the room.
        waitUntil("the forward", () -> RongIMClient.getRecords().size() == 2);
        RongIMClient.Record toRoom = RongIMClient.getRecords().get(1);
        // The record's content is the message serialised as JSON, so the original text appears as
        // its "content" field.
        assertEquals("L_1_100001", toRoom.targetId);
        assertTrue(toRoom.content.contains("\"content\":\"合同已经寄出\""));

        // The forward screen stays open after a forward, so the same screen is reused for each of
        // the following routes.
        tap(forward.findViewById(R.id.tvSelectUser));
        Activity contacts = settled(next());
        waitFor(contacts, "张敏");
        tapText(contacts.getWindow().getDecorView(), "张敏");
        assertTrue(texts(dialog()).contains("张敏"));
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the second forward", () -> RongIMClient.getRecords().size() == 3);
        RongIMClient.Record toHer = RongIMClient.getRecords().get(2);
        // A forward to a contact goes out as a PRIVATE conversation addressed to that contact's
        // user id.
        assertEquals(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, toHer.conversationType);
        assertEquals("u1002", toHer.targetId);

        // Into a new topic: made on the spot, the message goes there.
        assertEquals(View.VISIBLE, forward.findViewById(R.id.tv_create_topic).getVisibility());
        // The create screen takes a topic name and a member, then shows a send dialog titled with
        // the new topic's name.
        tap(forward.findViewById(R.id.tv_create_topic));
        Activity create = settled(next());
        waitFor(create, "张敏");
        ((android.widget.TextView) create.findViewById(R.id.et_topicname)).setText("合同跟进");
        tapText(create.getWindow().getDecorView(), "张敏");
        tap(create.findViewById(R.id.tv_submit));
        waitUntil("the new topic's send dialog", () -> texts(dialog()).contains("合同跟进"));
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the third forward", () -> RongIMClient.getRecords().size() == 4);
        // The target is the new topic's group id, which starts with "H_" as the other topic ids in
        // these tests do.
        assertTrue(RongIMClient.getRecords().get(3).targetId.startsWith("H_"));

        // Into a topic chosen from the topic list.
        tap(forward.findViewById(R.id.tvForwardToTopic));
        Activity topics = settled(next());
        waitFor(topics, "合同跟进");
        tapText(topics.getWindow().getDecorView(), "合同跟进");
        tap(topics.findViewById(R.id.tv_sure));
        assertTrue(texts(dialog()).contains("合同跟进"));
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the fourth forward", () -> RongIMClient.getRecords().size() == 5);
        // Choosing the topic from the list sends to the same target as the forward into the newly
        // created topic, so the list offers the topic that was just made.
        assertEquals(RongIMClient.getRecords().get(3).targetId, RongIMClient.getRecords().get(4).targetId);
    }

    @Test
    public void groupHistoryComesFromTheServerArchive() throws Exception {
        // The topic is made through the app's HTTP client; its returned group id is the
        // conversation whose local copies are deleted later.
        Activity home = logInAs("13800000001", "admin123");
        String id = topic(home, "客户回访", "", "u1002");
        Activity topics = workTile(home, "话题");
        waitFor(topics, "客户回访");
        tapText(topics.getWindow().getDecorView(), "客户回访");
        // Confirming the chosen topic opens its group chat.
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        say(chat, "第一家已回访");
        say(chat, "第二家约在周五");
        // The archive is the server's: the sender's own copies are gone from this device.
        RongIMClient.getInstance().deleteMessages(io.rong.imlib.model.Conversation.ConversationType.GROUP, id, null);

        // The messages are gone locally, so whatever the history screen shows must come from the
        // server; the head's goto icon opens the members screen with its "聊天记录" entry.
        tap(((HeadView) chat.findViewById(R.id.hv_head)).getIv_goto());
        Activity members = next();
        waitFor(members, "聊天记录");
        tapText(members.getWindow().getDecorView(), "聊天记录");
        Activity history = settled(next());
        waitFor(history, "第二家约在周五");
        List<String> shown = texts(history.getWindow().getDecorView());
        // The older message is listed first, and the "1/1" page indicator shows that the whole
        // archive fits on one page.
        assertTrue(shown.indexOf("第一家已回访") < shown.indexOf("第二家约在周五"));
        assertTrue(shown.contains("1/1"));
    }

    /**
     * The history parses each archived record by its type: text, image, voice, file, location and
     * a topic invitation that names the reader; an invitation for others and a recall notice are
     * left out.
     */
    @Test
    public void historyParsesEachTypeOfArchivedMessage() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        String id = topic(home, "月报", "", "u1002");
        io.rong.imlib.model.Conversation.ConversationType group = io.rong.imlib.model.Conversation.ConversationType.GROUP;
        // Each publish archives one record from u1002 in this group, in this order; the parsed
        // list below is compared in the same sequence.
        RongIMClient.publish("u1002", group, id, io.rong.message.TextMessage.obtain("周报请查收"));
        io.rong.message.ImageMessage image = io.rong.message.ImageMessage.obtain(null, null, false);
        // The image carries a generated PNG as its base64 data, plus a media URL that must survive
        // parsing (checked at the end).
        image.setBase64(android.util.Base64.encodeToString(Files.readAllBytes(picture("chart.png", 0xff00897b).toPath()), android.util.Base64.NO_WRAP));
        image.setMediaUrl(android.net.Uri.parse("http://res.company.example/res_chart.png"));
        RongIMClient.publish("u1002", group, id, image);
        io.rong.message.VoiceMessage voice = io.rong.message.VoiceMessage.obtain(null, 3);
        // The voice message lasts 3 seconds, which the history shows as "3〃".
        voice.setBase64("IyFBTVIK");
        RongIMClient.publish("u1002", group, id, voice);
        File sheet = new File(Environment.getExternalStorageDirectory(), "季度报表.xlsx");
        // The file holds 2048 zero bytes, so its size shows as 2048 / 1024 = "2.00KB".
        Files.write(sheet.toPath(), new byte[2048]);
        io.rong.message.FileMessage file = io.rong.message.FileMessage.obtain(android.net.Uri.fromFile(sheet));
        file.setMediaUrl(android.net.Uri.parse("http://res.company.example/res_sheet.xlsx"));
        RongIMClient.publish("u1002", group, id, file);
        RongIMClient.publish("u1002", group, id, new qz.cn.com.oa.model.MyLocationMessage(30.29, 120.21, "杭州东站附近", "", ""));
        // This invitation lists u1001 among its members, so it stays in the history; the next one
        // lists only u1002 and is dropped.
        RongIMClient.publish("u1002", group, id, new qz.cn.com.oa.model.CustomDiscussionMessage("新品评审", "", "u1002,u1001", "H_9_100001", ""));
        RongIMClient.publish("u1002", group, id, new qz.cn.com.oa.model.CustomDiscussionMessage("秘密话题", "", "u1002", "H_8_100001", ""));
        // A recall notice, which the history also drops.
        RongIMClient.publish("u1002", group, id, new io.rong.message.RecallNotificationMessage("u1002", 0, "RC:TxtMsg"));

        Activity topics = workTile(home, "话题");
        waitFor(topics, "月报");
        tapText(topics.getWindow().getDecorView(), "月报");
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        tap(((HeadView) chat.findViewById(R.id.hv_head)).getIv_goto());
        Activity members = next();
        waitFor(members, "聊天记录");
        tapText(members.getWindow().getDecorView(), "聊天记录");
        Activity history = settled(next());
        waitFor(history, "周报请查收");
        View shown = history.getWindow().getDecorView();
        // Each of these texts is rendered by a row of a different message type; the failure
        // message lists everything on screen.
        for (String text : List.of("3〃", "季度报表.xlsx", "2.00KB", "杭州东站附近")) {
            assertNotNull(text + " in " + texts(shown), findText(shown, text));
        }
        List<String> parsed = new java.util.ArrayList<>();
        // Reads the history screen's "messages" field through ChatTest.field; eight records were
        // published, and exactly these six content classes remain, in publish order.
        for (Object listed : (List<?>) ChatTest.field(history, "messages")) {
            io.rong.imlib.model.MessageContent content = ((io.rong.imlib.model.Message) listed).getContent();
            parsed.add(content.getClass().getSimpleName());
        }
        assertEquals(List.of("TextMessage", "ImageMessage", "VoiceMessage", "FileMessage", "MyLocationMessage",
                "CustomDiscussionMessage"), parsed);
        // Index 5 is the invitation that was kept; its group name proves that the right one of the
        // two survived.
        Object invitation = ((io.rong.imlib.model.Message) ((List<?>) ChatTest.field(history, "messages")).get(5)).getContent();
        assertEquals("新品评审", ((qz.cn.com.oa.model.CustomDiscussionMessage) invitation).getGname());
        Object picture = ((io.rong.imlib.model.Message) ((List<?>) ChatTest.field(history, "messages")).get(1)).getContent();
        assertEquals("http://res.company.example/res_chart.png", ((io.rong.message.ImageMessage) picture).getMediaUrl().toString());
    }

    @Test
    public void localSearchFindsMessagesByConversationThenOpensOne() throws Exception {
        // Four messages are stored on the device in one chat; two of them contain "合同".
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        say(chat, "合同第一版");
        say(chat, "午饭吃什么");
        say(chat, "合同第二版已改");
        say(chat, "报价(含税)");

        // Logging in again yields a fresh home screen; its tv_content bar opens the search screen
        // over the messages stored earlier.
        Activity again = logInAs("13800000001", "admin123");
        tap(again.findViewById(R.id.tv_content));
        Activity search = next();
        // A "(" keyword must be matched literally, finding the message that contains it.
        search(search, "(");
        waitFor(search, "报价(含税)");
        search(search, "合同");
        // Two of the four messages contain "合同", so the conversation's row reads "2条相关聊天记录".
        waitFor(search, "2条相关聊天记录");
        tapText(search.getWindow().getDecorView(), "2条相关聊天记录");
        Activity matches = settled(next());
        assertTrue(matches instanceof SearchMessageDetailActivity);
        waitFor(matches, "合同第二版已改");
        assertNotNull(findText(matches.getWindow().getDecorView(), "合同第一版"));
        // The message without the keyword is left out of the matches.
        assertNull(findText(matches.getWindow().getDecorView(), "午饭吃什么"));
        tapText(matches.getWindow().getDecorView(), "合同第一版");
        Activity opened = settled(next());
        // Tapping a match opens its conversation, with that message shown.
        assertTrue(opened instanceof ConversationDetailActivity);
        waitFor(opened, "合同第一版");
    }

    @Test
    public void groupFilesAreListedSearchedAndOpened() throws Exception {
        File quote = new File(Environment.getExternalStorageDirectory(), "Download/报价单.txt");
        quote.getParentFile().mkdirs();
        byte[] bytes = "报价 100 元".getBytes(StandardCharsets.UTF_8);
        Files.write(quote.toPath(), bytes);
        // Puts the file into the fake media store, so the app's file picker lists it.
        indexed(quote);
        Activity home = logInAs("13800000001", "admin123");
        topic(home, "采购", "", "u1002");
        Activity topics = workTile(home, "话题");
        waitFor(topics, "采购");
        tapText(topics.getWindow().getDecorView(), "采购");
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        tap(chat.findViewById(R.id.iv_send_plus));
        tap(chat.findViewById(R.id.iv_file));
        Activity select = settled(next());
        waitFor(select, "报价单.txt");
        // Ticks the check box in the row that shows the file name, rather than tapping the name
        // itself.
        tapInRow(select.getWindow().getDecorView(), "报价单.txt", R.id.ivCheckBox);
        tap(select.findViewById(R.id.tv_submit));
        // Hands the picker's result back to the chat, which then sends the file.
        returnResult(select, chat);
        waitFor(chat, "已发送");

        // The second seeded user logs in; the conversation row shows the sender's name with "[文件]"
        // as its preview.
        Activity other = logInAs("13800000002", "zhang123");
        tap(ChatTest.row(other, "王立：[文件]"));
        Activity received = settled(next());
        tap(((HeadView) received.findViewById(R.id.hv_head)).getIv_goto());
        Activity members = next();
        waitFor(members, "文件");
        tapText(members.getWindow().getDecorView(), "文件");
        Activity files = settled(next());
        waitFor(files, "报价单.txt");
        // Each file row names the member who sent it.
        assertNotNull(findText(files.getWindow().getDecorView(), "来自 王立"));
        tapText(files.getWindow().getDecorView(), "图片");
        // The image tab filters out the .txt file, and the document tab lists it again.
        waitUntil("the image tab without it", () -> findText(files.getWindow().getDecorView(), "报价单.txt") == null);
        tapText(files.getWindow().getDecorView(), "文档");
        waitFor(files, "报价单.txt");

        // The head's goto icon on the files screen opens the file search.
        tap(((HeadView) files.findViewById(R.id.hv_head)).getIv_goto());
        Activity search = next();
        search(search, "报价");
        waitFor(search, "报价单.txt");
        tapText(search.getWindow().getDecorView(), "报价单.txt");
        Activity show = next();
        assertTrue(show instanceof ShowFileActivity);
        waitFor(show, "下载");
        // The first tap downloads the file; once it is downloaded the button reads "查看", and a
        // second tap starts an ACTION_VIEW intent.
        tap(show.findViewById(R.id.tv_download));
        waitFor(show, "查看");
        tap(show.findViewById(R.id.tv_download));
        android.content.Intent open = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, open.getAction());
        // The intent's path after "/external/" is relative to external storage; comparing bytes
        // proves that the file opened is the uploaded content.
        String shared = open.getData().getPath().substring("/external/".length());
        assertArrayEquals(bytes, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), shared).toPath()));
    }
}
