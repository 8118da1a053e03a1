/*
 * Builds the list for a workflow detail screen: one header item holding read-only form fields, one
 * row per auditor drawn as a timeline step, and one footer item listing reminders. The header's
 * child views are built once in onCreateViewHolder by addFormItems, which dispatches each KeyValue
 * on its numeric type to a builder or to plain two-column rows, recursing for nested table forms.
 * onBindViewHolder fills the auditor rows and the footer, with bindStatus and createStatusDrawable
 * drawing each row's dot. The listener is read when file views are created, so setListener must be
 * called before the header is built for those views to get it.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.WrapContentGridManager1;
import qz.cn.com.oa.component.approval.AttachmentView;
import qz.cn.com.oa.component.approval.AttendanceView;
import qz.cn.com.oa.component.approval.ReimburseDetailView;
import qz.cn.com.oa.component.approval.SelectImageView;
import listener.IndexedValueCallback;
import qz.cn.com.oa.model.AttendanceAnyTimeLowerCase;
import qz.cn.com.oa.model.AttendanceItemLowerCase;
import qz.cn.com.oa.model.AuditorItem;
import qz.cn.com.oa.model.DayAndSchedule;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.FileModel;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.KeyValLowerCase;
import qz.cn.com.oa.model.KeyValue;
import qz.cn.com.oa.model.ReimburseDetailItemLowerCase;
import qz.cn.com.oa.model.RemindItem;
import qz.cn.com.oa.model.TableItemUploadLowerCase;
import qz.cn.com.oa.model.TableListItemLowerCase;
import qz.cn.com.oa.model.WipedReturnModel;
import qz.cn.com.oa.model.WorkFlowDetail;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.FileTypes;

/**
 * Item positions are 0 for the header, 1 to n for the n auditors and n+1 for the footer; the form,
 * auditor and remind lists are the ones returned by the WorkFlowDetail getters.
 */
