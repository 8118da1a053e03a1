/*
 * Shows an attachment field as a vertical block: a full-width title row with an upload icon, then
 * a non-scrolling list of the chosen files. addFiles appends to the list the adapter was built
 * with and notifies the adapter. getApplyItem reads that same list to build the submitted value.
 * resetTitle turns the title row into a smaller label without the icon.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.FileListAdapter;
import qz.cn.com.oa.component.NoScrollListview;
import listener.PositionCallback;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class AttachmentView extends BaseView {

    private NoScrollListview listView;

    private TextView titleView;
    private ArrayList<String> names = new ArrayList<String>();
    private FileListAdapter adapter = null;
    private ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
    private PositionCallback selector = null;

    public AttachmentView(Context context, FormItem formItem) {
        super(context, formItem);
        initView();
        // The title row doubles as the prompt text until setValue or resetTitle replaces it.
        setValue("添加文件");
    }

    private void initView() {
        setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        setOrientation(VERTICAL);
        int padding = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(padding, 0, padding, 0);
        AppUtils.setCompoundDrawablesRes(titleView, -1, R.drawable.upload_image_file);
        // The row height comes from a dimension resource, and resetTitle later edits this same
        // LayoutParams in place.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height)));
        listView = new NoScrollListview(context);
        adapter = new FileListAdapter(context, fileInfos);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    public void resetTitle() {
        AppUtils.setCompoundDrawablesRes(titleView, -1, -1);
        ((LayoutParams) titleView.getLayoutParams()).height = ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height_small_1);
        titleView.requestLayout();
        titleView.setText(R.string.file);
    }

    public void addFiles(ArrayList<FileInfo> fileInfos) {
        // Appends without checking for duplicates, then notifies the adapter so the list redraws.
        this.fileInfos.addAll(fileInfos);
        adapter.notifyDataSetChanged();
    }

    public void setValue(String value) {
        titleView.setText(value);
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        StringBuffer sb = new StringBuffer();
        if (fileInfos != null) {
            for (FileInfo fileInfo : fileInfos) {
                // Each server file name is followed by a comma, so names "a" and "b" give "a,b,",
                // and no files give an empty string.
                sb.append(fileInfo.getServerFileName()).append(",");
            }
        }
        WorkFlowApplyItem workFlowApplyItem = new WorkFlowApplyItem(item.getLabelCode(), sb.toString(), item.getInputType());
        return workFlowApplyItem;
    }

    public FileListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public String getValidationError() {

        if (!item.getIsEmpty()) {
            // A required field fails when no file has been added. The message uses the form item's
            // label name, not the title row, which holds the prompt text.
            if (fileInfos.size() == 0) {
                return "请选择" + item.getLabelName();
            }
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

}
