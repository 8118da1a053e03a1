/*
 * Two Robolectric tests log in, then bring up every dialog, popup and list adapter that the other
 * screen tests never reach, each with realistic content, and check that it shows and holds an
 * expected text. Each case goes through dialog, popup, rows or shows. These catch any Throwable
 * and add a "name: problem" line to faults, so one broken case does not hide the others. Each test
 * asserts at its end that faults is empty and lists every failure in the message. dialog and popup
 * inspect the latest Dialog or PopupWindow that Robolectric recorded and then dismiss it. rows and
 * shows lay a list out on a fixed 720×2400 area and read the texts of the rows it created.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import qz.cn.com.oa.adapter.*;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.dialog.*;
import qz.cn.com.oa.model.*;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;

/**
 * The dialogs and list rows that no screen of ScreensOpenTest shows: each dialog built as its callers build it
 * (or opened by the tap that opens it) and shown, each adapter's rows of every kind created and bound, with
 * content as the server stand-in gives it; each shows its own text.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsAndRowsTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> faults = new ArrayList<>();



    @Test
    public void dialogsShowTheirContent() throws Exception {
        // The enterprise group id is read only after this login has stored the login data.
        Activity home = Screens.home("13800000001", "admin123", "100001");
        // The group serves as the chat target for the forward dialog and for the chat screen
        // opened later.
        String group = OAApplication.getInstance().getLoginData().getGroupID();
        // Texts are joined with " | ", so the expected "|" holds whenever the dialog shows at
        // least two texts.
        dialog("AdjustTextSizeDialog", "|", () -> {
            AdjustTextSizeDialog d = new AdjustTextSizeDialog(home);
            d.setBarPosition(1);
            d.setPosListener(position -> { });
            d.show();
        });
        dialog("ButtonDialog", "注册成功", () -> {
            ButtonDialog d = new ButtonDialog(home);
            d.setContent("注册成功");
            d.show();
        });
        // A null expected text only checks that the dialog is showing.
        dialog("DetailTimePickerDialog", null, () -> {
            DetailTimePickerDialog d = new DetailTimePickerDialog(home);
            d.setCallback(value -> { });
            d.show();
        });
        dialog("FingerBaseDialog", null, () -> {
            FingerBaseDialog d = AppUtils2.createFingerDialog(home);
            d.setCallback(value -> { });
            d.show();
        });
        dialog("ForwardMessageDialog", "青舟科技全员", () -> new ForwardMessageDialog(home, Conversation.ConversationType.GROUP,
                group, "青舟科技全员", TextMessage.obtain("周五例会改到下午三点")).show());
        dialog("GPSNotOpenDialog", null, () -> new GPSNotOpenDialog(home).show());
        dialog("ListButtonDialog", "从手机相册选择", () -> {
            ListButtonDialog d = new ListButtonDialog(home, new String[]{"拍照", "从手机相册选择"});
            d.setListener(position -> { });
            d.show();
        });
        dialog("QrCodeDialog", null, () -> new QrCodeDialog(home).show());
        dialog("RollTextSelectDialog", "请选择", () -> {
            RollTextSelectDialog d = new RollTextSelectDialog(home);
            d.setCallback(value -> { });
            d.setItems(Arrays.asList("事假", "病假", "年假"));
            d.show();
        });
        dialog("SelectTypeDialog", "请选择类型", () -> {
            SelectTypeDialog d = new SelectTypeDialog(home);
            d.setItems(new ArrayList<>(Arrays.asList("总经办", "移动组")));
            d.setListener(value -> { });
            d.show();
        });
        dialog("ShareDialog", null, () -> new ShareDialog(home, "移动办公：考勤、审批、公告、话题，随时随地处理工作。",
                "http://www.oa-app.example/Download").show());
        dialog("SimpleSelectDialog", "拍照", () -> {
            SimpleSelectDialog d = new SimpleSelectDialog(home);
            d.setItems(new ArrayList<>(Arrays.asList(home.getString(R.string.select_picture_from_album),
                    home.getString(R.string.select_picture_from_capture))));
            d.setListener(position -> { });
            d.show();
        });
        dialog("TimePickerDialog", "选择年月", () -> {
            // The year and month given here are the picker's starting values.
            TimePickerDialog d = new TimePickerDialog(home, 2026, 3);
            d.setListener((year, month) -> { });
            d.show();
        });
        // The login screen is opened over home because ApplyForNormalWorkerDialog needs a
        // LoginActivity, passed both as its context and as its owner.
        Activity login = Screens.open(LoginActivity.class, new Intent(home, LoginActivity.class));
        dialog("ApplyForNormalWorkerDialog", null, () -> {
            ApplyForNormalWorkerDialog d = new ApplyForNormalWorkerDialog(login, (LoginActivity) login);
            d.setStep(1);
            d.show();
        });
        // Opened by the taps that open them: the saved accounts under the login, the sort menu of the topics,
        // the help of the contacts screen, the chat's emoji and more panels
        popup("saved accounts", "100001", () -> Screens.tap(login.findViewById(R.id.iv_arrow)));
        Activity topics = Screens.open(TopicGroupListNewActivity.class, new Intent(home, TopicGroupListNewActivity.class));
        popup("topic sort menu", null, () -> Screens.tapText(topics.getWindow().getDecorView(), "按年"));
        Activity contacts = Screens.open(NewContactActivity.class, new Intent(home, NewContactActivity.class));
        // Tapping the head's title opens a Dialog, not a popup, so it goes through dialog.
        dialog("contacts help", null, () -> Screens.tap(((qz.cn.com.oa.component.HeadView) contacts.findViewById(R.id.hv_head)).getTv_title()));
        Activity chat = Screens.open(ConversationDetailActivity.class,
                AppUtils2.buildChatIntent(home, Conversation.ConversationType.GROUP, group, "青舟科技全员", "100001"));
        // The chat's emoji and more panels are opened and only printed; nothing is added to faults
        // for them.
        Screens.tap(chat.findViewById(R.id.iv_emoji));
        Screens.tap(chat.findViewById(R.id.iv_send_plus));
        System.out.println("== chat: " + Screens.screenText(chat));
        // The message starts with the number of failures, then lists every failing case on its own
        // line.
        assertTrue(faults.size() + " dialogs fail:\n" + String.join("\n", faults), faults.isEmpty());
    }

    @Test
    public void rowsOfEachKindBind() throws Exception {
        Activity home = Screens.home("13800000001", "admin123", "100001");
        // The system account's conversation (invitation notices) in the message tab
        Conversation system = new Conversation();
        // A private conversation with the system account, whose latest message is an invitation
        // result; the row is expected to show the new-contacts text.
        system.setConversationType(Conversation.ConversationType.PRIVATE);
        system.setTargetId("xsoa_system_manager");
        system.setLatestMessage(new InviteResultMessage(2, "1", "李娜"));
        system.setSentTime(System.currentTimeMillis());
        rows("ConversationListAdapter", "新的联系人", new ConversationListAdapter(home, new ArrayList<>(Arrays.asList(system)), (i, o) -> { }));
        // A message of a kind that the chat does not know
        RecyclerView chat = new RecyclerView(home);
        Message invite = Message.obtain("xsoa_system_manager", Conversation.ConversationType.PRIVATE,
                new InviteMessage("王立", "u1001", "100001", "13800000001", "2026/12/15 09:00:00"));
        invite.setSenderUserId("xsoa_system_manager");
        invite.setSentTime(System.currentTimeMillis());
        // The message kind is unknown to the chat, so only a created row is required, with no
        // expected text.
        rows("ConversationDetailListAdapter", null, chat, new ConversationDetailListAdapter(chat, new ArrayList<>(Arrays.asList(invite)),
                "xsoa_system_manager", false));
        // fastjson accepts single-quoted strings and unquoted keys, so the rows are written
        // compactly in that form.
        List<InviteUser> invited = JSON.parseArray("[{UID:'u1003',ID:'1003',UserName:'李娜',EnterpriseName:'',Status:0,"
                + "StatusName:'已邀请',ApplyDate:'2026/12/15 09:00:00'}]", InviteUser.class);
        rows("InviteListAdapter", "李娜", new InviteListAdapter(home, invited));
        List<ApplyItem> invitations = JSON.parseArray("[{ID:'1',UserName:'赵强',EnterpriseName:'远山贸易有限公司',Status:0,"
                + "StatusName:'待处理',ApplyDate:'2026/12/15 09:00:00',UID:'u2001'}]", ApplyItem.class);
        rows("NewContactGetMyInviteAdapter", "远山贸易有限公司", new NewContactGetMyInviteAdapter(home, invitations));
        DepartmentModel department = JSON.parseObject("{ID:'3',ParentId:1,Name:'移动组'}", DepartmentModel.class);
        // The list mixes a department and the user with id 1002, so both row kinds are created;
        // the expected text is that user's name.
        rows("UserListAdapter1", "张敏", new UserListAdapter1(home, new ArrayList<>(Arrays.asList(department,
                OAApplication.getInstance().getUserById(1002))), position -> { }, false, new ArrayList<>()));
        RemindListAdapter reminds = new RemindListAdapter(home, new ArrayList<>(JSON.parseArray(
                "[{Name:'王立',Place:'总经理',Department:'总经办',Picture:''}]", RemindItem.class)));
        rows("RemindListAdapter", "王立", reminds);
        Conversation topic = new Conversation();
        topic.setConversationType(Conversation.ConversationType.GROUP);
        topic.setTargetId("H_3_100002");
        topic.setLatestMessage(TextMessage.obtain("样品下周寄出"));
        topic.setSentTime(System.currentTimeMillis());
        topic.setUnreadMessageCount(1);
        // an external enterprise's topics, grouped as ExternalEnterpriseFragment groups them
        ExternalTopicModel external = new ExternalTopicModel("100002", new ArrayList<>(Arrays.asList(topic)));
        // The group row shows its sent time and unread count from the model, not from the topic
        // inside, so both are copied up; the expected text is the one-unread-message caption.
        external.setSentTime(topic.getSentTime());
        external.setUnreadCount(1);
        rows("ExternalTopicAdapter", "1条未读消息", new ExternalTopicAdapter(home, new ArrayList<>(Arrays.asList(external))));
        List<HistoryFile> files = JSON.parseArray("[{ID:1,NewName:'f1001',OldName:'周报',Extension:'.docx',"
                + "AddTime:'2026/12/01 10:00:00',Size:20480,fileType:0,Author:'张敏',GroupID:'L_1_100001',GroupName:'青舟科技全员'}]",
                HistoryFile.class);
        HistoryFileAdapter history = new HistoryFileAdapter(home, "L_1_100001", FileTypes.getInstance(home));
        // Rows are given through addItems; the constructor takes only the group id and the file
        // types.
        history.addItems(files);
        rows("HistoryFileAdapter", "周报", history);
        rows("HistoryFileSimpleAdapter", "周报", new HistoryFileSimpleAdapter(home, new ArrayList<>(files), FileTypes.getInstance(home)));
        StickyHeaderAdapter sticky = new StickyHeaderAdapter(home);
        sticky.setTitles(new ArrayList<>(Arrays.asList("2026年12月")));
        android.widget.TextView stuck = new android.widget.TextView(home);
        stuck.setText("周例会");
        // The expected text comes from the header view handed in, not from the title list.
        sticky.setHeaderViews(new ArrayList<>(Arrays.asList(stuck)));
        rows("StickyHeaderAdapter", "周例会", sticky);
        DepartmentSelectAdapter departments = new DepartmentSelectAdapter(home);
        // Rows are the current enterprise's departments; the first department's name is expected.
        departments.setData(AppUtils2.getCurrentEnterpriseDepartments(home).getItems());
        rows("DepartmentSelectAdapter", "总经办", departments);
        // The files picked for a form or a chat
        FileInfo document = new FileInfo();
        document.setFileName("周报.docx");
        document.setFilePath(home.getCacheDir() + "/周报.docx");
        document.setFileSize(20480);
        document.setFileType(0);
        document.setSuffix(".docx");
        document.setModifyTime(System.currentTimeMillis());
        FileInfo photo = new FileInfo();
        photo.setFileName("photo.png");
        photo.setFilePath(home.getCacheDir() + "/photo.png");
        photo.setFileType(1);
        photo.setSuffix(".png");
        photo.setModifyTime(System.currentTimeMillis());
        // ListView and ExpandableListView adapters are not RecyclerView adapters, so they skip
        // rows and are laid out by shows directly.
        ListView attachments = new ListView(home);
        attachments.setAdapter(new FileListAdapter(home, new ArrayList<>(Arrays.asList(document))));
        shows("FileListAdapter", "周报.docx", attachments);
        FormItem imageItem = new FormItem();
        imageItem.setLabelName("图片");
        imageItem.setLabelCode("images");
        imageItem.setInputType(10);
        ListView images = new ListView(home);
        // ImageListAdapter is built on a SelectImageView made from a form item, as a form's image
        // field builds it.
        images.setAdapter(new ImageListAdapter(new SelectImageView(home, imageItem), new ArrayList<>(Arrays.asList(photo))));
        shows("ImageListAdapter", null, images);
        ExpandableListView tree = new ExpandableListView(home);
        TreeMap<String, ArrayList<FileInfo>> grouped = new TreeMap<>();
        // A TreeMap orders groups by key, so this single key becomes group 0.
        grouped.put("1一周内", new ArrayList<>(Arrays.asList(document)));
        FileTreeAdapter fileTree = new FileTreeAdapter(tree, grouped, new ArrayList<>(Arrays.asList(document)), FileTypes.getInstance(home), 10);
        tree.setAdapter(fileTree);
        // Without expanding group 0, the tree would create only the group header, and the file
        // name would not be shown.
        tree.expandGroup(0);
        shows("FileTreeAdapter", "周报.docx", tree);
        assertTrue(faults.size() + " lists fail:\n" + String.join("\n", faults), faults.isEmpty());
    }

    private void rows(String name, String shows, RecyclerView.Adapter<?> adapter) {
        // A fresh list on the application context, for adapters that do not need their own
        // RecyclerView.
        rows(name, shows, new RecyclerView(RuntimeEnvironment.getApplication()), adapter);
    }

    /** The list laid out on a screen-sized area: its rows of every kind created and bound. */
    private void rows(String name, String shows, RecyclerView list, RecyclerView.Adapter<?> adapter) {
        try {
            // A layout manager set by the caller is kept; with none, a RecyclerView lays out no
            // rows at all.
            if (list.getLayoutManager() == null) {
                list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            }
            list.setAdapter(adapter);
            shows(name, shows, list);
        } catch (Throwable e) {
            faults.add(name + ": " + e);
            e.printStackTrace();
        }
    }

    private void shows(String name, String shows, ViewGroup list) {
        try {
            // An exact 720×2400 measure and layout gives the detached list a size, so it creates
            // as many rows as fit; at zero size no row would exist.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 2400);
            Screens.idle(100);
            String text = String.join(" | ", Screens.texts(list));
            System.out.println("== " + name + ": " + list.getChildCount() + " rows: " + text);
            // An empty list is reported before the text check, which runs only when an expected
            // text is given.
            if (list.getChildCount() == 0) {
                faults.add(name + ": no rows");
            } else if (shows != null && !text.contains(shows)) {
                faults.add(name + ": does not show \"" + shows + "\": " + text);
            }
        } catch (Throwable e) {
            faults.add(name + ": " + e);
            e.printStackTrace();
        }
    }

    /**
     * Like Runnable, but able to throw checked exceptions, so the open steps may call code that
     * throws them.
     */
    interface Step {
        void run() throws Exception;
    }

    private void dialog(String name, String shows, Step open) {
        try {
            open.run();
            Screens.idle(100);
            // If the step opened nothing, this is an earlier case's dialog, already dismissed, so
            // it is reported as not shown rather than checked again.
            Dialog d = ShadowDialog.getLatestDialog();
            String text = d == null ? "" : String.join(" | ", Screens.texts(d.getWindow().getDecorView()));
            System.out.println("== " + name + ": " + text);
            if (d == null || !d.isShowing()) {
                faults.add(name + ": not shown");
            } else if (shows != null && !text.contains(shows)) {
                faults.add(name + ": does not show \"" + shows + "\": " + text);
            }
            if (d != null) {
                // Dismissed in every case, so a later case that opens nothing cannot find this
                // dialog still showing.
                d.dismiss();
            }
        } catch (Throwable e) {
            faults.add(name + ": " + e);
            e.printStackTrace();
        }
    }

    private void popup(String name, String shows, Step open) {
        try {
            open.run();
            Screens.idle(100);
            // Robolectric's application shadow records the latest PopupWindow shown, just as
            // ShadowDialog does for dialogs.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            String text = p == null ? "" : String.join(" | ", Screens.texts(p.getContentView()));
            System.out.println("== " + name + ": " + text);
            if (p == null || !p.isShowing()) {
                faults.add(name + ": not shown");
            } else if (shows != null && !text.contains(shows)) {
                faults.add(name + ": does not show \"" + shows + "\": " + text);
            }
            if (p != null) {
                p.dismiss();
            }
        } catch (Throwable e) {
            faults.add(name + ": " + e);
            e.printStackTrace();
        }
    }
}
