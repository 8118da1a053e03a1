package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import qz.cn.com.oa.component.PickerView;
import qz.cn.com.oa.component.approval.EditAreaView;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.component.approval.SelectTypeView;
import qz.cn.com.oa.component.calendar.MonthCalendarView;
import qz.cn.com.oa.model.AnnounceItem;
import qz.cn.com.oa.model.TodoRemindItem;
import qz.cn.com.oa.model.IDdata;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.CreateNoticeParam;
import qz.cn.com.oa.model.params.CreateTodoScheduleParam;
import qz.cn.com.oa.model.params.GetScheduleMonthListParam;
import qz.cn.com.oa.model.params.GetMyNoticeParam;
import qz.cn.com.oa.model.params.GetNoticeInfoParam;
import qz.cn.com.oa.model.params.GetNoticeListParam;

/**
 * Announcements (read all and unread, search, who read one, publish, columns, my published ones)
 * and to-dos (the month calendar, create, view, edit, delete, the reminder notification), through the
 * screens from the work tab, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoticesAndTodosTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own Process rule
     * instance.
     */
    @Rule
    public final Screens.Process process = new Screens.Process();

    /**
     * Login phone numbers; workTab pairs ADMIN with admin123 and any other number with zhang123,
     * so a new account needs a matching branch there.
     */
    static final String ADMIN = "13800000001";
    static final String ZHANG = "13800000002";



    // ------------------------------------------------------------------ announcements

    @Test
    public void publishNoticeThatAnotherUserReads() throws Exception {
        // The returned view is the home screen's decor view, so tapText searches the whole window
        // rather than only the tab's content.
        View work = workTab(ADMIN);
        tapText(work, "发布公告");
        Activity published = next();
        // Before anything is published, the administrator's own list shows only the no-data
        // placeholder; this wait also confirms the list's load has finished.
        waitUntil("my published notices", () -> screenText(published).contains("暂无数据"));
        // cLayoutPublic is the entry to the create screen on the published-notices list.
        tap(published.findViewById(R.id.cLayoutPublic));
        Activity create = next();

        // The mistake the screen checks: publishing without a title.
        tap(create.findViewById(R.id.tv_public));
        // The check runs on tap with no request, so the toast can be read immediately without
        // waiting.
        assertEquals("请输入标题", toast());
        // A refused publish must leave the create screen open with its input intact.
        assertFalse(create.isFinishing());

        ((TextView) create.findViewById(R.id.et_title)).setText("周五停电通知");
        ((TextView) create.findViewById(R.id.et_content)).setText("本周五下午两点至四点办公楼停电。");
        // The column picker is a separate screen; its choice reaches the create screen only
        // through returnResult below.
        tap(create.findViewById(R.id.tv_type));
        Activity columns = next();
        waitUntil("the columns", () -> screenText(columns).contains("行政通知"));
        tapText(columns.getWindow().getDecorView(), "行政通知");
        // Hands the column screen's result to the create screen; tv_type shows the chosen column
        // afterwards.
        returnResult(columns, create);
        // The receivers: a department (研发部 with 移动组 under it, where 张敏 works) from the structure tab.
        tap(create.findViewById(R.id.tv_goto));
        // The receiver picker opens on another tab; the departments load only after the structure
        // tab is tapped, hence the wait below.
        Activity pick = next();
        View pickView = pick.getWindow().getDecorView();
        tapText(pickView, "组织架构");
        waitUntil("the departments", () -> findText(pickView, "研发部") != null);
        tapText(pickView, "研发部");
        // The footer counter must change before confirming, which shows that tapping the
        // department row selected people under it.
        assertTrue(screenText(pick), texts(pickView).contains("已选择1人"));
        tapText(pickView, "确定");
        returnResult(pick, create);
        assertEquals("行政通知", text(create, R.id.tv_type));
        // startsWith allows further names or text after the first two, joined by the Chinese list
        // comma.
        assertTrue(text(create, R.id.tv_goto), text(create, R.id.tv_goto).startsWith("张敏、王立"));
        tap(create.findViewById(R.id.tv_public));

        // Publishing opens the new notice's detail and finishes the create screen in the same
        // step, so both are checked together.
        Activity detail = next();
        assertTrue(create.isFinishing());
        // The counts arrive from a separate request, so the test polls rather than reading them
        // once.
        waitUntil("the read counts", () -> screenText(detail).contains("已读1人/未读1人"));
        assertTrue(screenText(detail).contains("发布人：王立"));
        // Returning the create screen's result to the published list makes it reload, which is
        // what the next wait sees.
        returnResult(create, published);
        waitUntil("the list to reload", () -> screenText(published).contains("周五停电通知"));

        // 张敏 sees it among her unread notices, opens it, and it is read.
        ActivityController<? extends Activity> home = logIn(ZHANG, "zhang123");
        openWorkTab(home.get());
        // The badge is the tv_unread_count inside the unread-announcement tile; it is held across
        // the test so the later wait can watch it clear.
        TextView badge = home.get().findViewById(R.id.itUnreadAnnounce).findViewById(R.id.tv_unread_count);
        assertEquals("1", badge.getText().toString());
        tap(home.get().findViewById(R.id.itUnreadAnnounce));
        // Pausing the home screen before the unread list opens lets the later resume() run its
        // refresh, which is what clears the badge.
        home.pause();
        Activity unread = next();
        waitUntil("the unread notice", () -> screenText(unread).contains("周五停电通知"));
        // iv_isRead visible marks a notice as not yet opened.
        assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_isRead).getVisibility());
        tapText(unread.getWindow().getDecorView(), "本周五下午两点至四点办公楼停电。");
        Activity read = next();
        waitUntil("the notice", () -> screenText(read).contains("发布人：王立"));
        assertEquals("本周五下午两点至四点办公楼停电。", text(read, R.id.tv_detail));
        // tvAlreadyReadCount is hidden for a reader who is not the publisher.
        assertEquals(View.GONE, read.findViewById(R.id.tvAlreadyReadCount).getVisibility());
        read.finish();
        // Finishing the detail and then passing its result back is what makes the unread list drop
        // the notice's unread mark.
        returnResult(read, unread);
        assertEquals(View.GONE, unread.findViewById(R.id.iv_isRead).getVisibility());
        home.resume();
        waitUntil("the badge to clear", () -> badge.getVisibility() == View.GONE);
        // Type 1 is the unread list, as unreadCountsFollowReading relies on; after the only notice
        // was opened it is empty.
        assertTrue(myNotices(home.get(), 1, "").isEmpty());
    }

    /** The work tab's unread badge counts the notices sent to me that I have not opened, and only those. */
    @Test
    public void unreadCountsFollowReading() throws Exception {
        ActivityController<? extends Activity> admin = logIn(ADMIN, "admin123");
        // Two notices go to u1002 and the third only to u1001, so the second account's badge must
        // read 2, not 3.
        publish(admin.get(), "一号公告", "第一条", "u1002");
        publish(admin.get(), "二号公告", "第二条", "u1002");
        publish(admin.get(), "三号公告", "只发给自己", "u1001");

        ActivityController<? extends Activity> home = logIn(ZHANG, "zhang123");
        openWorkTab(home.get());
        TextView badge = home.get().findViewById(R.id.itUnreadAnnounce).findViewById(R.id.tv_unread_count);
        assertEquals("2", badge.getText().toString());

        List<AnnounceItem> unread = myNotices(home.get(), 1, "");
        // GetNoticeInfoParam marks a notice read on the server, so no screen is needed;
        // pause().resume() then makes the home screen refresh its badge.
        send(home.get(), new GetNoticeInfoParam(unread.get(0).getID()));
        home.pause().resume();
        waitUntil("one left", () -> "1".contentEquals(badge.getText()));
        send(home.get(), new GetNoticeInfoParam(unread.get(1).getID()));
        home.pause().resume();
        // At zero unread the badge is hidden rather than showing 0.
        waitUntil("none left", () -> badge.getVisibility() == View.GONE);
        // Type 0 lists every notice sent to the account, read or not, so both remain after
        // reading.
        assertEquals(2, myNotices(home.get(), 0, "").size());
    }

    @Test
    public void readAllNoticesAndSearchThem() throws Exception {
        ActivityController<? extends Activity> admin = logIn(ADMIN, "admin123");
        // The first notice's id is kept so the second account can read it by request before
        // opening the list.
        String first = publish(admin.get(), "年会安排", "年会定于一月十日举行。", "u1002");
        publish(admin.get(), "体检通知", "体检在下周三上午。", "u1002");
        ActivityController<? extends Activity> home = logIn(ZHANG, "zhang123");
        send(home.get(), new GetNoticeInfoParam(first));

        View work = openWorkTab(home.get());
        tapText(work, "公告");
        Activity all = next();
        waitUntil("all notices", () -> screenText(all).contains("年会安排") && screenText(all).contains("体检通知"));
        // The list is newest first: the notice published later appears above the earlier one.
        assertTrue(screenText(all), screenText(all).indexOf("体检通知") < screenText(all).indexOf("年会安排"));
        // Rows are found by their content text, since titles and contents sit in the same row.
        assertEquals(View.GONE, findRow(all, "年会定于一月十日举行。").findViewById(R.id.iv_isRead).getVisibility());
        assertEquals(View.VISIBLE, findRow(all, "体检在下周三上午。").findViewById(R.id.iv_isRead).getVisibility());

        // iv_goto on the all-notices screen opens the search screen.
        tap(all.findViewById(R.id.iv_goto));
        Activity search = next();
        EditText key = search.findViewById(R.id.et_search);
        key.setText("年会");
        // Calling onEditorAction with IME_ACTION_SEARCH is the keyboard's search key; setting the
        // text alone starts no search.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the result", () -> screenText(search).contains("年会定于一月十日举行。"));
        // The key matches only notices containing it, so the other notice is absent.
        assertFalse(screenText(search).contains("体检通知"));
        tapText(search.getWindow().getDecorView(), "年会定于一月十日举行。");
        Activity detail = next();
        waitUntil("the notice", () -> screenText(detail).contains("发布人：王立"));
        assertEquals("年会安排", text(detail, R.id.tv_big_title));

        // The search screen stays usable after a detail was opened from it; a key with no match
        // shows the no-result text.
        key.setText("报销");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("no result", () -> screenText(search).contains("没有搜索到相关内容"));
    }

    @Test
    public void publisherSeesWhoReadIt() throws Exception {
        ActivityController<? extends Activity> admin = logIn(ADMIN, "admin123");
        // Sent to two receivers, u1002 and u1001.
        String id = publish(admin.get(), "消防演练", "周四下午三点消防演练。", "u1002", "u1001");
        ActivityController<? extends Activity> zhang = logIn(ZHANG, "zhang123");
        // Only the second account reads it by request before the publisher opens the detail.
        send(zhang.get(), new GetNoticeInfoParam(id));

        View work = workTab(ADMIN);
        tapText(work, "发布公告");
        Activity published = next();
        waitUntil("my published notice", () -> screenText(published).contains("周四下午三点消防演练。"));
        tapText(published.getWindow().getDecorView(), "周四下午三点消防演练。");
        Activity detail = next();
        waitUntil("the read counts", () -> screenText(detail).contains("已读2人/未读0人"));
        tap(detail.findViewById(R.id.tvAlreadyReadCount));
        Activity readers = next();
        // The readers screen fills its two pages asynchronously; a fixed idle lets both load
        // before their texts are read.
        idle(500);
        assertTrue(screenText(readers), screenText(readers).contains("已读2人 | 未读0人"));
        // ViewPager keeps the neighbouring page laid out by default, so child 0 (read) and child 1
        // (unread) both exist here.
        android.support.v4.view.ViewPager pages = readers.findViewById(R.id.vpShow);
        List<String> readPage = texts(pages.getChildAt(0));
        assertTrue(readPage.toString(), readPage.contains("张敏") && readPage.contains("王立"));
        List<String> unreadPage = texts(pages.getChildAt(1));
        assertTrue(unreadPage.toString(), unreadPage.contains("暂无数据") && !unreadPage.contains("张敏"));
    }

    @Test
    public void manageNoticeColumns() throws Exception {
        View work = workTab(ADMIN);
        tapText(work, "发布公告");
        Activity published = next();
        tap(published.findViewById(R.id.cLayoutPublic));
        Activity create = next();
        tap(create.findViewById(R.id.tv_type));
        Activity columns = next();
        waitUntil("the columns", () -> screenText(columns).contains("行政通知"));
        ((TextView) columns.findViewById(R.id.et_name)).setText("技术分享");
        tap(columns.findViewById(R.id.tv_submit));
        // Once created, the name is cleared and the list reloads with it.
        waitUntil("the new column", () -> text(columns, R.id.et_name).isEmpty() && screenText(columns).contains("技术分享"));
        // The new column is chosen like any other and carried back to the create screen.
        tapText(columns.getWindow().getDecorView(), "技术分享");
        returnResult(columns, create);
        assertEquals("技术分享", text(create, R.id.tv_type));
    }

    @Test
    public void listAndDeleteMyPublishedNotices() throws Exception {
        ActivityController<? extends Activity> admin = logIn(ADMIN, "admin123");
        // Published oldest first, so the list order can be checked below.
        publish(admin.get(), "旧的通知", "这条要删掉。", "u1002");
        publish(admin.get(), "新的通知", "这条留着。", "u1002");
        View work = openWorkTab(admin.get());
        tapText(work, "发布公告");
        Activity published = next();
        waitUntil("my published notices", () -> screenText(published).contains("这条要删掉。"));
        List<String> shown = texts(published.getWindow().getDecorView());
        // My published notices are newest first, like the all-notices list.
        assertTrue(shown.toString(), shown.indexOf("这条留着。") < shown.indexOf("这条要删掉。"));

        View row = findRow(published, "这条要删掉。");
        // tv_delete sits inside each row, so the row is found first by its content.
        tap(row.findViewById(R.id.tv_delete));
        // Deletion answers with a toast after the server replies, so the test polls for it.
        waitUntil("the delete", () -> "公告已删除".equals(toast()));
        // The row also leaves the list without a reload.
        assertFalse(screenText(published).contains("这条要删掉。"));
        List<String> left = new ArrayList<>();
        // The server is asked directly so the delete is known to be stored, not only hidden on the
        // screen.
        for (AnnounceItem item : (List<AnnounceItem>) send(admin.get(), new GetNoticeListParam(0, 15)).getRows()) {
            left.add(item.getTitle());
        }
        assertEquals(List.of("新的通知"), left);
    }

    // ------------------------------------------------------------------ to-dos

    @Test
    public void createListAndDeleteTodo() throws Exception {
        // Opens the second account's to-do screen with an empty list.
        ActivityController<? extends Activity> todos = todoScreen();
        // Menu item texts carry two leading spaces, as they appear in the menu, and are passed
        // exactly so.
        Activity custom = addFromMenu(todos.get(), "  自定义");
        assertEquals("待办提醒", text(custom, R.id.tv_title));
        // Picks today 23:59, late enough that the reminder time is still ahead whenever the test
        // runs.
        String time = pickTodayLate(custom);
        ((EditAreaView) custom.findViewById(R.id.et_content)).getTvValue().setText("给客户回电话");
        // A picture from the gallery: compressed, uploaded, and named in the to-do.
        tap(custom.findViewById(R.id.pickImage));
        tapText(dialog(), "从相册选择");
        // The gallery is not opened; the intent the app started is only captured and answered
        // below.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 40 by 30 PNG is written so that the app has an actual image to compress and
        // upload.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/note.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI to the to-do screen as the gallery's result.
        shadowOf(custom).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        SelectImageView images = custom.findViewById(R.id.pickImage);
        // The picker's value stays empty until the upload finishes, so submitting earlier would
        // store no picture.
        waitUntil("the picture to upload", () -> !images.getValue().isEmpty());
        tap(custom.findViewById(R.id.tv_submit));

        // Submitting opens the new to-do's detail and finishes the form.
        Activity shown = next();
        assertTrue(custom.isFinishing());
        assertEquals(time, text(shown, R.id.tv_time_2));
        assertEquals("给客户回电话", text(shown, R.id.tv_content));
        // get(0) relies on this being the account's only to-do of the month.
        TodoRemindItem stored = monthTodos(shown).get(0);
        assertEquals("给客户回电话", stored.getDescribe());
        // The server keeps exactly the value the picker held after the upload.
        assertEquals(images.getValue(), stored.getPicture());
        shown.finish();

        // pause().resume() makes the to-do screen reload today's list.
        todos.pause().resume();
        waitUntil("the to-do in today's list", () -> screenText(todos.get()).contains("给客户回电话"));
        // The row also shows the kind of to-do, here the custom one.
        assertTrue(screenText(todos.get()).contains("自定义待办"));
        // btn_delete asks first; tvSure in the confirmation dialog performs the delete.
        tap(findRow(todos.get(), "给客户回电话").findViewById(R.id.btn_delete));
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the to-do to go", () -> !screenText(todos.get()).contains("给客户回电话"));
        // The server's month list is empty afterwards, not only the screen.
        assertTrue(monthTodos(todos.get()).isEmpty());
    }

    @Test
    public void aTodoWithoutATimeIsRefused() throws Exception {
        ActivityController<? extends Activity> todos = todoScreen();
        Activity custom = addFromMenu(todos.get(), "  自定义");
        ((EditAreaView) custom.findViewById(R.id.et_content)).getTvValue().setText("给客户回电话");
        tap(custom.findViewById(R.id.tv_submit));
        // The check runs on tap, so the toast is read without waiting.
        assertEquals("请选择提醒时间", Screens.toast());
        // The pause gives any request that might have been sent time to reach the server before
        // checking that nothing was stored.
        idle(1000);
        assertFalse(custom.isFinishing());
        assertTrue(monthTodos(todos.get()).isEmpty());
    }

    @Test
    public void createTopicReminder() throws Exception {
        ActivityController<? extends Activity> todos = todoScreen();
        Activity custom = addFromMenu(todos.get(), "  话题提醒");
        assertEquals("话题提醒", text(custom, R.id.tv_title));
        // A topic reminder has no free-text content field.
        assertEquals(View.GONE, custom.findViewById(R.id.et_content).getVisibility());
        pickTodayLate(custom);
        tap(custom.findViewById(R.id.pickTopic));
        Activity topics = next();
        waitUntil("the topics", () -> screenText(topics).contains("青舟科技全员"));
        // One topic is ticked and tv_sure confirms before the result is carried back.
        tapText(topics.getWindow().getDecorView(), "青舟科技全员");
        tap(topics.findViewById(R.id.tv_sure));
        returnResult(topics, custom);
        tap(custom.findViewById(R.id.tv_submit));

        Activity shown = next();
        assertEquals("青舟科技全员", text(shown, R.id.tv_topic_name));
        TodoRemindItem stored = monthTodos(shown).get(0);
        // Type 1 is the topic kind; addTodo creates its custom to-dos with 0 as the first argument
        // of CreateTodoScheduleParam.
        assertEquals(1, stored.getType());
        // The server names the topic from the group id that the app sent.
        assertEquals("青舟科技全员", stored.getTopicName());
        shown.finish();
        todos.pause().resume();
        waitUntil("the reminder in today's list", () -> screenText(todos.get()).contains("青舟科技全员"));
        assertTrue(screenText(todos.get()).contains("话题提醒"));
    }

    @Test
    public void viewAndEditTodo() throws Exception {
        ActivityController<? extends Activity> todos = todoScreen();
        // Times use the form year-month-day hours:minutes:seconds, which the detail shows
        // unchanged.
        String time = today() + " 18:30:00";
        addTodo(todos.get(), time, "准备周会材料");
        todos.pause().resume();
        waitUntil("the to-do", () -> screenText(todos.get()).contains("准备周会材料"));
        tapText(todos.get().getWindow().getDecorView(), "准备周会材料");
        // The list is paused while the detail opens and resumed only after the results come back,
        // which triggers its reload.
        todos.pause();
        Activity shown = next();
        assertEquals(time, text(shown, R.id.tv_time_2));
        assertEquals("准备周会材料", text(shown, R.id.tv_content));

        // iv_goto on the detail opens the editor, filled with the stored content and time.
        tap(shown.findViewById(R.id.iv_goto));
        Activity edit = next();
        EditAreaView content = edit.findViewById(R.id.et_content);
        assertEquals("准备周会材料", content.getValue());
        assertEquals(time, ((SelectTypeView) edit.findViewById(R.id.timePickView)).getValue());
        content.getTvValue().setText("准备周会材料和报表");
        tap(edit.findViewById(R.id.tv_submit));
        // Submitting the edit opens a fresh detail with the new content.
        Activity updated = next();
        assertEquals("准备周会材料和报表", text(updated, R.id.tv_content));
        // Results pass back one step at a time: editor to detail, which finishes, then detail to
        // the list.
        returnResult(edit, shown);
        assertTrue(shown.isFinishing());
        returnResult(shown, todos.get());
        todos.resume();
        waitUntil("the edited to-do", () -> screenText(todos.get()).contains("准备周会材料和报表"));
        // Editing updates the to-do in place; no second one is created.
        assertEquals(1, monthTodos(todos.get()).size());
        assertEquals("准备周会材料和报表", monthTodos(todos.get()).get(0).getDescribe());
    }

    @Test
    public void openTodoFromItsReminderNotification() throws Exception {
        ActivityController<? extends Activity> home = logIn(ZHANG, "zhang123");
        // Requests need only a logged-in activity, so the to-do is created from the home screen
        // without opening the to-do screen.
        String id = addTodo(home.get(), today() + " 09:15:00", "九点一刻打给供应商");
        // What the push service hands the app when the user taps the reminder.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The package is both the category and the target package, so the broadcast reaches only
        // this app's receivers.
        opened.addCategory(home.get().getPackageName()).setPackage(home.get().getPackageName());
        // The extra is a JSON string with Type and ID as strings; with Type 1 and the to-do's id
        // the app opens that to-do's detail, as the assertions below show.
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Type\":\"1\",\"ID\":\"" + id + "\"}");
        home.get().sendBroadcast(opened);
        // Gives the broadcast time to be delivered and the screen to start.
        idle(100);
        Activity shown = next();
        assertTrue(shown instanceof ShowTodoDetailActivity);
        waitUntil("the to-do from the server", () -> "九点一刻打给供应商".equals(text(shown, R.id.tv_content)));
        assertEquals(today() + " 09:15:00", text(shown, R.id.tv_time_2));
    }

    /** The month calendar marks each day of the month that has a to-do; a day shows only its own. */
    @Test
    public void monthCalendarMarksDaysWithTodos() throws Exception {
        ActivityController<? extends Activity> home = logIn(ZHANG, "zhang123");
        Calendar now = Calendar.getInstance();
        // Three distinct days are needed: today, a marked day in this month, and a plain day with
        // no to-do this month.
        int today = now.get(Calendar.DAY_OF_MONTH);
        // For example today 1 gives marked 2; any other day gives marked 1.
        int marked = today == 1 ? 2 : 1;
        // Plain avoids both: today 3 or marked 3 gives 4, otherwise 3; so today 1 gives 1, 2, 3
        // and today 3 gives 3, 1, 4.
        int plain = today == 3 || marked == 3 ? 4 : 3;
        // The first eight characters are year, month and both hyphens, so appending day(marked)
        // gives a date in this month.
        String month = today().substring(0, 8);
        addTodo(home.get(), today() + " 10:00:00", "今天的事");
        addTodo(home.get(), month + day(marked) + " 10:00:00", "另一天的事");
        // Calendar.add rolls December over into January of the next year, so the year is formatted
        // from the same Calendar.
        now.add(Calendar.MONTH, 1);
        // This to-do shares the plain day's number but not its month, so an unmarked plain day
        // shows that the month counts too.
        addTodo(home.get(), String.format("%tY-%<tm-", now) + day(plain) + " 10:00:00", "下个月的事");

        tapText(openWorkTab(home.get()), "待办提醒");
        // nextKept gives the controller, needed here to reach the screen after taps that change
        // its content.
        ActivityController<? extends Activity> todos = nextKept();
        waitUntil("today's to-do", () -> screenText(todos.get()).contains("今天的事"));
        assertFalse(screenText(todos.get()).contains("另一天的事"));
        // rlayoutArrow opens the month view whose day cells are read below.
        tap(todos.get().findViewById(R.id.rlayoutArrow));
        idle(500);
        MonthCalendarView month1 = todos.get().findViewById(R.id.monthCalendar);
        TextView markedDay = dayCell(month1, marked);
        TextView plainDay = dayCell(month1, plain);
        // A day with a to-do gets a background and white text; a day without one has no background
        // at all.
        assertNotNull("a day with a to-do is marked", markedDay.getBackground());
        assertEquals(Color.WHITE, markedDay.getCurrentTextColor());
        assertEquals(null, plainDay.getBackground());

        tap(markedDay);
        // Tapping a day replaces the list with that day's to-dos only.
        waitUntil("that day's to-do", () -> screenText(todos.get()).contains("另一天的事"));
        assertFalse(screenText(todos.get()).contains("今天的事"));
        tap(plainDay);
        // A day without to-dos shows the no-data placeholder.
        waitUntil("no to-do", () -> screenText(todos.get()).contains("暂无数据"));
    }

    // ------------------------------------------------------------------ steps

    /** 张敏's to-do screen, reached from the work tab's tile. */
    static ActivityController<? extends Activity> todoScreen() throws Exception {
        // workTab logs the second account in from scratch each time.
        tapText(workTab(ZHANG), "待办提醒");
        ActivityController<? extends Activity> todos = nextKept();
        // Waiting for the placeholder confirms that the first load has finished, so later checks
        // see real results.
        waitUntil("the to-do list", () -> screenText(todos.get()).contains("暂无数据"));
        return todos;
    }

    /** The to-do screen's add menu (its head's icon), then one of its items. */
    static Activity addFromMenu(Activity todos, String item) throws Exception {
        // iv_goto in the to-do screen's head opens the menu as a PopupWindow, which is reached
        // through the shadow application's latest popup.
        tap(todos.findViewById(R.id.iv_goto));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = popup.getContentView().findViewById(R.id.linearLayout1);
        // Precondition: the item is one of the menu's laid-out children; the loop stops at the
        // first child that contains its text.
        int position = 0;
        while (findText(menu.getChildAt(position), item) == null) {
            position++;
        }
        // The position doubles as the row id, which is what performItemClick is given.
        menu.performItemClick(menu.getChildAt(position), position, position);
        return next();
    }

    /** Picks today at 23:59 in the time picker (it opens on tomorrow); returns the time it shows. */
    static String pickTodayLate(Activity custom) throws Exception {
        // Opens the time picker dialog; pv1 to pv3 are its day, hour and minute wheels.
        tap(custom.findViewById(R.id.timePickView));
        View picker = dialog();
        ((PickerView) picker.findViewById(R.id.pv1)).setSelected(0);
        ((PickerView) picker.findViewById(R.id.pv2)).setSelected(23);
        ((PickerView) picker.findViewById(R.id.pv3)).setSelected(59);
        tap(picker.findViewById(R.id.tvSure));
        String time = ((SelectTypeView) custom.findViewById(R.id.timePickView)).getValue();
        // The picker keeps seconds at zero, so the field reads today followed by 23:59:00.
        assertEquals(today() + " 23:59:00", time);
        return time;
    }

    static String today() {
        // %tF gives the ISO date: four-digit year, two-digit month and day joined by hyphens.
        return String.format("%tF", Calendar.getInstance());
    }

    static String day(int day) {
        // Pads to two digits: day(5) gives 05 and day(12) gives 12.
        return day < 10 ? "0" + day : "" + day;
    }

    /** The day's cell on the month calendar's current page. */
    static TextView dayCell(MonthCalendarView calendar, int day) {
        // Only the calendar's current page is searched; the first cell whose text equals the
        // number is returned.
        android.support.v7.widget.RecyclerView grid = calendar.getCurrentRecyclerView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (String.valueOf(day).contentEquals(cell.getText())) {
                return cell;
            }
        }
        // Fails the test when the page has no such day rather than returning null.
        throw new AssertionError("no day " + day);
    }

    /** A custom to-do made with the app's own request as the logged-in user; returns its id. */
    static String addTodo(Activity screen, String time, String describe) {
        // The reply's rows are cast to IDdata to read the new id; a failed create is already
        // stopped by send.
        return ((IDdata) send(screen, new CreateTodoScheduleParam(0, time, "", describe, null)).getRows()).getID();
    }

    /** This month's to-dos of the logged-in user, as the server gives them. */
    @SuppressWarnings("unchecked")
    static List<TodoRemindItem> monthTodos(Activity screen) {
        // The first seven characters of today() are year and month, the key the server's month
        // list expects.
        return (List<TodoRemindItem>) send(screen, new GetScheduleMonthListParam(today().substring(0, 7))).getRows();
    }

    /** Logs in from a fresh login screen and returns the home screen's controller once it shows its content. */
    static ActivityController<? extends Activity> logIn(String phone, String password) throws Exception {
        // Each login starts on its own LoginActivity with an explicit intent.
        Activity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // 100001 is the enterprise code used by every test account.
        Screens.logIn(login, phone, password, "100001");
        ActivityController<? extends Activity> home = nextKept();
        View decor = home.get().getWindow().getDecorView();
        // More than four texts on screen means the home screen has drawn its content; the idle
        // after that lets the remaining requests finish.
        waitUntil("the home screen to show its content", () -> texts(decor).size() > 4);
        idle(1000);
        return home;
    }

    static View workTab(String phone) throws Exception {
        // Only ADMIN gets admin123; every other number is given zhang123.
        return openWorkTab(logIn(phone, ADMIN.equals(phone) ? "admin123" : "zhang123").get());
    }

    /** Taps the home screen's "应用" tab; returns the screen once the tab's badges came. */
    static View openWorkTab(Activity home) throws Exception {
        View decor = home.getWindow().getDecorView();
        // The tab's badges load after the tap, hence the fixed idle.
        tapText(decor, "应用");
        idle(500);
        return decor;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> nextKept() throws Exception {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] started = new Intent[1];
        waitUntil("a screen to start",
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The screen class comes from the intent's component, so explicit intents are required.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        // setup() runs create, start and resume, after which the screen is on show.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started[0]).setup();
        idle(100);
        return controller;
    }


    static String text(Activity screen, int id) {
        // Precondition: the id names a TextView or subclass.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    /**
     * Climbs from the view holding the text to the direct child of the RecyclerView, which is the
     * whole row.
     */
    static View findRow(Activity screen, String text) {
        View view = findText(screen.getWindow().getDecorView(), text);
        // Fails with the searched text as message when nothing shows it.
        assertNotNull(text, view);
        // Precondition: the text lies inside a RecyclerView row; otherwise the climb runs past the
        // view tree.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Sends one of the app's requests with the app's client as the logged-in user; returns the server's reply. */
    static BaseModel send(Activity screen, BaseHttpParam param) {
        // A flag above zero is the server's success; on failure its message becomes the
        // assertion's message.
        BaseModel reply = ask(screen, param);
        assertTrue(reply.getMsg(), reply.getFlag() > 0);
        return reply;
    }

    /** The administrator publishes a notice (column 公司公告) to these users; returns its id. */
    static String publish(Activity admin, String title, String content, String... uids) {
        // 1 is the column id; the uids are the receivers and the reply's rows carry the new
        // notice's id.
        return ((IDdata) send(admin, new CreateNoticeParam(title, content, 1, uids)).getRows()).getID();
    }

    @SuppressWarnings("unchecked")
    static List<AnnounceItem> myNotices(Activity screen, int type, String key) {
        // With a non-empty key the search form with 0 and 10 is sent and the type argument is not
        // used.
        GetMyNoticeParam param = key.isEmpty() ? new GetMyNoticeParam(type) : new GetMyNoticeParam(0, 10, key);
        return (List<AnnounceItem>) send(screen, param).getRows();
    }
}
