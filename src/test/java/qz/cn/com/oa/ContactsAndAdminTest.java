/*
 * Drives the app's contacts, invitation, join-audit, administrator hand-over, work-tile and
 * company-logo screens under Robolectric against the stub server, and checks visible text, started
 * intents, toasts and the server's own answers. Each test signs in through home(account, password,
 * code), moves between screens by tapping visible texts, and takes each newly started screen with
 * next(). A finished screen is handed back to the screen that opened it with returnResult, which
 * is what lets the opener reload. Server or background work is awaited by polling a condition with
 * waitUntil. Where only the second half of a flow is under test, call(...) sets up the server
 * state directly and the screens are used only for that second half.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qz.cn.com.oa.ContactsSteps.*;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvevik.util.SortComparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.SideBar;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;
import stubs.server.StubServer;

/** Contacts and company administration, through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndAdminTest {

    /**
     * JUnit applies this rule around every test; its behaviour lives in the Screens helpers.
     */
    @Rule
    public final Screens.Process process = new Screens.Process();

    /**
     * The administrator's account number; it is also the key under which StubServer records the
     * SMS code in transferAdministrator.
     */
    private static final String ADMIN = "13800000001";
    /**
     * A second account that starts out as a personal user outside the enterprise; it is invited,
     * removed, refused, and applies to join in the tests below.
     */
    private static final String LINA = "13800000003";



    /**
     * The contact tab as GetAllUser and GetAllEmployees filled it: A–Z with me first and the pinyin index, the
     * users in the ORMLite table, the department tree; a contact opened, dialled, messaged, and his chat details.
     */
    @Test
    public void browseContactsOpenOneDialAndMessage() throws Exception {
        // The third argument is an enterprise code; with a code the home screen is the enterprise
        // one, with null it is PersonalMainActivity, as departmentTreeInPersonalMode checks.
        Activity home = home(ADMIN, "admin123", "100001");
        View decor = home.getWindow().getDecorView();
        tapText(decor, "通讯录");
        // screenText joins the visible texts with " | ", so order and containment checks on it
        // follow on-screen order.
        String list = screenText(home);
        // The signed-in user is listed above the letter groups, so his name comes before the "Z"
        // header and the contact filed under Z comes after it.
        assertTrue(list, list.indexOf("王立") < list.indexOf("Z") && list.indexOf("Z") < list.indexOf("张敏"));
        assertTrue(list, list.contains("电话：13800000002"));
        // The side index holds only the letters of the grouped contacts; the signed-in user's
        // pinned entry adds no letter of its own.
        assertEquals("[Z]", Arrays.toString(find(decor, SideBar.class).letters));
        List<String> stored = new ArrayList<>();
        // Reads the users as they were stored locally, to prove the list was cached as well as
        // shown, in this order.
        for (UserModel u : AppUtils2.getCachedUsers(home, false)) {
            stored.add(u.getRealName());
        }
        assertEquals(Arrays.asList("王立", "张敏"), stored);

        // Switches to the organisation view and opens the current enterprise, then each nested
        // department down to the group with one member.
        tapText(decor, "组织架构");
        tapText(decor, "青舟科技有限公司（当前）");
        tapText(decor, "研发部");
        tapText(decor, "移动组");
        // The expected text fixes the order of group name, head count, member name and the
        // member's group and title line.
        assertTrue(screenText(home), screenText(home).contains("移动组 | 1人 | 张敏 | 移动组 - 工程师"));
        tapText(decor, "张敏");
        Activity user = next();
        // The contact's department and title arrive after the screen opens, so the test polls
        // until they are shown.
        waitUntil("the contact's details", () -> screenText(user).contains("移动组-工程师"));
        assertTrue(screenText(user), screenText(user).contains("张敏 | 姓名 | 13800000002"));

        tap(user.findViewById(R.id.iv_dial));
        // Robolectric only records started activities; getNextStartedActivity takes the intent the
        // dial button fired.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        tap(user.findViewById(R.id.btn_send));
        Activity chat = next();
        assertEquals(ConversationDetailActivity.class, chat.getClass());
        // The chat is opened with the contact's user id from the stub server, not with his phone
        // number.
        assertEquals("u1002", chat.getIntent().getStringExtra("targetId"));
        // The header's go-to icon on the chat screen opens the chat's user details.
        tap(find(chat.getWindow().getDecorView(), HeadView.class).getIv_goto());
        Activity details = next();
        assertEquals(ConversationUserDetailActivity.class, details.getClass());
        assertTrue(screenText(details), screenText(details).contains("张敏 | 电话：13800000002"));
    }

    /** The department tree in personal mode: my enterprise with its code, departments nested, head counts summed. */
    @Test
    public void departmentTreeInPersonalMode() throws Exception {
        // No enterprise code, so the app runs in personal mode.
        Activity home = home(ADMIN, "admin123", null);
        assertEquals(PersonalMainActivity.class, home.getClass());
        tapText(home.getWindow().getDecorView(), "通讯录");
        // The enterprise row sums its departments: 1 in the general office, 1 in R&D through its
        // mobile group, 0 in administration, giving 2.
        assertTrue(screenText(home), screenText(home).contains("青舟科技有限公司 | 企业号：100001    2人"));
        tapText(home.getWindow().getDecorView(), "青舟科技有限公司");
        tapText(home.getWindow().getDecorView(), "研发部");
        // R&D shows 1 because its count includes the nested mobile group's member; it has none of
        // its own.
        assertTrue(screenText(home), screenText(home).contains(
                "总经办 | 总经办 | 1人 | 研发部 | 研发部 | 1人 | 移动组 | 移动组 | 1人 | 行政部 | 行政部 | 0人"));
    }

    /** The pinyin rule of the A–Z list: names to upper-case pinyin (Latin kept), sorted by it; the index takes A–Z only. */
    @Test
    public void pinyinSortOfContacts() {
        List<UserModel> users = new ArrayList<>();
        // The names cover a plain surname, a Latin name, a compound surname and a leading digit,
        // to show how each is keyed.
        for (String name : new String[]{"张敏", "王立", "李娜", "Amy", "欧阳", "1号"}) {
            UserModel u = new UserModel();
            u.setRealName(name);
            users.add(u);
        }
        // fillUserPinyin sets each user's pingYin field, which the comparator below sorts by.
        AppUtils2.fillUserPinyin(users);
        // The anonymous SortComparator sorts the list in place by whatever extractKey returns for
        // each element.
        new SortComparator<UserModel>(true) {
            @Override
            protected Object extractKey(UserModel u) {
                return u.getPingYin();
            }
        }.sort(users);
        List<String> order = new ArrayList<>();
        for (UserModel u : users) {
            order.add(u.getRealName() + "=" + u.getPingYin());
        }
        // The keys are compared as strings, so the digit key 1HAO sorts before every letter and
        // AMY stays as written; OUYANG falls between LINA and WANGLI.
        assertEquals("[1号=1HAO, Amy=AMY, 李娜=LINA, 欧阳=OUYANG, 王立=WANGLI, 张敏=ZHANGMIN]", order.toString());
    }

    /** UserSearchResultActivity from the contact tab: by name, by number, nothing found; a result opens the contact. */
    @Test
    public void searchContacts() throws Exception {
        Activity home = home(ADMIN, "admin123", "100001");
        View decor = home.getWindow().getDecorView();
        tapText(decor, "通讯录");
        // On the contact tab the header's go-to icon opens the search screen.
        tap(find(decor, HeadView.class).getIv_goto());
        Activity search = next();
        // Each search replaces the previous results; the name search matches one contact and
        // excludes the other.
        search(search, "敏");
        assertTrue(screenText(search), screenText(search).contains("张敏") && !screenText(search).contains("王立"));
        // A phone number is also searched, and here it matches only the administrator.
        search(search, "13800000001");
        assertTrue(screenText(search), screenText(search).contains("王立") && !screenText(search).contains("张敏"));
        // With no match the screen shows its empty-result message instead of rows.
        search(search, "赵");
        assertTrue(screenText(search), screenText(search).contains("没有搜索到相关内容"));
        // A fresh search is needed before tapping, because the list still shows the empty result
        // from the previous search.
        search(search, "张");
        tapText(search.getWindow().getDecorView(), "张敏");
        Activity user = next();
        waitUntil("the contact's details", () -> screenText(user).contains("移动组-工程师"));
    }

    /**
     * The administrator finds a personal user by phone and invites him (GetInviteListListFragment ->
     * AddExternalContactListFragment); he gets the system notice, opens his invitations from it and accepts;
     * the administrator is then among his contacts; she gets the answer's notice, and he is her enterprise's
     * external contact.
     */
    @Test
    public void inviteByPhoneAndTheInviteeAccepts() throws Exception {
        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "添加外部联系人");
        Activity externals = next();
        // tv_content on the external-contacts screen opens the screen that looks people up by
        // phone.
        tap(externals.findViewById(R.id.tv_content));
        Activity add = next();
        search(add, LINA);
        waitUntil("the person found", () -> screenText(add).contains("李娜 | 邀请"));
        tapText(add.getWindow().getDecorView(), "邀请");
        // After the server accepts the invitation, the row's button text changes from invite to
        // invited.
        waitUntil("the invitation sent", () -> screenText(add).contains("李娜 | 已邀请"));

        // Signing in as the invitee in personal mode shows the system notice about the invitation
        // on his home screen.
        Activity lina = home(LINA, "lina1234", null);
        waitUntil("the invitation notice", () -> screenText(lina).contains("13800000001邀请你成为联系人"));
        tapText(lina.getWindow().getDecorView(), "13800000001邀请你成为联系人");
        Activity invites = next();
        waitUntil("the invitation", () -> screenText(invites).contains("王立 | 青舟科技有限公司 | 待确认"));
        tapText(invites.getWindow().getDecorView(), "待确认");
        Activity invitation = next();
        tapText(invitation.getWindow().getDecorView(), "同意");
        // The accept step asks for confirmation; confirm() presses its positive button.
        confirm();
        // The invitation screen finishes only after the server has taken the answer.
        waitUntil("the answer", invitation::isFinishing);
        assertEquals("已同意，成为青舟科技有限公司的外部联系人", toast());
        // Handing the result back makes the invitations list reload, so the row shows its agreed
        // state.
        returnResult(invitation, invites);
        waitUntil("the list reloaded", () -> screenText(invites).contains("已同意"));

        // The personal home is finished and reopened so that it loads the contacts again after the
        // acceptance.
        lina.finish();
        Activity again = open(PersonalMainActivity.class, new Intent(lina, PersonalMainActivity.class));
        // The wait ends when the locally cached contacts number two.
        waitUntil("the contacts reloaded", () -> AppUtils2.getAllContacts(again).size() == 2);
        tapText(again.getWindow().getDecorView(), "通讯录");
        assertTrue(screenText(again), screenText(again).contains("王立"));
        Activity admin = home(ADMIN, "admin123", "100001");
        waitUntil("the answer's notice", () -> screenText(admin).contains("李娜已接受你的邀请"));
        // Reads the administrator's enterprise straight from the server: the first enterprise's
        // External array must now list the invitee.
        JSONArray external = call(ADMIN, "admin123", "100001", "Account/GetAllEmployees")
                .getJSONObject("rows").getJSONArray("Enterprise").getJSONObject(0).getJSONArray("External");
        assertEquals("李娜", external.getJSONObject(0).getString("RealName"));
    }

    /** An external contact is removed in GetInviteListListFragment (the row's delete, confirmed). */
    @Test
    public void removeExternalContact() throws Exception {
        // The invitation is made and accepted through the server, so the administrator's list
        // already has an external contact when her screens open.
        call(ADMIN, "admin123", "100001", "Enterprise/ApplyJoin", "ID", "1003");
        // SureApply needs the invitation's ID, read from the invitee's own list.
        String id = call(LINA, "lina1234", "", "Enterprise/GetMyInvite").getJSONArray("rows").getJSONObject(0).getString("ID");
        call(LINA, "lina1234", "", "Enterprise/SureApply", "ID", id, "Status", 2);

        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "添加外部联系人");
        Activity externals = next();
        waitUntil("the external contacts", () -> screenText(externals).contains("李娜"));
        // findViewById returns the first tv_delete, which belongs to the only external contact.
        View delete = externals.findViewById(R.id.tv_delete);
        // Deleting takes two taps: the first turns the button into its confirm text, the second
        // deletes.
        tap(delete);
        assertEquals("确定删除", ((TextView) delete).getText().toString());
        tap(delete);
        waitUntil("the contact removed", () -> !screenText(externals).contains("李娜"));
        // The server must also have no invitation left, not just the screen.
        assertTrue(call(ADMIN, "admin123", "100001", "Enterprise/GetInvite").getJSONArray("rows").isEmpty());
    }

    /** NewContactActivity: the administrator cancels her pending invitation; the invitee refuses the next one. */
    @Test
    public void cancelAndRefuseInvitations() throws Exception {
        // A pending invitation is created through the server so that the administrator's contact
        // list shows it.
        call(ADMIN, "admin123", "100001", "Enterprise/ApplyJoin", "ID", "1003");
        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "我的联系人");
        Activity mine = next();
        assertEquals(NewContactActivity.class, mine.getClass());
        waitUntil("my invitation", () -> screenText(mine).contains("李娜"));
        tapText(mine.getWindow().getDecorView(), "待确认");
        Activity invitation = next();
        tapText(invitation.getWindow().getDecorView(), "撤销申请");
        confirm();
        waitUntil("the cancel", invitation::isFinishing);
        assertEquals("邀请已撤销", toast());
        returnResult(invitation, mine);
        // A cancelled invitation stays in the list with its cancelled status instead of vanishing.
        waitUntil("the list reloaded", () -> screenText(mine).contains("李娜 | ") && screenText(mine).contains("已取消"));

        // The first invitation was cancelled, so a new one is sent for the invitee to refuse.
        call(ADMIN, "admin123", "100001", "Enterprise/ApplyJoin", "ID", "1003");
        Activity lina = home(LINA, "lina1234", null);
        waitUntil("the invitation notice", () -> screenText(lina).contains("13800000001邀请你成为联系人"));
        tapText(lina.getWindow().getDecorView(), "13800000001邀请你成为联系人");
        Activity invites = next();
        waitUntil("the invitation", () -> screenText(invites).contains("待确认"));
        tapText(invites.getWindow().getDecorView(), "待确认");
        Activity toMe = next();
        tapText(toMe.getWindow().getDecorView(), "拒绝");
        confirm();
        waitUntil("the refusal", toMe::isFinishing);
        assertEquals("已拒绝邀请", toast());
        // Handing the result back makes the invitee's list reload with the refused status.
        returnResult(toMe, invites);
        waitUntil("the list reloaded", () -> screenText(invites).contains("已拒绝"));
    }

    /**
     * A personal user applies to join on the login screen; the administrator audits it
     * (ApplyJoinCompanyActivity -> ApplyJoinCompanyAuditActivity -> ApplyJoinCompanyAgreeActivity), is told the
     * work number is missing, and takes her on in a department and place; she then logs in as an employee.
     */
    @Test
    public void joinApplicationAgreedWithDepartmentAndPlace() throws Exception {
        // The login screen is opened directly, because the join application starts there and not
        // from a home screen.
        Activity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Logging in with an enterprise code the account does not belong to leads to the join
        // dialog.
        logIn(login, LINA, "lina1234", "100001");
        // dialog() gives the view of the dialog on screen, whose texts are polled until the join
        // button is there.
        waitUntil("the join dialog", () -> texts(dialog()).contains("申请加入"));
        tapText(dialog(), "申请加入");
        // After sending the application the dialog stays open and shows its waiting-for-audit
        // text.
        waitUntil("the application sent", () -> texts(dialog()).contains("等待审核中..."));

        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "加入企业审核");
        Activity applies = next();
        waitUntil("the application", () -> screenText(applies).contains("李娜 | 审核"));
        tapText(applies.getWindow().getDecorView(), "李娜");
        Activity audit = next();
        assertTrue(screenText(audit), screenText(audit).contains("李娜 | 姓名 | 13800000003 | 手机号"));
        tapText(audit.getWindow().getDecorView(), "同意");
        Activity agree = next();
        tap(agree.findViewById(R.id.tvSubmit));
        // Submitting with the ID-number field empty stops with a toast and leaves the screen open.
        assertEquals("请输入身份证号", toast());
        ((TextView) agree.findViewById(R.id.etIdcard)).setText("330106199001011234");
        tap(agree.findViewById(R.id.tvDepart));
        // pick(1) chooses the second entry of the picker just opened; the asserts below show which
        // department and place that gives.
        pick(1);
        tap(agree.findViewById(R.id.tvPlace));
        pick(1);
        assertEquals("研发部", ((TextView) agree.findViewById(R.id.tvDepart)).getText().toString());
        assertEquals("工程师", ((TextView) agree.findViewById(R.id.tvPlace)).getText().toString());
        tap(agree.findViewById(R.id.tvSubmit));
        waitUntil("the agreement", agree::isFinishing);
        assertEquals("李娜已加入企业", toast());
        // Results are handed back innermost first: the agree screen to the audit screen, then the
        // audit screen to the applications list.
        returnResult(agree, audit);
        returnResult(audit, applies);
        // The agreed row shows its agreement time in place of the audit button.
        waitUntil("the agreed list", () -> screenText(applies).contains("李娜 | 同意时间"));

        // The same account, with the enterprise code, now reaches the enterprise home screen as an
        // employee.
        Activity lina = home(LINA, "lina1234", "100001");
        assertEquals(MainActivity.class, lina.getClass());
        tapText(lina.getWindow().getDecorView(), "通讯录");
        // Now she is pinned first and the administrator is filed under W.
        assertTrue(screenText(lina), screenText(lina).contains("李娜 | 电话：13800000003 | W | 王立"));
        tapText(lina.getWindow().getDecorView(), "组织架构");
        tapText(lina.getWindow().getDecorView(), "青舟科技有限公司（当前）");
        tapText(lina.getWindow().getDecorView(), "研发部");
        // The enterprise count rises from 2 to 3 and R&D from 1 to 2, the existing mobile-group
        // member plus the new place.
        assertTrue(screenText(lina), screenText(lina).contains("青舟科技有限公司（当前） | 3人 | 总经办 | 总经办 | 1人 | 研发部 | 研发部 | 2人"));
    }

    /** The administrator rejects an application, then revokes the rejection: it waits for audit again. */
    @Test
    public void joinApplicationRejectedThenRevoked() throws Exception {
        // The application is posted without a session, as the login screen does, so no
        // administrator step is in it.
        call(null, null, null, "Enterprise/ApplyJoinCompany", "Account", LINA, "Password", "lina1234", "Code", "100001");
        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "加入企业审核");
        Activity applies = next();
        waitUntil("the application", () -> screenText(applies).contains("李娜"));
        tapText(applies.getWindow().getDecorView(), "李娜");
        Activity audit = next();
        tapText(audit.getWindow().getDecorView(), "不同意");
        confirm();
        waitUntil("the rejection", audit::isFinishing);
        assertEquals("已拒绝该申请", toast());
        returnResult(audit, applies);
        // Both refreshed pages: the waiting one without her, the rejected one with her.
        waitUntil("the rejected list", () -> screenText(applies).contains("李娜 | 拒绝时间")
                && texts(applies.getWindow().getDecorView()).stream().filter("李娜"::equals).count() == 1);
        // The rejected page's row opens the rejected application, which offers the revocation.
        tapText(applies.getWindow().getDecorView(), "李娜");
        Activity rejected = next();
        tapText(rejected.getWindow().getDecorView(), "撤销拒绝");
        confirm();
        waitUntil("the revocation", rejected::isFinishing);
        returnResult(rejected, applies);
        // Once revoked, the application leaves the rejected page.
        waitUntil("the rejected list emptied", () -> !screenText(applies).contains("李娜"));
        // The server's application list, queried as pending, shows the application again.
        JSONObject pending = call(ADMIN, "admin123", "100001", "Enterprise/ApplyList", "status", 0, "pageIndex", 1, "pageSize", 10);
        assertEquals("李娜", pending.getJSONArray("rows").getJSONObject(0).getString("Name"));
    }

    /**
     * UpdateAdministorActivity: the SMS code and the employee picked from the contacts hand the administrator
     * powers over; the new administrator's work tab then has the administrator's tiles, the old one's not
     * the hand-over's.
     */
    @Test
    public void transferAdministrator() throws Exception {
        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "更换管理员");
        Activity update = next();
        // The hand-over screen shows the current administrator's phone, which receives the SMS
        // code.
        assertEquals(ADMIN, ((TextView) update.findViewById(R.id.tv_phone)).getText().toString());
        tap(update.findViewById(R.id.tv_yanzhengma));
        // StubServer.smsCode is null until the code is sent, so the test waits for it before
        // typing it in.
        waitUntil("the code sent", () -> StubServer.smsCode(ADMIN) != null);
        ((TextView) update.findViewById(R.id.et_yanzhengma)).setText(StubServer.smsCode(ADMIN));
        tap(update.findViewById(R.id.tv_select_user));
        Activity pick = next();
        tapText(pick.getWindow().getDecorView(), "张敏");
        // Returning from the contact picker fills the chosen employee's name into the select
        // field.
        returnResult(pick, update);
        assertEquals("张敏", ((TextView) update.findViewById(R.id.tv_select_user)).getText().toString());
        // tv_goto submits code and employee together; the screen finishes when the server has made
        // the change.
        tap(update.findViewById(R.id.tv_goto));
        waitUntil("the hand-over", update::isFinishing);
        assertEquals("管理员已变更", toast());

        Activity zhang = home("13800000002", "zhang123", "100001");
        tapText(zhang.getWindow().getDecorView(), "应用");
        // The new administrator's work tab now has the administrator group, including the
        // hand-over tile.
        assertTrue(screenText(zhang), screenText(zhang).contains("管理员应用 | 声纹管理 | 企业标志 | 更换管理员"));
        Activity again = home(ADMIN, "admin123", "100001");
        tapText(again.getWindow().getDecorView(), "应用");
        // The former administrator no longer sees the hand-over tile.
        assertFalse(screenText(again), screenText(again).contains("更换管理员"));
    }

    /** The work tab's tiles follow the power codes: an employee without any has no administrator tiles. */
    @Test
    public void powerCodesDecideTheWorkTiles() throws Exception {
        Activity admin = home(ADMIN, "admin123", "100001");
        tapText(admin.getWindow().getDecorView(), "应用");
        // The full administrator tile set, in on-screen order.
        assertTrue(screenText(admin), screenText(admin).contains("待办提醒 | 添加外部联系人 | 我的联系人 | 管理员应用 | 声纹管理 | "
                + "企业标志 | 更换管理员 | 考勤汇总 | 发布公告 | 加入企业审核 | 补卡审核"));
        Activity zhang = home("13800000002", "zhang123", "100001");
        tapText(zhang.getWindow().getDecorView(), "应用");
        String tiles = screenText(zhang);
        // An employee without power codes keeps the general tiles and nothing between them.
        assertTrue(tiles, tiles.contains("待办提醒 | 我的联系人 | 消息"));
        assertFalse(tiles, tiles.contains("管理员应用") || tiles.contains("添加外部联系人"));
    }

    /**
     * SetCompanyLogoActivity: a picture from the gallery, cropped by the crop screen, compressed and uploaded;
     * the resource host then serves it, and the splash shows it.
     */
    @Test
    public void companyLogoUploadedServedAndShownOnTheSplash() throws Exception {
        Activity home = home(ADMIN, "admin123", "100001");
        tapText(home.getWindow().getDecorView(), "应用");
        tapText(home.getWindow().getDecorView(), "企业标志");
        Activity logo = next();
        // The picked picture is written under the app's storage path before the gallery is asked
        // for it.
        String storage = OAApplication.getInstance().getStoragePath();
        File picked = new File(storage, "picked.png");
        // A 1000 x 400 solid picture in the same colour assertOrange checks later.
        writeImage(picked, 1000, 400, Bitmap.CompressFormat.PNG);
        tap(logo.findViewById(R.id.tv_submit));
        // The logo screen's submit opens a chooser; the gallery option fires a pick intent.
        tapText(dialog(), "从手机相册选择");
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Robolectric delivers no result by itself, so the picked file's URI is fed back as the
        // gallery's result.
        shadowOf(logo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the picture makes the screen start a crop intent, taken here from
        // Robolectric's record of started activities.
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen writes its 720 x 180 picture where it was told.
        writeImage(new File(storage + "img.jpg"), 720, 180, Bitmap.CompressFormat.JPEG);
        // The crop result carries no data; the screen takes the picture from the file written
        // above, then compresses and uploads it.
        shadowOf(logo).receiveResult(crop, Activity.RESULT_OK, null);
        waitUntil("the logo uploaded", logo::isFinishing);
        assertEquals("上传成功", toast());

        // GetLogo returns the key of the uploaded file, which the resource host serves under that
        // key.
        String key = call(ADMIN, "admin123", "100001", "Enterprise/GetLogo").getJSONObject("rows").getString("Logo");
        byte[] served = download("http://res.company.example/" + key);
        Bitmap servedLogo = BitmapFactory.decodeByteArray(served, 0, served.length);
        // Width over height in whole numbers: the 720 x 180 crop gives 4, and any ratio from 4 up
        // to just under 5 also passes.
        assertEquals(4, servedLogo.getWidth() / servedLogo.getHeight());
        assertOrange(servedLogo);

        // Opening the splash screen anew makes it load the current logo.
        Activity splash = open(LeadActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeadActivity.class));
        ImageView shown = splash.findViewById(R.id.iv_logo);
        // The seeded logo is a 96 x 96 square; the new one is 4:1 (scaled down to the view).
        waitUntil("the splash to show the new logo", () -> bitmapOf(shown.getDrawable()) != null
                && bitmapOf(shown.getDrawable()).getWidth() == 4 * bitmapOf(shown.getDrawable()).getHeight());
        assertOrange(bitmapOf(shown.getDrawable()));
    }

    /**
     * Writes a solid picture of the given size and format for the gallery and crop steps.
     */
    private static void writeImage(File file, int width, int height, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same colour, so any sampled pixel must match it after compression
        // and scaling.
        bitmap.eraseColor(Color.rgb(255, 128, 0));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG; PNG ignores it.
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * Returns null for anything but a BitmapDrawable, including no drawable yet, so the splash
     * wait keeps polling until a bitmap is set.
     */
    private static Bitmap bitmapOf(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Checks the centre pixel of a logo for the colour writeImage used, as proof that the picture
     * came through.
     */
    private static void assertOrange(Bitmap bitmap) {
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // The margins allow for JPEG loss and scaling: red above 240, green within 12 of 128, blue
        // below 15; the failure message is the pixel in hex.
        assertTrue(Integer.toHexString(c), Color.red(c) > 240 && Math.abs(Color.green(c) - 128) < 12 && Color.blue(c) < 15);
    }
}
