/*
 * Shows a group's topic subtree as nested TreeView3 rows and lets the user confirm one topic.
 * onCreate reads the intent extras and requests the subtree. The success callback numbers each
 * node's depth with assignLevel, and buildTree then nests one TreeView3 per node inside its parent
 * row's container. While building, it remembers the row whose group ID matches the intent's
 * groupid; that row becomes the selection, and updateHeader walks up from it to build a breadcrumb
 * of ancestor names. The sure button then either returns the chosen topic as a result or opens its
 * group chat, depending on selectMode.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.component.TreeView3;
import qz.cn.com.oa.component.animation.MarginAnimation;
import qz.cn.com.oa.model.TopicTreeItem;
import qz.cn.com.oa.model.params.GetGroupChildrenParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class TopicTreeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.llayout_container)
    LinearLayout llayout_container;
    @Bind(R.id.llayout_head_content)
    LinearLayout llayout_head_content;
    @Bind(R.id.tv_alert)
    TextView tv_alert;

    /**
     * When true, tv_sure returns the chosen topic to the caller; when false, it opens that topic's
     * group chat.
     */
    private boolean selectMode = false;
    /**
     * Group ID from the intent, used both as the root of the request and to pick the initially
     * selected row in buildTree.
     */
    private String groupId = null;
    private String groupName = null;
    private MarginAnimation expandAnimator;
    /**
     * Item behind the current selection; tv_sure refuses to continue while this is null.
     */
    private TopicTreeItem selectedItem = null;
    /**
     * Row whose group ID equals groupId, set during buildTree; if several nodes match, the last
     * one built in depth-first order wins.
     */
    private TreeView3 selectedTree = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_tree);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because it wires tv_sure and starts the request whose
        // callback fills the bound containers.
        unregisterOffsiteReceiver();
    }

    /**
     * 高亮头部最后一项
     */
    public void initReceiver() {
        // addHeadText inserts at index 0, so the last child is the first name added, which is the
        // selected topic itself.
        int childCount = llayout_head_content.getChildCount();
        if (childCount > 0) {
            ((TextView) llayout_head_content.getChildAt(childCount - 1)).setTextColor(AppUtils.getColor2(this, R.color.colorPrimary));
        }
    }

    /**
     * 更新头显示
     */
    public void updateHeader(TreeView3 treeView, boolean isContainer) {
        // Each call inserts at the front; for a selection C under B under A, the calls add C, then
        // B>, then A>, so the header reads A> B> C.
        addHeadText(treeView.getItem().getGroupName(), isContainer);
        ViewGroup parent = (ViewGroup) treeView.getParent();
        // Recursion stops at the top-level container; otherwise, the row's container is checked,
        // and if its parent is a TreeView3, that view is the parent topic.
        if (parent != llayout_container) {
            ViewGroup parent1 = (ViewGroup) parent.getParent();
            if (parent1 instanceof TreeView3) {
                updateHeader((TreeView3) parent1, true);
            }
        }

    }

    /**
     * 选中tree后更新头显示
     */
    public void onTreeSelected(TreeView3 treeView) {
        updateHeader(treeView, false);
        initReceiver();
    }

    /**
     * 获取子话题树并构建显示
     */
    public void registerOffsiteReceiver() {
        GetGroupChildrenParam param = new GetGroupChildrenParam(groupId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel m) {
                // A positive flag means success; rows is a single root TopicTreeItem whose
                // children hold the rest of the subtree.
                if (m != null && m.getFlag() > 0) {
                    TopicTreeItem rows = (TopicTreeItem) m.getRows();
                    // Levels must be assigned before buildTree, which passes node.getLevel() to
                    // each row.
                    assignLevel(rows, 0);
                    buildTree(llayout_container, rows);
                    // selectedTree stays null when no node matched groupId, and then nothing is
                    // selected.
                    if (selectedTree != null) {
                        selectedItem = selectedTree.getItem();
                        selectedTree.setSelect(true);
                        onTreeSelected(selectedTree);
                    }

                } else {
                    AppUtils.showToast(TopicTreeActivity.this, m != null ? m.getMsg() : "获取子话题树失败");
                }
                // The loading indicator is dismissed on both the success and the failure branch.
                dismissLoading();
            }

            @Override
            public void onError(int i, String s) {
                AppUtils.showToast(TopicTreeActivity.this, "获取子话题树失败");
                dismissLoading();
            }
        });
    }

    /**
     * 为TopicTreeItem及其子节点设置层级
     */
    public void assignLevel(TopicTreeItem item, int prevLevel) {
        ArrayList<TopicTreeItem> children = item.getChildren();
        // Example: the root gets level 0, its children 1 and its grandchildren 2; a node without
        // children ends the recursion.
        item.setLevel(prevLevel);
        if (children != null && children.size() > 0) {
            int childLevel = prevLevel + 1;
            for (TopicTreeItem child : children) {
                assignLevel(child, childLevel);
            }
        }
    }

    /**
     * 构建tree显示树
     */
    public void buildTree(LinearLayout container, TopicTreeItem node) {
        TreeView3 item = new TreeView3(this);
        // Status -1 shows the dismiss icon; a node whose getExist is false shows the attend icon.
        item.setShowDismissIcon(node.getStatus() == -1);
        item.setShowAttendIcon(!node.getExist());
        if (node.getGroupID().equals(groupId)) {
            selectedTree = item;
        }
        item.setItem(node, node.getLevel());
        item.setExpanded(true);
        container.addView(item);
        // Children go into this row's own llayout_container, found by id inside the TreeView3,
        // which is the nesting updateHeader walks back up.
        LinearLayout childContainer = (LinearLayout) item.findViewById(R.id.llayout_container);
        ArrayList<TopicTreeItem> children = node.getChildren();
        if (children != null && children.size() > 0) {
            for (TopicTreeItem child : children) {
                buildTree(childContainer, child);
            }
        }

    }

    private void unregisterOffsiteReceiver() {
        selectMode = getIntent().getBooleanExtra("selectMode", false);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        groupId = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupName");
        registerOffsiteReceiver();
        initAnimation();
    }

    private void initAnimation() {
        expandAnimator = new MarginAnimation();
        expandAnimator.setDuration(500);
    }

    private void addHeadText(String text, boolean isContainer) {
        TextView textView = new TextView(this);
        // The trailing '>' marks ancestor names, giving e.g. "Sales>" for a container and plain
        // "Sales" for the selected topic.
        textView.setText(text + (isContainer ? ">" : ""));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The 3dp is converted to pixels so the padding scales with screen density.
        int padding = AppUtils.dpToPx(this, 3f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(AppUtils.getColor2(this, R.color.text_color_gray1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llayout_head_content.addView(textView, 0, lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            if (selectedItem == null) {
                AppUtils.showToast(this, "请选择话题");
                return;
            }
            if (selectMode) {
                // In select mode, only status 0 topics can be returned; for example, a status -1
                // topic, which shows the dismiss icon, is rejected.
                if (selectedItem.getStatus() != 0) {
                    AppUtils.showToast(this, "请选择有效话题");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("targetId", selectedItem.getGroupID());
                data.putExtra("groupName", selectedItem.getGroupName());
                // The caller receives the targetId and groupName extras with RESULT_OK, and then
                // this screen closes.
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Outside select mode, this activity stays open while the group chat starts.
                AppUtils2.startGroupChatFromActivity(activity, selectedItem.getGroupID(), selectedItem.getGroupName(), new Bundle(),-1);
            }
        }
    }

}
