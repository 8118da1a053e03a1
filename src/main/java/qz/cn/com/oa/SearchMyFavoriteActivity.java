/*
 * Shows a favourites search screen with four category buttons, a search box and a flow of tag
 * chips fetched from the server. onCreate binds the views, then unregisterOffsiteReceiver attaches
 * the click listeners and registerOffsiteReceiver starts the tag request through initReceiver. A
 * successful response goes to showTags, which rebuilds the chips with createTagView. Tapping a
 * chip marks it with setTagSelected and opens MyMessageFavoriteActivity filtered by that tag. The
 * category buttons and the search box open the same activity, each with different extras.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.component.FlowLayout;
import qz.cn.com.oa.component.ImageWithTextView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.TagModel;
import qz.cn.com.oa.model.params.GetCollectTagsParam;

public class SearchMyFavoriteActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.iwtTopic) ImageWithTextView iwtTopic;
    @Bind(R.id.iwtImage) ImageWithTextView iwtImage;
    @Bind(R.id.iwtVoice) ImageWithTextView iwtVoice;
    @Bind(R.id.iwtText) ImageWithTextView iwtText;
    @Bind(R.id.tvTag) TextView tvTag;
    @Bind(R.id.searchView) SearchView searchView;
    @Bind(R.id.fLayout1) FlowLayout fLayout1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_my_favorite);
        // Binding has to come first, because the next two calls use the bound fields.
        ButterKnife.bind(this);
        unregisterOffsiteReceiver();
        registerOffsiteReceiver();
    }
    private void registerOffsiteReceiver(){
        initReceiver();
    }
    private void unregisterOffsiteReceiver(){
        // Makes this activity the click listener for the four category views and for the search
        // view's content view, so all their taps arrive in onClick.
        iwtTopic.setOnClickListener(this);
        iwtImage.setOnClickListener(this);
        iwtVoice.setOnClickListener(this);
        iwtText.setOnClickListener(this);
        searchView.setTvContentListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each category opens the same list screen with an int extra "type": topic 4, image 2,
        // voice 3 and text 1. tv_content instead sends isSearchWithKeyword true with
        // FLAG_ACTIVITY_CLEAR_TOP, so if that activity already runs in the task it is brought
        // forward and the activities above it are closed.
        switch (v.getId()){
            case R.id.iwtTopic:
                Intent intent = new Intent(this,MyMessageFavoriteActivity.class);
                intent.putExtra("type",4);
                startActivity(intent);
                break;
            case R.id.iwtImage:
                Intent intent2 = new Intent(this,MyMessageFavoriteActivity.class);
                intent2.putExtra("type",2);
                startActivity(intent2);
                break;
            case R.id.iwtVoice:
                Intent intent3 = new Intent(this,MyMessageFavoriteActivity.class);
                intent3.putExtra("type",3);
                startActivity(intent3);
                break;
            case R.id.iwtText:
                Intent intent4 = new Intent(this,MyMessageFavoriteActivity.class);
                intent4.putExtra("type",1);
                startActivity(intent4);
                break;
            case R.id.tv_content:
                Intent intent1 = new Intent(this,MyMessageFavoriteActivity.class);
                intent1.putExtra("isSearchWithKeyword", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
        }
    }
    /**
     * One listener is shared by every chip, and selectedTag remembers the last tapped chip so only
     * one looks selected. Tapping chip B after chip A restores A's outline style, fills B, then
     * opens the list with the extra "tag" set to B's text.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        private TextView selectedTag;
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            String tag = tv.getText().toString();
            if(selectedTag != null){
                setTagSelected(selectedTag, false);
            }
            setTagSelected(tv, true);
            selectedTag = tv;
            Intent intent = new Intent(SearchMyFavoriteActivity.this,MyMessageFavoriteActivity.class);
            intent.putExtra("tag",tag);
            startActivity(intent);
        }
    };
    /** 创建标签 1 普通Tag 2 选中的Tag*/
    public TextView createTagView(String tag, int tagType , View.OnClickListener clickListener){
        // Each chip wraps its text and has 3dp margins on all four sides, 8dp padding, 3dp
        // drawable padding and 15sp text. The dp sizes are converted to pixels by AppUtils.dpToPx.
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        TextView tTag = new TextView(this);
        tTag.setOnClickListener(clickListener);
        tTag.setCompoundDrawablePadding(AppUtils.dpToPx(this, 3));
        tTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int margin = AppUtils.dpToPx(this, 3);
        params.setMargins(margin, margin, margin, margin);
        tTag.setLayoutParams(params);
        int padding = AppUtils.dpToPx(this, 8);
        tTag.setPadding(padding, padding, padding, padding);
        tTag.setText(tag);
        // A tagType other than 1 or 2 keeps the TextView's default text colour and sets no
        // background.
        if (tagType == 1) {
            tTag.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
            tTag.setBackgroundResource(R.drawable.green_corner_line_bg);
        } else if(tagType == 2){
            tTag.setTextColor(AppUtils.getColor2(this, R.color.white));
            tTag.setBackgroundResource(R.drawable.green_corner_solid_bg);
        }
        return tTag;
    }
    /** 显示标签 */
    public void showTags(ArrayList<String> list) {
        // Old chips are removed first, so repeated calls replace the chips rather than append to
        // them. Every chip starts in the unselected style (type 1). The tvTag heading is shown
        // only when at least one tag exists and is hidden for an empty list.
        fLayout1.removeAllViews();
        for (String item : list) {
            TextView tTag = createTagView(item,1,tagClickListener);
            // 添加到布局中
            fLayout1.addView(tTag);
        }
        if(list != null && list.size() > 0){
            tvTag.setVisibility(View.VISIBLE);
        }else{
            tvTag.setVisibility(View.GONE);
        }
    }
    /** 设置Tag的选中状态 */
    public void setTagSelected(TextView textView, boolean isSelected) {
        // The two branches apply the same colour and background pairs as createTagView types 2 and
        // 1. Only the unselected branch also calls AppUtils.setCompoundDrawablesRes, with -1 for
        // both arguments.
        if (isSelected) {
            textView.setTextColor(AppUtils.getColor2(this, R.color.white));
            textView.setBackgroundResource(R.drawable.green_corner_solid_bg);
        } else {
            textView.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
            textView.setBackgroundResource(R.drawable.green_corner_line_bg);
            AppUtils.setCompoundDrawablesRes(textView,-1,-1);
        }
    }

    public void initReceiver(){
        GetCollectTagsParam getCollectTagsParam = new GetCollectTagsParam();
        // Requests the tag list with GetCollectTagsParam. A flag above zero means success, and the
        // rows are cast to TagModel and their tags shown. Any other flag shows the server's
        // message. A null model or a network error shows a fixed failure text.
        AppUtils2.sendRequest(activity, getCollectTagsParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag()> 0) {
                    TagModel tagModel = (TagModel)model.getRows();
                    ArrayList<String> list = tagModel.getTags();
                    showTags(list);
                }else {
                    AppUtils.showToast((Context) SearchMyFavoriteActivity.this, model != null ? model.getMsg() : "获取标签列表失败");
                }
            }
            @Override
            public void onError(int errorNo, String errorMsg) {
                AppUtils.showToast((Context) SearchMyFavoriteActivity.this, "获取标签列表失败");
            }
        });
    }
}
