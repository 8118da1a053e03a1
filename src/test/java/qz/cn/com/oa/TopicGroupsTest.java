/*
 * Drives the topic screens end to end under Robolectric. Each test logs in, seeds groups with
 * topic(...), then taps through the list, chat, member and search screens and checks visible text,
 * toasts and private fields read back with ChatTest.field. topic(...) returns the new group's id,
 * and that id is passed as the parent of a sub-topic. A screen reached with next() is settled
 * before use, and a child screen's result is handed back with returnResult before the parent is
 * checked, so those steps must keep their order. Groups made under one login are still there after
 * a later login in the same test.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static qz.cn.com.oa.MessagingSteps.*;
import static qz.cn.com.oa.Screens.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import io.rong.imlib.RongIMClient;
import qz.cn.com.oa.component.HeadView;

/**
 * Topic groups: browsing the topic list (its show types, the tree of a topic, the enterprise
 * filter), searching, creating a topic and a sub-topic, managing members, manager and name, and
 * dismissing topics; against the server stand-in's groups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicGroupsTest {

    /**
     * JUnit builds a fresh test instance for every test method, so each test gets its own Process
     * from this rule.
     */
    @Rule
    public final Screens.Process process = new Screens.Process();

    @Test
    public void topicListShowsTheTreesOfTheUsersTopicsByShowTypeAndEnterprise() throws Exception {
        Activity admin = logInAs("13800000001", "admin123");
        // The parent topic includes u1002, and the child passes the parent's returned id as its
        // second argument, so the child sits in the parent's tree.
        String parent = topic(admin, "产品线", "", "u1002");
        String child = topic(admin, "产品线-接口", parent, "u1002");
        // This topic leaves out u1002, so the second user must not see it in her list.
        topic(admin, "管理层", "");

        // Logging in as the second user after seeding lets the list show only what her account
        // belongs to.
        Activity topics = workTile(logInAs("13800000002", "zhang123"), "话题");
        waitFor(topics, "产品线");
        View list = topics.getWindow().getDecorView();
        assertNotNull(findText(list, "青舟科技全员"));
        assertNull("a topic she is not in", findText(list, "管理层"));
        // Sub-topics stay folded until their parent row is tapped, which the next two steps check.
        assertNull("the sub-topic before its parent opens", findText(list, "产品线-接口"));
        tapText(list, "产品线");
        waitFor(topics, "产品线-接口");

        tap(topics.findViewById(R.id.tv_topic_show_type));
        popupItem("我创建的");
        // She created none of these topics, so the 我创建的 show type lists nothing and shows the
        // empty marker.
        waitFor(topics, "暂无数据");
        assertEquals("我创建的", ((TextView) topics.findViewById(R.id.tv_topic_show_type)).getText().toString());

        // The enterprise filter: her one enterprise, chosen and confirmed.
        tap(((HeadView) topics.findViewById(R.id.hv_head)).getIv_goto());
        popupItem("筛选");
        // The filter screen is opened from the head's menu and waited on until it has loaded her
        // enterprise.
        Activity filter = settled(next());
        waitFor(filter, "青舟科技有限公司");
        tapText(filter.getWindow().getDecorView(), "青舟科技有限公司");
        tap(filter.findViewById(R.id.tv_sure));
        returnResult(filter, topics);
        // Confirming the filter and returning its result sets the list's private code field to the
        // chosen enterprise's id.
        assertEquals("100001", ChatTest.field(topics, "code"));

        // The tree of the sub-topic, from its chat.
        tap(topics.findViewById(R.id.tv_topic_show_type));
        popupItem("我参与的");
        waitFor(topics, "产品线");
        tapText(list, "产品线");
        waitFor(topics, "产品线-接口");
        tapText(list, "产品线-接口");
        // tv_sure opens the chat of the row selected just before it.
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        // The chat title carries the member count in parentheses: the admin and u1002 make two.
        waitFor(chat, "产品线-接口(2)");
        tap(((HeadView) chat.findViewById(R.id.hv_head)).getIvLeft());
        Activity tree = settled(next());
        waitFor(tree, "产品线-接口");
        assertNotNull(findText(tree.getWindow().getDecorView(), "产品线"));
        // The chat's targetId equals the id returned for the child topic, so the tree was opened
        // from the sub-topic's own chat.
        assertEquals(child, ChatTest.field(chat, "targetId"));
    }

    @Test
    public void searchFindsTopicsByName() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        // Two names share 预算 and one does not, so one search term has to match exactly two rows.
        topic(home, "季度预算", "");
        topic(home, "年度预算", "", "u1002");
        topic(home, "团建", "");
        Activity topics = workTile(home, "话题");
        // The list is waited on before the menu is used, so the search screen opens only after the
        // seeded topics exist.
        waitFor(topics, "团建");
        tap(((HeadView) topics.findViewById(R.id.hv_head)).getIv_goto());
        popupItem("搜索");
        Activity search = settled(next());
        search(search, "预算");
        waitFor(search, "季度预算");
        View results = search.getWindow().getDecorView();
        assertNotNull(findText(results, "年度预算"));
        assertNull(findText(results, "团建"));
        // A term that matches no topic replaces the results with the empty marker.
        search(search, "出差");
        waitFor(search, "暂无数据");
    }

    /** The harmless mistake: a topic without a name is refused on the screen, before any request. */
    @Test
    public void topicCreatedFromTheChatroomInvitesItsMembers() throws Exception {
        Activity topics = workTile(logInAs("13800000001", "admin123"), "话题");
        waitFor(topics, "青舟科技全员");
        tapText(topics.getWindow().getDecorView(), "青舟科技全员");
        tap(topics.findViewById(R.id.tv_sure));
        Activity chatroom = settled(next());
        // The plus panel of the chatroom offers 创建话题, which opens the create screen.
        tap(chatroom.findViewById(R.id.iv_send_plus));
        tapText(chatroom.getWindow().getDecorView(), "创建话题");
        Activity create = settled(next());
        waitFor(create, "张敏");
        tap(create.findViewById(R.id.tv_submit));
        assertEquals("请输入话题名称", toast());
        assertFalse(create.isFinishing());
        ((TextView) create.findViewById(R.id.et_topicname)).setText("新品发布");
        tapText(create.getWindow().getDecorView(), "张敏");
        // One tap already reads two selected, so the count includes someone before 张敏 is picked.
        assertNotNull(findText(create.getWindow().getDecorView(), "已选择2人"));
        tap(create.findViewById(R.id.tv_submit));
        // The request finishes asynchronously, so the test polls until the create screen closes
        // itself.
        waitUntil("the topic to be made", create::isFinishing);
        returnResult(create, chatroom);
        waitFor(chatroom, "话题邀请");
        // The newest record is the invitation sent to the chatroom; its content is JSON carrying
        // the topic name under gname.
        RongIMClient.Record invitation = RongIMClient.getRecords().get(RongIMClient.getRecords().size() - 1);
        assertEquals("CUSTOM:DISCUSSION", invitation.objectName);
        assertTrue(invitation.content, invitation.content.contains("\"gname\":\"新品发布\""));

        // The second user finds the invitation card in the public chatroom and joins through it,
        // so the topic shows two members.
        Activity home = logInAs("13800000002", "zhang123");
        tap(ChatTest.row(home, "公共聊天室"));
        Activity received = settled(next());
        waitFor(received, "新品发布");
        tapText(received.getWindow().getDecorView(), "新品发布");
        Activity topic = settled(next());
        waitFor(topic, "新品发布(2)");
    }

    @Test
    public void subTopicIsCreatedUnderItsParentInTheList() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        topic(home, "研发部", "", "u1002");
        Activity topics = workTile(home, "话题");
        waitFor(topics, "研发部");
        // tv_create inside the 研发部 row starts a topic whose parent is that row's topic.
        ChatTest.tapInRowView(topics.getWindow().getDecorView(), "研发部", R.id.tv_create);
        Activity create = settled(next());
        waitFor(create, "张敏");
        ((TextView) create.findViewById(R.id.et_topicname)).setText("研发部-测试");
        tapText(create.getWindow().getDecorView(), "张敏");
        tap(create.findViewById(R.id.tv_submit));
        waitUntil("the sub-topic to be made", create::isFinishing);
        returnResult(create, topics);
        // After the result returns, the list refreshes with the parent's tree unfolded, so the new
        // sub-topic is visible at once.
        waitFor(topics, "研发部-测试");

        // A list opened afresh folds the tree again, so the sub-topic is hidden until its parent
        // is tapped.
        Activity again = workTile(home, "话题");
        waitFor(again, "研发部");
        assertNull(findText(again.getWindow().getDecorView(), "研发部-测试"));
        tapText(again.getWindow().getDecorView(), "研发部");
        waitFor(again, "研发部-测试");
    }

    @Test
    public void creatorAddsAndRemovesMembersHandsOverManagementAndRenames() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        topic(home, "周会", "");
        Activity topics = workTile(home, "话题");
        waitFor(topics, "周会");
        tapText(topics.getWindow().getDecorView(), "周会");
        tap(topics.findViewById(R.id.tv_sure));
        Activity chat = settled(next());
        tap(((HeadView) chat.findViewById(R.id.hv_head)).getIv_goto());
        Activity members = next();
        waitFor(members, "更换管理员");
        waitFor(members, "王立");
        RecyclerView grid = members.findViewById(R.id.rv1);
        // Three grid items for a one-member topic: the member, then the add tile at position 1,
        // then the remove tile.
        assertEquals(3, grid.getAdapter().getItemCount());

        tap(grid.getChildAt(1).findViewById(R.id.iv_icon));
        Activity add = settled(next());
        waitFor(add, "张敏");
        tapText(add.getWindow().getDecorView(), "张敏");
        tapText(add.getWindow().getDecorView(), "确定");
        returnResult(add, members);
        waitFor(members, "张敏");

        // Tapping the name opens the rename screen, which receives the current name.
        tap(members.findViewById(R.id.tv_topic_name));
        Activity rename = next();
        tap(rename.findViewById(R.id.tv_submit));
        // Submitting without editing keeps the rename screen open.
        assertFalse("an unchanged name is not sent", rename.isFinishing());
        ((TextView) rename.findViewById(R.id.et_text)).setText("周例会");
        tap(rename.findViewById(R.id.tv_submit));
        waitUntil("the rename", rename::isFinishing);
        returnResult(rename, members);
        // The returned result updates the name in place on the member screen.
        assertEquals("周例会", ((TextView) members.findViewById(R.id.tv_topic_name)).getText().toString());

        tap(members.findViewById(R.id.tv_change_manager));
        Activity manager = settled(next());
        waitFor(manager, "张敏");
        // The current manager is left out of the candidates.
        assertNull("not to himself", findText(manager.getWindow().getDecorView(), "王立"));
        tapText(manager.getWindow().getDecorView(), "张敏");
        tap(manager.findViewById(R.id.tv_complete));
        waitUntil("the manager change", manager::isFinishing);
        assertEquals("管理员已变更为张敏", toast());
        returnResult(manager, members);

        RecyclerView grid2 = members.findViewById(R.id.rv1);
        // The member screen refreshes asynchronously after the manager change; four items mean two
        // members plus the two tiles.
        waitUntil("two members", () -> grid2.getAdapter().getItemCount() == 4);
        // With four items the remove tile is the last one, at position 3.
        tap(grid2.getChildAt(3).findViewById(R.id.iv_icon));
        Activity remove = settled(next());
        waitFor(remove, "张敏");
        tapText(remove.getWindow().getDecorView(), "张敏");
        tap(remove.findViewById(R.id.tv_complete));
        // Removal asks for confirmation in a dialog before any request is sent.
        tap(dialog().findViewById(R.id.tvSure));
        waitUntil("the removal", remove::isFinishing);
        returnResult(remove, members);
        // The list updates asynchronously, so the test polls until 张敏 is gone.
        waitUntil("one member", () -> findText(members.getWindow().getDecorView(), "张敏") == null);
    }

    @Test
    public void creatorDismissesTopicsFromTheCleanUpList() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        topic(home, "旧项目", "");
        topic(home, "新项目", "");
        Activity topics = workTile(home, "话题");
        waitFor(topics, "旧项目");
        tap(((HeadView) topics.findViewById(R.id.hv_head)).getIv_goto());
        // The 已解散 menu item opens the clean-up list of the user's topics, where rows are chosen
        // and then deleted together.
        popupItem("已解散");
        Activity cleanUp = settled(next());
        waitFor(cleanUp, "旧项目");
        tapText(cleanUp.getWindow().getDecorView(), "旧项目");
        tap(cleanUp.findViewById(R.id.tv_delete));
        tap(dialog().findViewById(R.id.tvSure));
        // The toast is polled because the dismissal request completes asynchronously.
        waitUntil("the dismissal", () -> "清理成功".equals(toast()));
        waitUntil("the list without it", () -> findText(cleanUp.getWindow().getDecorView(), "旧项目") == null);
        // Only the selected topic is dismissed; the other stays listed.
        assertNotNull(findText(cleanUp.getWindow().getDecorView(), "新项目"));
    }

    /**
     * Group ids name their kind and enterprise: the enterprise's chatroom (L_) keeps its fixed title
     * at the top of the message tab, a topic (H_) is titled by its name from the server (then kept in
     * the local table), and the groups of another enterprise fold into one external-topics row.
     */
    @Test
    public void groupIdsDecideTitlesEnterpriseAndTheExternalTopicsRow() throws Exception {
        Activity home = logInAs("13800000001", "admin123");
        String topic = topic(home, "周会", "", "u1002");
        io.rong.imlib.model.Conversation.ConversationType group = io.rong.imlib.model.Conversation.ConversationType.GROUP;
        // u1002 posts to the seeded topic, to two H_ groups ending in 200002 (an enterprise other
        // than the admin's 100001), and to the admin's chatroom.
        RongIMClient.publish("u1002", group, topic, io.rong.message.TextMessage.obtain("周会改期"));
        RongIMClient.publish("u1002", group, "H_7_200002", io.rong.message.TextMessage.obtain("对方企业的消息"));
        RongIMClient.publish("u1002", group, "H_8_200002", io.rong.message.TextMessage.obtain("对方企业的另一条"));
        RongIMClient.publish("u1002", group, "L_1_100001", io.rong.message.TextMessage.obtain("全员通知"));

        // Logging in again rebuilds the message tab from the published messages.
        Activity again = logInAs("13800000001", "admin123");
        View tab = again.getWindow().getDecorView();
        waitFor(again, "周会");
        List<String> rows = texts(tab);
        // The chatroom row is kept above the topic row.
        assertTrue(rows.toString(), rows.indexOf("公共聊天室") < rows.indexOf("周会"));
        assertTrue(rows.contains("张敏：全员通知"));
        assertTrue(rows.contains("张敏：周会改期"));
        assertTrue(rows.contains("外部话题"));
        // The two messages from the other enterprise fold into the single external-topics row with
        // a count of two, and their own text is not shown.
        assertTrue(rows.contains("2条未读消息"));
        assertFalse(rows.contains("张敏：对方企业的消息"));
        // The topic's name is then available from the local table through GroupNameHelper.
        assertEquals("周会", qz.cn.com.oa.util.GroupNameHelper.getGroupName(again, topic));

        assertEquals("100001", qz.cn.com.oa.util.AppUtils2.getEnterpriseIdFromGroupId(group, topic));
        // An id with no enterprise segment gives null, and a PRIVATE conversation gives null
        // whatever its id looks like.
        assertNull(qz.cn.com.oa.util.AppUtils2.getEnterpriseIdFromGroupId(group, "H_7"));
        assertNull(qz.cn.com.oa.util.AppUtils2.getEnterpriseIdFromGroupId(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "u_1_2"));
        assertEquals("张敏", qz.cn.com.oa.util.AppUtils2.getConversationTitle(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "u1002", null));
        // The chatroom keeps 公共聊天室 even when another name is passed, while a topic takes the name
        // passed in and a private chat is titled by the user's name.
        assertEquals("公共聊天室", qz.cn.com.oa.util.AppUtils2.getConversationTitle(group, "L_1_100001", "青舟科技全员"));
        assertEquals("周会", qz.cn.com.oa.util.AppUtils2.getConversationTitle(group, topic, "周会"));
    }

}
