/*
 * Tests check resource numbers and styled attributes under Robolectric, with screens opened
 * through the Screens helper and views built from attribute sets made by attrs. The tab test pins
 * vpTab's id, opens the audit screen and inspects both pages. The styled-view test builds each
 * view with chosen attributes and gathers every mismatch through check and shows, then fails once
 * with all of them. The last test builds views that inflate their own layout and hosts fragments
 * inside BaseFragmentActivity.
 */
package qz.cn.com.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSON;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.component.*;
import qz.cn.com.oa.component.usermessage.ExternalItemView;
import qz.cn.com.oa.fragments.ManualSignAuditListFragment;
import qz.cn.com.oa.fragments.RefreshFragment;
import qz.cn.com.oa.fragments.SelectDepartmentFragment;
import qz.cn.com.oa.model.MyExternalItem;

/**
 * The resources that the code reaches by number: the id that the tab screens pin for their pager, and the
 * styled views' attributes, which each view reads by its index in its styleable; and the views that build
 * themselves from a layout of their own that no screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Rule
    public final Screens.Process process = new Screens.Process();

    private final Context context = RuntimeEnvironment.getApplication();



    /** AppBaseFragmentTabActivity finds its pages by the pager's fragment tag, which names vpTab by number. */
    @Test
    public void tabScreensFindTheirPagesByThePinnedId() throws Exception {
        // The assertion fails here if the generated id no longer equals the literal, before any
        // screen opens.
        assertEquals(2131624607, R.id.vpTab);
        // Home is reached before the screen under test opens, as in the last test.
        Screens.home("13800000001", "admin123", "100001");
        ManualSignAuditActivity audit = Screens.open(ManualSignAuditActivity.class, new Intent(context, ManualSignAuditActivity.class));
        for (int page = 0; page < 2; page++) {
            // getFragment takes the page position, and the cast fails if a page holds another
            // fragment type.
            ManualSignAuditListFragment fragment = (ManualSignAuditListFragment) audit.getFragment(page);
            assertNotNull("page " + page, fragment);
            // Pages 0 and 1 must carry the type arguments 1 and 2, so the page index plus one is
            // expected.
            assertEquals(page + 1, fragment.getArguments().getInt("type"));
        }
        // what the audit's return does with them: both lists load again
        audit.unregisterOffsiteReceiver();
        Screens.idle(500);
    }

    /** Each styled view shows what its attributes say: every index reads the attribute its call site means. */
    @Test
    public void styledViewsReadTheirAttributesByIndex() {
        // Mismatches are gathered rather than asserted one at a time, so a single run reports
        // every wrong index at once.
        List<String> faults = new ArrayList<>();
        HeadView head = new HeadView(context, attrs(R.attr.headTitle, "公告详情", R.attr.headActionText, "全选",
                R.attr.headRightTextVisible, "true", R.attr.headLeftVisible, "false", R.attr.headRightVisible, "true",
                R.attr.headIcon, "@drawable/adjust_textsize_icon"));
        check(faults, "HeadView title", "公告详情", head.getTv_title().getText());
        check(faults, "HeadView action", "全选", head.getTv_action().getText());
        check(faults, "HeadView action shown", View.VISIBLE, head.getTv_action().getVisibility());
        // headLeftVisible false must hide v_return, which the view exposes through no getter and
        // so is looked up by id.
        check(faults, "HeadView back hidden", View.GONE, head.findViewById(R.id.v_return).getVisibility());
        check(faults, "HeadView icon shown", View.VISIBLE, head.getIv_goto().getVisibility());
        // The icon counts as read when a drawable is set at all, since its identity is not
        // compared.
        check(faults, "HeadView icon", true, head.getIv_goto().getDrawable() != null);
        shows(faults, "IconTitleSubtitleView", new IconTitleSubtitleView(context, attrs(R.attr.itsTitle, "签到地点",
                R.attr.itsTitleSub, "滨江区江南大道1号", R.attr.itsIcon, "@drawable/ico_position")), "签到地点", "滨江区江南大道1号");
        shows(faults, "TitleSubtitleView", new TitleSubtitleView(context, attrs(R.attr.tsvTitle, "王立", R.attr.tsvTitleSub, "姓名")),
                "王立", "姓名");
        shows(faults, "SearchView", new SearchView(context, attrs(R.attr.svHint, "请输入手机号", R.attr.svImeSearch, "false")),
                "请输入手机号");
        shows(faults, "ImageWithTextView", new ImageWithTextView(context, attrs(R.attr.tiTitle, "通讯录",
                R.attr.tiIcon, "@drawable/ico_position")), "通讯录");
        shows(faults, "ImageViewWithText", new ImageViewWithText(context, attrs(R.attr.ivwtContent, "位置",
                R.attr.ivwtIcon, "@drawable/ico_position")), "位置");
        shows(faults, "CoversationTopView", new CoversationTopView(context, attrs(R.attr.ctvTitle, "新的联系人",
                R.attr.ctvTitleSub, "李娜已接受你的邀请", R.attr.ctvIcon, "@drawable/new_contact_icon")), "新的联系人", "李娜已接受你的邀请");
        shows(faults, "ClickLoadMoreView", new ClickLoadMoreView(context, attrs(R.attr.cmAlert, "点击查看更多")), "点击查看更多");
        shows(faults, "BottomLineTitleView", new BottomLineTitleView(context, attrs(R.attr.bltTitle, "部门职位",
                R.attr.bltTitleAlert, "可在后台修改")), "部门职位");
        // The view is built with no assertion, so this passes as long as reading both checkbox
        // drawables does not throw.
        new TreeIconTitleSubtitleView(context, attrs(R.attr.itsTreeChecked, "@drawable/checkbox_pressed",
                R.attr.itsTreeUnchecked, "@drawable/checkbox_normal"));
        check(faults, "IconTitleSubtitleView icon", true, new IconTitleSubtitleView(context,
                attrs(R.attr.itsIcon, "@drawable/ico_position")).getIvUserIcon().getDrawable() != null);
        // a centred row of tags starts off the left edge
        FlowLayout tags = new FlowLayout(context, attrs(R.attr.flowRowGravity, "center"));
        View tag = new View(context);
        tags.addView(tag, new android.view.ViewGroup.MarginLayoutParams(100, 40));
        // Both specs are EXACTLY, so the layout has a fixed 600 by 200 area to place the 100-wide
        // tag in.
        tags.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 600, 200);
        // An ignored gravity leaves the tag at left 0, and any positive offset passes.
        check(faults, "FlowLayout centred row", true, tag.getLeft() > 0);
        // The faults are joined one per line, so the failure message lists them all.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The views that build themselves from a layout of their own and that no screen here shows. */
    @Test
    public void ownLayoutViewsFindTheirViews() throws Exception {
        ExternalItemView external = new ExternalItemView(context);
        // The logo is empty, and Inviter and Invitee are nested objects that fastjson maps onto
        // MyExternalItem.
        external.bind(JSON.parseObject("{Code:'100002',EnterpriseName:'远山贸易有限公司',Logo:'',"
                + "Inviter:{Name:'赵强',DepartmentName:'行政部',PlaceName:'主管'},Invitee:{Name:'王立',Type:2}}", MyExternalItem.class), true);
        assertTrue(Screens.texts(external).toString(), Screens.texts(external).contains("远山贸易有限公司"));
        // Two separate instances are built, one for the message and one for the check. With no
        // attributes, the view must still show some text.
        assertTrue(Screens.texts(new ClickLoadMoreView(context)).toString(), !Screens.texts(new ClickLoadMoreView(context)).isEmpty());
        // a topic tree node as XML builds it: its own layout, with the shared top row inside
        TreeView2 node = new TreeView2(context, attrs());
        // The height is UNSPECIFIED so the measure pass runs with the 720 width as the only
        // constraint before the lookup.
        node.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertNotNull(node.findViewById(R.id.tv_name));
        // the fragments that nothing opens, in the fragment screen
        Screens.home("13800000001", "admin123", "100001");
        // The array holds pairs of a fragment class and a text its screen must show, so the loop
        // steps by two.
        Object[] fragments = {SelectDepartmentFragment.class, "总经办", RefreshFragment.class, "下拉刷新"};
        for (int i = 0; i < fragments.length; i += 2) {
            Intent intent = new Intent(context, BaseFragmentActivity.class);
            intent.putExtra("fragmentClass", (Class<?>) fragments[i]);
            // The title is passed as a string resource id, not as text.
            intent.putExtra("title", R.string.select);
            Activity host = Screens.open(BaseFragmentActivity.class, intent);
            // The whole screen text is the failure message, so a miss shows what was on screen
            // instead.
            assertTrue(Screens.screenText(host), Screens.texts(host.getWindow().getDecorView()).contains(fragments[i + 1]));
        }
    }

    /**
     * The arguments alternate between an Integer attribute id and a String value. An odd count
     * throws ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and no
     * arguments give an empty set.
     */
    private static AttributeSet attrs(Object... idsAndValues) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            builder.addAttribute((Integer) idsAndValues[i], (String) idsAndValues[i + 1]);
        }
        return builder.build();
    }

    private static void check(List<String> faults, String what, Object expected, Object actual) {
        // Both sides are compared as strings, so an int visibility 8 matches View.GONE and a
        // boolean matches true, and null compares as the text "null".
        if (!String.valueOf(expected).equals(String.valueOf(actual))) {
            faults.add(what + ": expected " + expected + ", shows " + actual);
        }
    }

    private static void shows(List<String> faults, String view, View built, String... texts) {
        for (String text : texts) {
            // Screens.texts is called again for the message, so the fault lists every text the
            // view shows.
            if (!Screens.texts(built).contains(text)) {
                faults.add(view + " does not show \"" + text + "\": " + Screens.texts(built));
            }
        }
    }
}
