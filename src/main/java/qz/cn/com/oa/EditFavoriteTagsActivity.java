/*
 * Lets the user edit the tags of one favorite passed in the "item" extra. fLayout0 holds the
 * item's current tags as clickable views, followed by one trailing EditText for new tags. fLayout1
 * holds suggestions fetched from the server, filled in when the item already has them. Pressing
 * Enter in the input adds a tag before it, tapping a suggestion toggles it in or out of the
 * current tags, and tapping a current tag once selects it while a second tap removes it. Tapping
 * tvComplete gathers the non-empty texts in fLayout0 and sends them to the server. On success it
 * returns them as the "tags" result.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.TextUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.component.FlowLayout;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.FavoriteItem;
import qz.cn.com.oa.model.TagModel;
import qz.cn.com.oa.model.params.GetCollectTagsParam;
import qz.cn.com.oa.model.params.SetCollectTagParam;

/**
 * 编辑标签
 */
public class EditFavoriteTagsActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.fLayout0)
	FlowLayout fLayout0;
	@Bind(R.id.fLayout1)
	FlowLayout fLayout1;
	@Bind(R.id.tvComplete)
	TextView tvComplete;

	/**
	 * The current tag last tapped once in fLayout0; a second tap on that same view deletes it. It
	 * is null until a tag is tapped, and it is reset when a suggestion removes that tag.
	 */
	private TextView selectedTag = null;
	/**
	 * Read once in initData. Its tags seed fLayout0 and mark which suggestions start selected, and
	 * its ID keys the save request.
	 */
	private FavoriteItem favoriteItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_favorite_tags);
		ButterKnife.bind(this);

		// initData runs first because initTags and showSuggestedTags both read favoriteItem.
		initData();
		setupListeners();
		loadTags();
	}

	private void initData() {
		favoriteItem = (FavoriteItem) getIntent().getSerializableExtra("item");
		initTags();
	}

	private void initTags() {
		ArrayList<String> list = new ArrayList<>();
		// A null tag list just yields no tag views, so only the input field is added.
		if(favoriteItem.getTags() != null)
			list.addAll(favoriteItem.getTags());

		// tag type: 1 = normal, 2 = selected, 3 = editable input
		for (int i = 0; i < list.size(); i++) {
			TextView textView = createTagView(list.get(i), 1, tagEditClickListener);
			fLayout0.addView(textView);
		}

		// The input is appended last, and inputKeyListener, containsTag and the insert positions
		// of new tags all rely on it staying the final child of fLayout0.
		fLayout0.addView(createTagView("", 3, tagEditClickListener));
	}

	private void setupListeners() {
		tvComplete.setOnClickListener(this);
	}

	/**
	 * Fetches the suggested tag list. A positive flag shows the list in fLayout1; otherwise the
	 * server message is toasted, or a fallback text when the response is null.
	 */
	public void loadTags() {
		GetCollectTagsParam param = new GetCollectTagsParam();
		AppUtils2.sendRequest(activity, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel response) {
				if(response != null && response.getFlag() > 0) {
					// Assumes getRows holds a TagModel for this request.
					TagModel model = (TagModel)response.getRows();
					ArrayList<String> tags = model.getTags();
					showSuggestedTags(tags);
				}
				else {
					AppUtils.showToast(EditFavoriteTagsActivity.this, response != null ? response.getMsg() : "获取标签列表失败");
				}
			}

			@Override
			public void onError(int httpCode, String errorContent) {
				AppUtils.showToast(EditFavoriteTagsActivity.this, "获取标签列表失败");
			}
		});
	}

	/**
	 * Builds one tag view. tagType 3 gives an EditText capped at 20 characters, with a Done action
	 * and the Enter listener; any other type gives a plain TextView that uses clickListener.
	 * Margins are 3dp, padding is 8dp and text is 15sp.
	 */
	public TextView createTagView(String text, int tagType, View.OnClickListener clickListener) {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView textView = null;
		if(tagType == 3) {
			textView = new EditText(this);
			AppUtils.setMaxLength(textView, 20);
			textView.setMinWidth(AppUtils.dpToPx(this, 80));
			textView.setImeOptions(EditorInfo.IME_ACTION_DONE);
			textView.setOnKeyListener(inputKeyListener);
		}
		else {
			textView = new TextView(this);
			textView.setOnClickListener(clickListener);
		}

		textView.setCompoundDrawablePadding(AppUtils.dpToPx(this, 3));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

		int padding = AppUtils.dpToPx(this, 3);
		params.setMargins(padding, padding, padding, padding);
		textView.setLayoutParams(params);

		padding = AppUtils.dpToPx(this, 8);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText(text);

		// Types 1 and 2 match setTagSelected's unselected and selected looks. A type outside 1 to
		// 3 keeps default colors and no background.
		if(tagType == 1) {
			textView.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
			textView.setBackgroundResource(R.drawable.green_corner_line_bg);
		}
		else if(tagType == 2) {
			textView.setTextColor(AppUtils.getColor2(this, R.color.white));
			textView.setBackgroundResource(R.drawable.green_corner_solid_bg);
		}
		else if(tagType == 3) {
			textView.setTextColor(AppUtils.getColor2(this, R.color.light_gray_bg1));
			textView.setBackgroundResource(R.drawable.light_gray_corner_dash_line_bg);
			textView.setHint("添加标签");
		}
		return textView;
	}

	/**
	 * Rebuilds fLayout1 from scratch so a repeated load does not duplicate suggestions. A
	 * suggestion starts selected, without a close icon, when it is among the item's tags as passed
	 * in, not the current edits in fLayout0.
	 */
	public void showSuggestedTags(ArrayList<String> suggestedTags) {
		ArrayList<String> tags = favoriteItem.getTags();

		fLayout1.removeAllViews();

		for (String tag : suggestedTags) {
			TextView textView = createTagView(tag, 1, suggestedTagClickListener);
			fLayout1.addView(textView);
			if(tags != null && tags.contains(tag)) {
				setTagSelected(textView, true, false);
			}
		}
	}

	/**
	 * Switches a tag between the outlined unselected look and the filled selected look. editable
	 * attaches the small close drawable only to a selected tag; current tags pass true,
	 * suggestions pass false.
	 */
	public void setTagSelected(TextView textView, boolean selected, boolean editable) {
		if(selected) {
			textView.setTextColor(AppUtils.getColor2(this, R.color.white));
			textView.setBackgroundResource(R.drawable.green_corner_solid_bg);
			if(editable)
				AppUtils.setCompoundDrawablesRes(textView, -1, R.drawable.close_white_small);
			else
				AppUtils.setCompoundDrawablesRes(textView, -1, -1);
		}
		else {
			textView.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
			textView.setBackgroundResource(R.drawable.green_corner_line_bg);
			AppUtils.setCompoundDrawablesRes(textView, -1, -1);
		}
	}

	/**
	 * Sends the joined tags with the item's ID while a loading indicator shows. On a positive flag
	 * it returns the list as the "tags" extra with RESULT_OK and finishes. The server message is
	 * toasted whatever the flag, and the indicator is dismissed on both the success and error
	 * paths.
	 */
	public void saveTags(final ArrayList<String> tags) {
		String tagString = TextUtil.join(tags);

		showLoading();

		SetCollectTagParam param = new SetCollectTagParam(favoriteItem.getID(), tagString);
		AppUtils2.sendRequest(activity, param, new HttpCallback() {
			@Override
			public void onSuccess(BaseModel response) {
				if(response != null && response.getFlag() > 0) {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("tags", tags);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				AppUtils.showToast(EditFavoriteTagsActivity.this, response != null ? response.getMsg() : "设置标签失败");
				dismissLoading();
			}

			@Override
			public void onError(int httpCode, String errorContent) {
				AppUtils.showToast(EditFavoriteTagsActivity.this, "设置标签失败");
				dismissLoading();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only tvComplete is handled here; tag views use their own listeners.
		if(v.getId() == R.id.tvComplete)
			saveTags(collectTags());
	}

	/**
	 * Reads every child of fLayout0 in order, including the trailing input, so text typed but not
	 * yet confirmed with Enter is saved too. Empty texts, such as a blank input, are dropped.
	 */
	private ArrayList<String> collectTags() {
		ArrayList<String> tags = new ArrayList<>();
		int tagCount = fLayout0.getChildCount();

		for (int i = 0; i < tagCount; i++) {
			TextView textView = (TextView)fLayout0.getChildAt(i);
			String tag = textView.getText().toString();
			if(!TextUtils.isEmpty(tag))
				tags.add(tag);
		}
		return tags;
	}

	/**
	 * Returns the first suggestion whose text equals tag exactly, or null when none matches, e.g.
	 * for a tag typed by hand.
	 */
	private TextView findSuggestedTag(String tag) {
		int tagCount = fLayout1.getChildCount();
		for (int i = 0; i < tagCount; i++) {
			TextView textView = (TextView)fLayout1.getChildAt(i);
			if(tag.equals(textView.getText().toString())) {
				return textView;
			}
		}
		return null;
	}

	// the last child of fLayout0 is the input field and is not compared
	private boolean containsTag(String tag) {
		int tagCount = fLayout0.getChildCount();
		// The comparison is exact and case-sensitive. With only the input present, tagCount - 1 is
		// 0, so the loop is skipped and the result is false.
		for (int i = 0; i < tagCount - 1; i++) {
			TextView textView = (TextView)fLayout0.getChildAt(i);
			if(textView.getText().toString().equals(tag))
				return true;
		}
		return false;
	}

	/**
	 * Handles Enter in the input: the key-up event is consumed so that only key-down acts. Empty
	 * text or a duplicate of an existing tag shows a toast and keeps the text; otherwise the tag
	 * is inserted and the input cleared. Other keys return false so the EditText handles them
	 * normally.
	 */
	private View.OnKeyListener inputKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() != KeyEvent.ACTION_DOWN)
					return true;
				int tagCount = fLayout0.getChildCount();
				// The input is read as the last child, which is the one EditText created by
				// initTags.
				EditText editText = (EditText)fLayout0.getChildAt(tagCount - 1);
				String tag = editText.getText().toString();
				if(TextUtils.isEmpty(tag)) {
					AppUtils.showToast(EditFavoriteTagsActivity.this, AppUtils.getString3(EditFavoriteTagsActivity.this, R.string.alert_please_input_content));
					return true;
				}
				else if(containsTag(tag)){
					AppUtils.showToast(EditFavoriteTagsActivity.this, AppUtils.getString3(EditFavoriteTagsActivity.this, R.string.alert_please_input_not_same_content));
					return true;
				}

				AppUtils.hideKeyboard(v);

				// Index tagCount - 1 puts the new tag just before the input. For example, with two
				// tags plus the input (tagCount 3), it lands at index 2 and the input moves to
				// index 3.
				fLayout0.addView(createTagView(tag, 1, tagEditClickListener), tagCount - 1);
				editText.setText("");
				return true;
			}
			else {
				return false;
			}
		}
	};

	/**
	 * A first tap on a current tag selects it and deselects the others. A second tap on that same
	 * view removes it and deselects any suggestion with the same text.
	 */
	private View.OnClickListener tagEditClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are compared by reference, so another tag with equal text counts as a
			// different tag.
			if(selectedTag != null && selectedTag == v) {
				TextView suggestTagView = findSuggestedTag(selectedTag.getText().toString());
				if(suggestTagView != null) {
					setTagSelected(suggestTagView, false, false);
				}
				fLayout0.removeView(selectedTag);
			}
			else {
				int tagCount = fLayout0.getChildCount();
				for (int i = 0; i < tagCount; i++) {
					TextView textView = (TextView)fLayout0.getChildAt(i);
					// The input is skipped so it never takes the selected look.
					if(textView instanceof EditText)
						continue;

					if(v == textView)
						selectedTag = (TextView)v;
					setTagSelected(textView, (v == textView), true);
				}
			}
		}
	};

	/**
	 * Toggles a suggestion. If a current tag has the same text, excluding the trailing input, that
	 * tag is removed, the suggestion is deselected and selectedTag is cleared if it pointed there;
	 * otherwise the suggestion is filled and a new tag is inserted before the input.
	 */
	private View.OnClickListener suggestedTagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView textView = (TextView)v;
			String tag = textView.getText().toString();
			TextView tagView = null;

			int tagCount = fLayout0.getChildCount();
			for (int i = 0; i < tagCount - 1; i++) {
				tagView = (TextView)fLayout0.getChildAt(i);
				if(tagView.getText().toString().equals(tag))
					break;
				// tagView is reset on each pass so it stays null unless the loop breaks on a
				// match.
				tagView = null;
			}
			if(tagView != null) {
				setTagSelected(textView, false, false);
				fLayout0.removeView(tagView);
				if(selectedTag == tagView)
					selectedTag = null;
			}
			else {
				setTagSelected(textView, true, false);
				TextView newTagView = createTagView(tag, 1, tagEditClickListener);
				fLayout0.addView(newTagView, fLayout0.getChildCount() - 1);
			}
		}
	};

}