public class AuditorListAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context    = null;
    /**
     * Handed to each attachment adapter when a file view is built, so its value at build time is
     * what those views get.
     */
    private IndexedValueCallback listener = null;
    private ArrayList<AuditorItem> auditors = null;
    private ArrayList<KeyValue> form        = null;
    private ArrayList<RemindItem> reminds = null;
    private FileTypes fileManager = null;
    /**
     * When true, each plain row from createRow gets a 1dp top margin.
     */
    private boolean withTopMargin = true;
    /**
     * Set to n+2 in the constructor; getItemCount computes the same sum again from the list.
     */
    private int itemCount         = 0;
    /**
     * Avatar options: a default icon while loading, on failure and for an empty URI, cached in
     * memory and on disk, drawn with rounded corners.
     */
    private DisplayImageOptions imageOptions;

    /**
     * detail and its auditor list must be non-null, since the list size is read here; form and
     * reminds are dereferenced later, when the header is created and the footer is bound.
     */
    public AuditorListAapter(Context context, WorkFlowDetail detail,boolean withTopMargin) {
        this.context = context;
        this.withTopMargin = withTopMargin;
        this.form = detail.getForm();
        this.auditors = detail.getAuditor();
        this.reminds = detail.getRemind();
        itemCount = auditors.size() + 2;

        // Corners are rounded by 20dp, and RGB_565 stores 2 bytes per pixel with no alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.my_default_icon)
                .showImageOnFail(R.drawable.my_default_icon)
                .showImageForEmptyUri(R.drawable.my_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 20)))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Shared file-type lookup used to classify attachments by their original name.
        fileManager = FileTypes.getInstance(OAApplication.getInstance());
    }

    // 0: form header, 1: auditor row, 2: reminds footer
    @Override
    public int getItemViewType(int position) {
        // With three auditors, position 0 is the header, 1 to 3 are auditor rows and 4 falls
        // through to the footer.
        if(position==0) return 0;
        if(position<=auditors.size()) return 1;
        return 2;
    }

    @Override
    public int getItemCount() {
        // Header and footer always add two items, so an empty auditor list still yields 2.
        return auditors.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The header's form views are built here rather than in onBindViewHolder, so they are made
        // once per holder; clearing first drops any children the inflated layout had. Its root
        // must be a LinearLayout, as TopFormsHolder casts it.
        if(viewType==0){
            View view = AppUtils.inflateChild(parent, R.layout.layout_top_forms);
            TopFormsHolder topFormsHolder = new TopFormsHolder(view);
            holder   = topFormsHolder;
            topFormsHolder.layout.removeAllViews();
            addFormItems(topFormsHolder.layout, form);
        }else if(viewType==2) {
            View view = AppUtils.inflateChild(parent, R.layout.layout_reminds);
            holder = new RecyclerHolder(view);
        }else{
            View view = AppUtils.inflateChild(parent, R.layout.item_auditor_list);
            holder = new Holder(view);
        }

        return holder;
    }

    /**
     * Appends views for each entry to layout in list order. Types 11, 9, 10, 12 and 15 go to
     * builders whose result is added at full width, and a null result adds nothing. Type 13
     * becomes a read-only attendance view, types 8 and 5 split a time range into rows, and any
     * other type becomes one key/value row. createTableView calls this again for nested forms.
     */
    public void addFormItems(LinearLayout layout,ArrayList<KeyValue> formItems){
        for(int index=0; index<formItems.size(); index++) {
            KeyValue keyVal = formItems.get(index);
            int type = keyVal.getType();

            View formItemView = null;
            if(type==11) {
                formItemView = createReimburseDetailView(keyVal);
            }else if(type==9) {
                formItemView = createLocalFilesView(keyVal);
            }else if(type==10) {
                formItemView = createServerFilesView(keyVal);
            }else if(type==12) {
                formItemView = createTableView(keyVal);
            }else if(type==15) {
                formItemView = createLeaveTimeView(keyVal);
            }else if(type==13){
                FormItem item = new FormItem();
                item.setLabelName(keyVal.getKey());
                AttendanceView attendanceView = new AttendanceView(context, item);
                attendanceView.setEditable(false);
                ArrayList<DayAndSchedule> result = new ArrayList<>();
                AttendanceAnyTimeLowerCase anyTimeItem = keyVal.getAnyTime();
                // A missing anyTime or item list leaves result empty, and the view still receives
                // that empty list.
                if(anyTimeItem!=null && anyTimeItem.getItems()!=null) {
                    ArrayList<AttendanceItemLowerCase> items = anyTimeItem.getItems();
                    for(AttendanceItemLowerCase itemLowerCase : items){
                        String days = itemLowerCase.getAttendance();
                        // Each item's attendance string must be non-null; its comma-separated
                        // parts become a list paired with the item's date, e.g. "a,b" gives
                        // ["a","b"].
                        String[] daysArray = days.split(",");
                        ArrayList<String> hours = new ArrayList<>();
                        for(String day : daysArray){
                            hours.add(day);
                        }

                        DayAndSchedule dayAndSchedule = new DayAndSchedule(itemLowerCase.getDate(), hours);
                        result.add(dayAndSchedule);
                    }
                }
                attendanceView.setData(result);
                formItemView = attendanceView;
            }else if(type==8 || type==5){
                String name = keyVal.getVal();
                if(name == null) continue;
                // The brackets make | a literal character instead of regex alternation. "s|e" adds
                // start and end rows, "s|e|d" also adds a duration row, and any other piece count
                // adds nothing.
                String[] timeArr = name.split("[|]");
                if(timeArr.length==2) {
                    layout.addView(createRow("开始时间", timeArr[0]));
                    layout.addView(createRow("结束时间", timeArr[1]));
                }else if(timeArr.length==3){
                    layout.addView(createRow("开始时间", timeArr[0]));
                    layout.addView(createRow("结束时间", timeArr[1]));
                    layout.addView(createRow("时长", timeArr[2]));
                }
                // These rows carry their own layout params from createRow, so they skip the margin
                // step below.
                continue;
            }else{
                // Plain row; a null value fails at createRow's trim.
                layout.addView(createRow(keyVal.getKey(), keyVal.getVal()));
                continue;
            }

            if(formItemView!=null){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Entry 0 gets no top margin; any later built view gets 5dp whether or not earlier
                // entries added a view.
                if(index!=0)
                    layoutParams.topMargin = AppUtils.dpToPx(context, 5);
                layout.addView(formItemView, layoutParams);
            }
        }
    }

    /**
     * Builds a horizontal row: the title keeps at least the approval title width, and the content
     * takes all remaining width through weight 1 on a zero base width.
     */
    private View createRow(String key, String value){

        int paddingTopBottom = AppUtils.dpToPx(context, 6);
        TextView titleView = new TextView(context);
        titleView.setMinWidth(ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width));
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setPadding(ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary), paddingTopBottom, 0, 0);
        titleView.setText(key);

        TextView contentView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        contentView.setLayoutParams(layoutParams);
        contentView.setPadding(0, paddingTopBottom, ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary), 0);
        // value must be non-null; surrounding whitespace is dropped.
        contentView.setText(value.trim());

        LinearLayout layout = new LinearLayout(context);
        layout.setMinimumHeight(ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height_small_1));
        layout.addView(titleView);
        layout.addView(contentView);
        LinearLayout.LayoutParams layoutParams1  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Separates stacked rows by 1dp when withTopMargin is set.
        if (withTopMargin) layoutParams1.topMargin = ViewUtils.dpToPx(context, 1);
        layout.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        layout.setLayoutParams(layoutParams1);
        return layout;
    }

    /**
     * Only auditor rows and the footer are filled here; the header was filled when it was created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        if(holder0 instanceof Holder){
            int  itemCount = auditors.size();
            Holder holder = (Holder) holder0;
            // position - 1 because the header occupies position 0.
            AuditorItem item = auditors.get(position - 1);
            // Connector lines: the first row hides the upper line, the last hides the lower, and
            // others show both. With a single auditor, position 1 takes the first branch, so its
            // lower line stays visible.
            if(position==1){
                holder.tv_line1.setVisibility(View.INVISIBLE);
                holder.tv_line2.setVisibility(View.VISIBLE);
            }else if(position==itemCount){
                holder.tv_line1.setVisibility(View.VISIBLE);
                holder.tv_line2.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_line1.setVisibility(View.VISIBLE);
                holder.tv_line2.setVisibility(View.VISIBLE);
            }

            OAApplication.getInstance().loadImageWithDisplayOptions(holder.iv_icon, item.getPicture(), true, imageOptions);

            String name = item.getName();
            int status = item.getStatus();
            String statusLabel = item.getStatusName();
            // Falls back to the place when the name is empty, e.g. an empty name and place "X"
            // show "X" followed by three spaces and the status label.
            if(TextUtils.isEmpty(name)){
                name = item.getPlace();
            }
            holder.tv_name.setText(name + "   " + statusLabel);

            String suggestion = item.getSuggestion();
            // Colors the name text and dot; only the last row uses the status colors.
            bindStatus(holder.tv_name, holder.iv_dot, status, position);

            if(TextUtils.isEmpty(suggestion)){
                holder.tv_detail.setVisibility(View.GONE);
            }else {
                String detail = suggestion;
                // Statuses 1, 2 and 3 prefix the suggestion with a reason label; other statuses
                // show it as is.
                if(status==1 || status==2 || status==3){
                    detail = "理由：" + suggestion;
                }
                holder.tv_detail.setText(detail);
                holder.tv_detail.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(item.getTime())){
                // INVISIBLE keeps the time's space in the row, unlike the detail view above, which
                // collapses with GONE.
                holder.tv_time.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_time.setText(AppUtils.formatDateShort(item.getTime()));
                holder.tv_time.setVisibility(View.VISIBLE);
            }
        }else if(holder0 instanceof TopFormsHolder) {

        }else if(holder0 instanceof RecyclerHolder) {
            RecyclerHolder holder = (RecyclerHolder) holder0;
            // A new layout manager and RemindListAdapter are made on every bind of the footer;
            // reminds must be non-null.
            holder.recycler_view2.setLayoutManager(new WrapContentGridManager1("", context, 3));
            RemindListAdapter ralAdapter = new RemindListAdapter(context, reminds);
            holder.recycler_view2.setAdapter(ralAdapter);
            // The title hides when there are no reminders.
            if(reminds.size()==0){
                holder.tv_title.setVisibility(View.GONE);
            }else{
                holder.tv_title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The value is a comma-separated list of server file names, e.g. "a.jpg,b.jpg" gives two
     * remote FileInfo entries. Returns null for an empty or null value, so addFormItems adds
     * nothing.
     */
    private View createServerFilesView(KeyValue keyVal) {
        SelectImageView imagesView = null;
        String files = keyVal.getVal();
        if(!TextUtils.isEmpty(files)){
            String[] arr = files.split(",");
            ArrayList<FileInfo> fileArray = new ArrayList<>();
            imagesView = new SelectImageView(context, (FormItem) null);
            imagesView.resetTitle();
            for(String path : arr){
                FileInfo info = new FileInfo();
                info.setServerFileName(path);
                info.setLocal(false);
                fileArray.add(info);
            }
            imagesView.addFiles(fileArray);
            imagesView.getAdapter().setListener(listener);
        }

        return imagesView;
    }

    /**
     * Builds attachment entries from the entry's file models, keeping server name, original name
     * and size, with the type looked up from the original name. Returns null when there are no
     * files.
     */
    private View createLocalFilesView(KeyValue keyVal) {
        AttachmentView imagesView = null;
        ArrayList<FileModel> files = keyVal.getFile();
        ArrayList<FileInfo> fileArray = new ArrayList<>();
        if (files != null && files.size() > 0) {
            imagesView = new AttachmentView(context, null);
            imagesView.resetTitle();
            for (FileModel path : files) {
                FileInfo info = new FileInfo();
                info.setServerFileName(path.getNewName());
                info.setFileName(path.getOldName());
                info.setFileSize(path.getSize());
                info.setLocal(false);
                info.setFileType(fileManager.getTypeIndex(path.getOldName()));
                fileArray.add(info);
            }
            imagesView.addFiles(fileArray);
            imagesView.getAdapter().setListener(listener);
        }

        return imagesView;
    }

    /**
     * Returns a layout titled with the colored total and then one read-only view per item,
     * numbered from 1; every item but the last gets a 6dp bottom gap. wiped must be non-null, and
     * with no items the result is null.
     */
    public View createReimburseDetailView(KeyValue keyVal) {
        WipedReturnModel wiped = keyVal.getWiped();
        ArrayList<ReimburseDetailItemLowerCase> items = wiped.getItems();
        ViewGroup reimburseDetailResultView = null;
        if(items!=null && items.size()>0){
            reimburseDetailResultView = (ViewGroup) AppUtils.inflateView(context, R.layout.layout_reimburse_detail);
            TextView titleView = (TextView) reimburseDetailResultView.findViewById(R.id.tv_title);
            String titleName = AppUtils.colorize("总报销金额(元)", "#4dbeff");
            // The colorized label is combined with the total and parsed by Html.fromHtml.
            titleView.setText(Html.fromHtml(titleName + "  ￥" + wiped.getTotal()));

            for(int index=0; index<items.size(); index++) {
                ReimburseDetailItemLowerCase item = items.get(index);
                ReimburseDetailView detailView = new ReimburseDetailView(context, null);
                detailView.setEditable(false);
                detailView.fillValues(item.getMoney()+"", item.getType(), item.getDesc());
                detailView.setTitleIndex(index + 1);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if(index!=(items.size()-1))
                    layoutParams1.bottomMargin = AppUtils.dpToPx(context, 6);
                reimburseDetailResultView.addView(detailView, layoutParams1);
            }
        }

        return reimburseDetailResultView;
    }

    /**
     * Two white rows stacked with 1dp between them. The value needs at least two comma-separated
     * parts: "x,y" shows x in the first row and y in the second, later parts are ignored, and
     * fewer than two throws ArrayIndexOutOfBoundsException.
     */
    private View createLeaveTimeView(KeyValue keyVal) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView view1 = new TextView(context);
        view1.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        int padding1 = AppUtils.dpToPx(context, 6);
        // Left padding is twice the 6dp used on the other sides.
        view1.setPadding(padding1*2, padding1, padding1, padding1);
        String[] arr = keyVal.getVal().split(",");
        view1.setText("调休时间   " + arr[0]);
        layout.addView(view1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView view2 = new TextView(context);
        view2.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        int padding2 = AppUtils.dpToPx(context, 6);
        view2.setPadding(padding2*2, padding2, padding2, padding2);
        view2.setText("补班时间   " + arr[1]);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = AppUtils.dpToPx(context, 1);
        layout.addView(view2, layoutParams);

        return layout;
    }

    /**
     * Builds a totals block, then for each list entry a numbered heading followed by that entry's
     * own form rows through a recursive addFormItems call. The table, its totals and its items
     * must be non-null.
     */
    private View createTableView(KeyValue keyVal) {
        View view = null;
        TableListItemLowerCase item   = keyVal.getTable();
        String                 title  = item.getTitle();
        ArrayList<TableItemUploadLowerCase> list = item.getItems();
        ArrayList<KeyValLowerCase> totals = item.getTotal();
        LinearLayout resultView = (LinearLayout) AppUtils.inflateView(context, R.layout.layout_reimburse_detail_result);
        if(totals.size()>0){
            for(int index = 0; index < totals.size(); index++){
                KeyValLowerCase info = totals.get(index);
                TextView textView = (TextView) AppUtils.inflateChild(resultView, R.layout.layout_table_list_item);
                String titleStr = TextUtil.formatColoredText(context, info.getTitle(), R.color.colorPrimary);
                // Each total shows its colored title, a two-unit indent and the value, parsed as
                // HTML.
                textView.setText(Html.fromHtml(titleStr + TextUtil.createIndent(2) + info.getVal()));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.bottomMargin = AppUtils.dpToPx(context, 5);
                resultView.addView(textView, layoutParams);
            }
        }

        if(list.size()>0){
            LinearLayout listDetailView = new LinearLayout(context);
            listDetailView.setOrientation(LinearLayout.VERTICAL);
            resultView.addView(listDetailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            listDetailView.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TableItemUploadLowerCase info = list.get(i);
                ArrayList<KeyValue> items  = info.getForms();
                // The heading is inflated against resultView but added to listDetailView, reusing
                // the LinearLayout params it was given.
                TextView textView = (TextView) AppUtils.inflateChild(resultView, R.layout.layout_table_list_item);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                if(i != 0)
                    layoutParams.topMargin = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
                // Headings number from 1 with no separator, e.g. title "Row" gives "Row1", "Row2".
                String titleName = title + (i + 1);
                titleName = TextUtil.formatColoredText(context, titleName, R.color.colorPrimary);
                textView.setText(Html.fromHtml(titleName));
                listDetailView.addView(textView, layoutParams);
                // Nested entries go through the same type dispatch, so a table inside a table
                // recurses again.
                addFormItems(listDetailView, items);
            }
        }

        view = resultView;
        return view;
    }

    /**
     * Auditor row holder; ButterKnife.bind fills the annotated fields from itemView.
     */
    class Holder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_line1)
        TextView  tv_line1;
        @Bind(R.id.iv_dot)
        ImageView iv_dot;
        @Bind(R.id.tv_line2)
        TextView  tv_line2;
        @Bind(R.id.iv_icon)
        ImageView iv_icon;
        @Bind(R.id.tv_name)
        TextView  tv_name;
        @Bind(R.id.tv_detail)
        TextView  tv_detail;
        @Bind(R.id.tv_time)
        TextView  tv_time;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Footer holder with the reminders title and its nested list.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_title)
        TextView     tv_title;

        @Bind(R.id.recycler_view2)
        RecyclerView recycler_view2;


        public RecyclerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Header holder; the item's root view is itself the container for form rows.
     */
    class TopFormsHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        public TopFormsHolder(View itemView) {
            super(itemView);
            this.layout = (LinearLayout) itemView;
        }
    }

    /**
     * Draws the row's status dot and sets the name color. Defaults are a 4.5dp outer and 6dp inner
     * shape, with padding as their pixel difference: if these come to 9 and 12 px, the padding is
     * 3. Only the last row, where position equals auditors.size(), takes status colors; statuses
     * other than 0, 1, 2, 3 and -2 keep bright white.
     */
    private void bindStatus(TextView textView, ImageView imageView, int status, int position) {
        int outColor  = AppUtils.getColor2(context, R.color.bright_white);
        int innerColor = AppUtils.getColor2(context, R.color.bright_white);
        int outRadius = AppUtils.dpToPx(context, (float) 4.5);
        int innerRadius = AppUtils.dpToPx(context, (float) 6);
        int innerPadding = innerRadius - outRadius;

        // every auditor but the last gets a small plain dot and gray text
        if (position<auditors.size()) {
            // Earlier rows get two equal 3.5dp shapes with no inset, so one flat bright-white dot.
            outRadius = innerRadius = AppUtils.dpToPx(context, (float) 3.5);
            innerPadding = 0;
        } else if (status == 0) {
            outColor = AppUtils.getColor2(context, R.color.light_orange1);
            innerColor = AppUtils.getColor2(context, R.color.light_orange4);
        } else if (status == 1) {
            outColor = AppUtils.getColor2(context, R.color.light_green);
            innerColor = AppUtils.getColor2(context, R.color.light_green1);
        } else if (status == 2 || status == 3 || status == -2) {
            outColor = AppUtils.getColor2(context, R.color.light_red);
            innerColor = AppUtils.getColor2(context, R.color.light_red1);
        }

        if (position<auditors.size()) {
            textView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
        } else {
            // The last row's text matches the dot's outer color.
            textView.setTextColor(outColor);
        }
        LayerDrawable layerDrawable = createStatusDrawable(outRadius, outColor, innerRadius, innerColor, innerPadding);

        imageView.setImageDrawable(layerDrawable);
    }

    // Two rounded shapes stacked: the innerRadius shape at the bottom, the outRadius shape on top, inset by innerPadding.
    public static LayerDrawable createStatusDrawable(float outRadius, int outColor, float innerRadius, int innerColor, int innerPadding) {
        Drawable[] layers = new Drawable[2];

        // Eight values give the x and y radii of four corners; with intrinsic size twice the
        // radius, each shape is a circle.
        float[] outRadii = new float[8];
        for(int index = 0; index < 8; index++) {
            outRadii[index] = outRadius;
        }
        // A zero inset with null inner radii leaves no hole, so the shape is solid.
        ShapeDrawable outer = new ShapeDrawable(new RoundRectShape(outRadii, new RectF(0, 0, 0, 0), null));
        outer.setIntrinsicWidth((int) (2 * outRadius));
        outer.setIntrinsicHeight((int) (2 * outRadius));
        outer.getPaint().setStyle(Paint.Style.FILL);
        outer.getPaint().setColor(outColor);
        outer.getPaint().setAntiAlias(true);

        float[] innerRadii = new float[8];
        for(int index = 0; index < 8; index++) {
            innerRadii[index] = innerRadius;
        }
        ShapeDrawable inner = new ShapeDrawable(new RoundRectShape(innerRadii, new RectF(0, 0, 0, 0), null));
        inner.setIntrinsicWidth((int) (2 * innerRadius));
        inner.setIntrinsicHeight((int) (2 * innerRadius));
        inner.getPaint().setColor(innerColor);
        inner.getPaint().setStyle(Paint.Style.FILL);
        inner.getPaint().setAntiAlias(true);

        layers[0] = inner;
        layers[1] = outer;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Insetting the top layer by innerPadding centers it in the bottom one: with radii 9 and
        // 12 px, 18 + 3 + 3 = 24 matches the inner diameter, leaving a 3px ring of innerColor
        // around the outer color.
        layerDrawable.setLayerInset(1, innerPadding, innerPadding, innerPadding, innerPadding);
        return layerDrawable;
    }

    /**
     * Must be called before the header is created; file views built earlier were given the
     * listener value current at that time.
     */
    public void setListener(IndexedValueCallback listener) {
        this.listener = listener;
    }
}
