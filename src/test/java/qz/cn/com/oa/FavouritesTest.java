/*
 * Robolectric tests on a fixed 360×640 dp xhdpi screen drive the app's favourites flows end to
 * end. Each test logs in, chats with a colleague, and keeps messages through a long press and the
 * chat menu's favourite entry. It then opens the favourites list from the "me" tab and works the
 * list, the filters, the detail, the tag editor and the chat's plus panel. Screens are reached
 * through next and settled from the shared steps of MessagingSteps and Screens. Results are
 * checked through shown texts, the list adapter's item count, toasts and RongIMClient.getRecords,
 * which holds the sent messages in order. The private steps at the end find rows and tag views by
 * layout ids.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static qz.cn.com.oa.MessagingSteps.*;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import qz.cn.com.oa.component.HeadView;

/**
 * Favourites: a message kept from the chat's menu, the list and its filters, the detail with its
 * tags, forwarding and deleting one, and sending one into a chat; then the tag editor's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavouritesTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    @Test
    public void favouritesAreKeptFromTheChatAndFilteredByType() throws Exception {
        picture("plan.png", 0xff2e7d32);
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        say(chat, "下周三去杭州出差");
        favourite(chat, "下周三去杭州出差");
        sendPicture(chat);
        android.support.v7.widget.RecyclerView messages = find(chat.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        // The last child of the message list is the newest message, the picture just sent;
        // llayout_content is its bubble, which takes the long press.
        View picture = messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.llayout_content);
        Thread.sleep(550);
        picture.performLongClick();
        tapText(dialog(), "收藏");
        // Both the success text and a count of at least two are needed, because the first
        // favourite's toast already carries the same text.
        waitUntil("the second favourite", () -> "收藏成功".equals(toast()) && org.robolectric.shadows.ShadowToast.shownToastCount() >= 2);

        Activity list = favourites(home);
        waitFor(list, "下周三去杭州出差");
        // countRows counts adapter items, not child views, so rows laid out off screen count too.
        assertEquals(2, countRows(list));

        tap(((HeadView) list.findViewById(R.id.hv_head)).getIv_goto());
        Activity filters = next();
        // The filter screen stays open, so it can be tapped again below; each filter tap opens a
        // new list screen.
        tap(filters.findViewById(R.id.iwtText));
        Activity texts = settled(next());
        waitFor(texts, "下周三去杭州出差");
        assertEquals(1, countRows(texts));
        tap(filters.findViewById(R.id.iwtImage));
        Activity images = settled(next());
        waitUntil("the image favourite", () -> countRows(images) == 1);
        // The image filter must leave out the text favourite.
        assertNull(findText(images.getWindow().getDecorView(), "下周三去杭州出差"));
    }

    @Test
    public void favouriteIsTaggedAndFoundByItsTag() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        say(chat, "酒店订在西湖边");
        favourite(chat, "酒店订在西湖边");
        say(chat, "会议室改到三楼");
        favourite(chat, "会议室改到三楼");

        Activity list = favourites(home);
        waitFor(list, "酒店订在西湖边");
        Activity detail = openFavourite(list, "酒店订在西湖边");
        tap(detail.findViewById(R.id.llayoutEdit));
        Activity tags = settled(next());
        type(tags, "出差");
        tap(tags.findViewById(R.id.tvComplete));
        // The editor finishing is the sign that the save went through; its result then goes back
        // to the detail.
        waitUntil("the tags saved", tags::isFinishing);
        returnResult(tags, detail);
        assertNotNull(findText(detail.getWindow().getDecorView(), "出差"));
        // Back from the detail, its result is handed to the list, so the list row shows the new
        // tag as well.
        detail.onBackPressed();
        returnResult(detail, list);
        assertNotNull(findText(list.getWindow().getDecorView(), "出差"));

        tap(((HeadView) list.findViewById(R.id.hv_head)).getIv_goto());
        Activity filters = next();
        waitFor(filters, "出差");
        // Tags in use appear on the filter screen as filters; tapping one lists only the
        // favourites tagged with it.
        tapText(filters.getWindow().getDecorView(), "出差");
        Activity tagged = settled(next());
        waitFor(tagged, "酒店订在西湖边");
        assertNull(findText(tagged.getWindow().getDecorView(), "会议室改到三楼"));
    }

    @Test
    public void favouriteIsForwardedThenDeleted() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        say(chat, "报销单模板在共享盘");
        favourite(chat, "报销单模板在共享盘");

        Activity list = favourites(home);
        Activity detail = openFavourite(list, "报销单模板在共享盘");
        tap(((HeadView) detail.findViewById(R.id.hv_head)).getIv_goto());
        tapText(dialog(), "转发");
        Activity forward = settled(next());
        waitFor(forward, "公共聊天室");
        tapText(forward.getWindow().getDecorView(), "公共聊天室");
        tap(dialog().findViewById(R.id.tvSure));
        // Two records: the message first said in the chat and then the forward, so index 1 is the
        // forward.
        waitUntil("the forward", () -> RongIMClient.getRecords().size() == 2);
        assertEquals("L_1_100001", RongIMClient.getRecords().get(1).targetId);
        assertTrue(RongIMClient.getRecords().get(1).content.contains("报销单模板在共享盘"));

        tap(((HeadView) detail.findViewById(R.id.hv_head)).getIv_goto());
        tapText(dialog(), "删除");
        // Deleting finishes the detail; the list drops the row when the result comes back, and a
        // fresh list shows the empty placeholder.
        waitUntil("the delete", detail::isFinishing);
        returnResult(detail, list);
        assertNull(findText(list.getWindow().getDecorView(), "报销单模板在共享盘"));
        Activity again = favourites(home);
        waitFor(again, "暂无数据");
    }

    @Test
    public void favouriteIsSentIntoAChatFromItsPlusPanel() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        say(chat, "周五之前交周报");
        favourite(chat, "周五之前交周报");
        tap(chat.findViewById(R.id.iv_send_plus));
        tapText(chat.getWindow().getDecorView(), "收藏");
        Activity pick = settled(next());
        waitFor(pick, "周五之前交周报");
        // A tap on the sender's name in the row picks the favourite; the confirm dialog names the
        // chat partner it is going to.
        tapText(pick.getWindow().getDecorView(), "王立");
        assertTrue(texts(dialog()).contains("张敏"));
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the favourite to go", () -> RongIMClient.getRecords().size() == 2);
        // The target is the chat partner's user id, not a group.
        assertEquals("u1002", RongIMClient.getRecords().get(1).targetId);
    }

    /**
     * The tag editor: a typed tag is added on Enter unless it is empty or already there; a tap on
     * a suggestion (a tag in use) adds it, a second tap on a chosen tag removes it; text left in
     * the input is kept too; the server keeps the tags in order without repeats.
     */
    @Test
    public void tagEditorAddsRefusesAndRemovesTags() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        ConversationDetailActivity chat = chatWith(home, "张敏");
        say(chat, "一");
        favourite(chat, "一");
        say(chat, "二");
        favourite(chat, "二");
        Activity list = favourites(home);
        Activity first = openFavourite(list, "二");
        tap(first.findViewById(R.id.llayoutEdit));
        Activity editor = settled(next());
        // Taking the toast count first shows that adding two new tags raised no toast.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        type(editor, "客户");
        type(editor, "合同");
        assertEquals(shown, org.robolectric.shadows.ShadowToast.shownToastCount());
        tap(editor.findViewById(R.id.tvComplete));
        waitUntil("saved", editor::isFinishing);
        returnResult(editor, first);
        first.onBackPressed();
        returnResult(first, list);

        Activity second = openFavourite(list, "一");
        tap(second.findViewById(R.id.llayoutEdit));
        Activity tags = settled(next());
        // The second editor lists the first favourite's two tags in fLayout1 as suggestions in
        // use.
        waitUntil("the tags in use", () -> chosen(tags, R.id.fLayout1).size() == 2);
        // Enter on an empty input is refused with a "please enter" toast.
        type(tags, "");
        assertEquals("请输入内容", toast());
        type(tags, "报价");
        // The repeated tag is refused, so only one copy is chosen.
        type(tags, "报价");
        assertEquals(List.of("报价"), chosen(tags, R.id.fLayout0));
        // The input already holds the suggestion's text, yet tapping the suggestion leaves one
        // chosen copy; the input itself is left out by chosen.
        input(tags).setText("合同");
        tapText(tags.findViewById(R.id.fLayout1), "合同");
        tapText(tags.findViewById(R.id.fLayout0), "报价");
        // The second tap on the chosen tag removes it, leaving only the suggestion added above.
        tapText(tags.findViewById(R.id.fLayout0), "报价");
        assertEquals(List.of("合同"), chosen(tags, R.id.fLayout0));
        // Text still in the input when Complete is tapped is saved as a tag too.
        input(tags).setText("加急");
        tap(tags.findViewById(R.id.tvComplete));
        waitUntil("saved", tags::isFinishing);
        returnResult(tags, second);
        assertNotNull(findText(second.getWindow().getDecorView(), "合同"));
        assertNotNull(findText(second.getWindow().getDecorView(), "加急"));
        assertNull(findText(second.getWindow().getDecorView(), "报价"));
    }

    // ---------------------------------------------------------------- steps

    private static void favourite(Activity chat, String text) throws Exception {
        // The toast count is taken before the long press, so the wait below ends only on a new
        // toast, whose text must be the success message.
        int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
        longPress(chat.getWindow().getDecorView(), text);
        tapText(dialog(), "收藏");
        waitUntil("the favourite", () -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown);
        assertEquals("收藏成功", toast());
    }

    /** 我的 tab, 我的收藏. */
    private static Activity favourites(Activity home) throws Exception {
        // The entry is searched only after it appears, since switching to the "me" tab is not
        // immediate.
        tapText(home.getWindow().getDecorView(), "我的");
        waitFor(home, "我的收藏");
        tapText(home.getWindow().getDecorView(), "我的收藏");
        return settled(next());
    }

    /** The detail of the favourite showing the text, opened from its row (outside its content). */
    private static Activity openFavourite(Activity list, String text) throws Exception {
        waitFor(list, text);
        View row = findText(list.getWindow().getDecorView(), text);
        // Climbs from the text to the list's direct child, the row, so the tap lands on the row
        // and not on the content inside it.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row);
        Activity detail = settled(next());
        waitFor(detail, text);
        return detail;
    }

    private static int countRows(Activity list) {
        android.support.v7.widget.RecyclerView rows = find(list.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        // A list with no adapter yet counts as 0 rows.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    private static EditText input(Activity tags) {
        ViewGroup chosen = tags.findViewById(R.id.fLayout0);
        // The input is always the last child of fLayout0, after the chosen tags.
        return (EditText) chosen.getChildAt(chosen.getChildCount() - 1);
    }

    /** Types a tag into the editor's input and presses Enter (down, then up). */
    private static void type(Activity tags, String tag) {
        EditText input = input(tags);
        input.setText(tag);
        // Both down and up of Enter are sent, so a listener that acts on either key action gets
        // it.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(100);
    }

    /** The tags shown in the layout (the input left out). */
    private static List<String> chosen(Activity tags, int layout) {
        ViewGroup group = tags.findViewById(layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Every child other than the input is read as a TextView, so any other view kind in
            // the layout would throw ClassCastException.
            if (!(child instanceof EditText)) {
                out.add(((android.widget.TextView) child).getText().toString());
            }
        }
        return out;
    }
}
