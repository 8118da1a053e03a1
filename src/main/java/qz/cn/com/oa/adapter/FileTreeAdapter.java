/*
 * Shows files grouped under headings in an ExpandableListView and lets the user tick them, either
 * one at a time or up to a maximum count. Groups follow the TreeMap's sorted key order, and
 * children come from each key's list. allFiles is the flat list that selection is cleared and
 * counted over. Each child row shows a thumbnail or a type icon, plus size, name and modified
 * time. The row and its check box report to separate callbacks. Selection lives on the FileInfo
 * objects, so the adapter redraws and then notifies the selection listener.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.FileUtils;
import com.pelvevik.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import listener.ObjectCallback;
import listener.TriggerCallback;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ImageOptions;

public class FileTreeAdapter extends BaseExpandableListAdapter {

    private Context context = null;
    /**
     * Maps each group key to its files. Every key in groupKeys needs a non-null list here, because
     * counts and lookups call size() and get() on it directly.
     */
    protected TreeMap<String, ArrayList<FileInfo>> groupedFiles = null;
    private ArrayList<String> groupKeys = new ArrayList<String>();
    private TriggerCallback selectionListener = null;
    private ObjectCallback fileClickListener = null;
    private String rootPath = "";
    private DisplayImageOptions iconOptions = null;
    private FileTypes sizeFormatter;
    /**
     * Used only for selection: single mode clears every entry here, and multi mode counts the
     * ticked entries here against maxSelectCount.
     */
    private ArrayList<FileInfo> allFiles = new ArrayList<FileInfo>();
    /**
     * A value of 1 turns the check box into a single choice; any other value is the upper bound on
     * ticked files.
     */
    private int maxSelectCount;
    private ExpandableListView listView;

    public FileTreeAdapter(ExpandableListView listView, TreeMap<String, ArrayList<FileInfo>> groupedFiles, ArrayList<FileInfo> allFiles, FileTypes sizeFormatter, int maxSelectCount) {
        this.context = listView.getContext();
        this.listView = listView;
        this.groupedFiles = groupedFiles;
        this.allFiles = allFiles;
        this.sizeFormatter = sizeFormatter;
        this.maxSelectCount = maxSelectCount;
        // Files whose path starts with this directory have their name cut after the last "####"
        // when shown.
        rootPath = AppUtils2.getMediaRootDir(context, false);
        iconOptions = ImageOptions.createOptions(R.drawable.file_icon_img);
        // The key list is a snapshot taken here, so keys added to groupedFiles later are not
        // shown.
        for (String key : groupedFiles.keySet()) {
            this.groupKeys.add(key);
        }
    }

    @Override
    public int getGroupCount() {
        return this.groupKeys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A negative group position yields zero children instead of an index error.
        if (groupPosition >= 0) {
            String key = this.groupKeys.get(groupPosition);
            return this.groupedFiles.get(key).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupKeys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = this.groupKeys.get(groupPosition);
        return this.groupedFiles.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = AppUtils.inflateChild(parent, R.layout.layout_list_file_top);
            groupHolder.textView = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        String key = (String) this.getGroup(groupPosition);

        if (isExpanded) {
            ViewUtils.setCompoundDrawableIcons(groupHolder.textView, -1, R.drawable.up_arrow);
        } else {
            ViewUtils.setCompoundDrawableIcons(groupHolder.textView, -1, R.drawable.down_arrow);
        }
        // The heading shows the key without its first character, so every key must be at least one
        // character long.
        groupHolder.textView.setText(key.substring(1));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder cViewHolder = null;

        final FileInfo child = (FileInfo) getChild(groupPosition, childPosition);
        if (convertView == null) {
            cViewHolder = new ChildViewHolder();
            convertView = AppUtils.inflateChild(parent, R.layout.layout_list_file_item_child);
            cViewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.rlayout_child_view);
            cViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            cViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            cViewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            cViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            cViewHolder.checkBox = (ImageView) convertView.findViewById(R.id.ivCheckBox);

            convertView.setTag(cViewHolder);
        } else {
            cViewHolder = (ChildViewHolder) convertView.getTag();
        }

        int fileType = child.getFileType();
        String fileName = child.getFileName();
        String filePath = child.getFilePath();
        // File type 1 gets a thumbnail of the file itself; every other type gets a static icon
        // chosen from its type and extension.
        if (fileType == 1) {
            // 图片类型,显示缩略图
            final ImageView icon = cViewHolder.iconView;
            final String uri = "file://" + child.getFilePath();
            // The placeholder and this row's uri tag are set before loading starts, so a reused
            // row shows the default icon until its own bitmap arrives.
            icon.setImageResource(R.drawable.file_icon_img);
            icon.setTag(uri);
            // The thumbnail is requested as a 50dp square, converted to pixels.
            int size = ViewUtils.dpToPx(context, 50.0F);

            OAApplication.getInstance().loadImageWithOptions(
                    uri,
                    new ImageSize(size, size),
                    iconOptions,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View failView,
                                      FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String loadedUri, View loadedView,
                                      Bitmap loadedBitmap) {
                            // 优先判断icon的tag是否存在,并且与uri相同,说明imageview没有复用
                            Object tag = icon.getTag();
                            // While the load ran, the row may have been reused for another file,
                            // so the bitmap is applied only if the view's tag still equals the
                            // loaded uri.
                            if (tag != null && tag.equals(loadedUri)) {
                                icon.setImageBitmap(loadedBitmap);
                            }
                        }

                        @Override
                        public void onLoadingStarted(String arg0, View view) {

                        }
                    });
        } else {
            // 通过判断文件类型来设置图标
            cViewHolder.iconView.setTag(null);
            String ext = FileUtils.getFileExtension(fileName);
            AppUtils2.setFileIcon(cViewHolder.iconView, fileType, ext);
        }
        cViewHolder.sizeView.setText(FileTypes.formatSize(child.getFileSize()));
        // 本地目录下的文件,去掉文件名中"####"及之前的部分
        if (filePath.startsWith(rootPath)) {
            // 以本地的文件目录开头
            int pos = fileName.lastIndexOf("####");
            if (pos >= 0) {
                pos += "####".length();
                fileName = fileName.substring(pos);
                child.setFileName(fileName);
            }
        }
        cViewHolder.titleView.setText(fileName);
        Date date = new Date(child.getModifyTime());
        cViewHolder.timeView.setText(DateUtils.formatDateTime(date));
        cViewHolder.checkBox.setImageResource(child.isSelect() ? R.drawable.checkbox_pressed : R.drawable.checkbox_normal);

        // A click on the row body passes this row's FileInfo to fileClickListener, if one is set.
        cViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileClickListener != null) {
                    fileClickListener.onObjectSelected(child);
                }
            }
        });

        cViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isSelect = true;
                // In single mode every file in allFiles is cleared and this one is ticked, so
                // tapping an already ticked file keeps it ticked.
                if (maxSelectCount == 1) {
                    // 单选模式
                    for (FileInfo file : allFiles) {
                        file.setIsSelect(false);
                    }
                    child.setIsSelect(true);
                    notifyDataSetChanged();
                    if (selectionListener != null) {
                        selectionListener.initReceiver();
                    }
                } else {
                    // 判断是否是选择状态,如果是选择状态,则设置为非选状态
                    isSelect = !child.isSelect();
                    // The limit is checked only when ticking, so unticking always goes through.
                    // For example, with maxSelectCount 3 and three files ticked, a fourth tap
                    // shows the toast with "#" replaced by 3 and changes nothing.
                    if (isSelect) {
                        int selectCount = 0;
                        // 先判断是否超过设定的最大值
                        for (FileInfo file : allFiles) {
                            if (file.isSelect()) {
                                selectCount++;
                            }
                        }
                        if (selectCount >= maxSelectCount) {
                            String toast = context.getString(R.string.file_send_count_alert);
                            toast = toast.replace("#", "" + maxSelectCount);
                            AppUtils.showToast(context, toast);
                            return;
                        }
                    }

                    child.setIsSelect(isSelect);
                    // The state is stored on the FileInfo, so the whole list is redrawn to refresh
                    // the check box images before the listener is told.
                    notifyDataSetChanged();
                    if (selectionListener != null) {
                        selectionListener.initReceiver();
                    }
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelectionListener(TriggerCallback selectionListener) {
        this.selectionListener = selectionListener;
    }


    public void setFileClickListener(ObjectCallback fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    class GroupViewHolder {
        TextView textView;
    }

    class ChildViewHolder {
        RelativeLayout layout;
        ImageView iconView;
        TextView titleView;
        TextView sizeView;
        TextView timeView;
        ImageView checkBox;
    }
}
