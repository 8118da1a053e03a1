/*
 * Searches the files stored under a target id taken from the launching intent. The search view
 * delivers a keyword through onValueSet, and searchFiles sends a GetFilesParam request. On success
 * it tags each returned HistoryFile with a type index and a thumbnail address, then showResults
 * installs a new adapter. A tapped row comes back through onIndexChanged as an index into the
 * files list, which each successful search replaces, and opens ShowFileActivity for that file.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.IndexChangeListener;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.HistoryFileSimpleAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import listener.ValueCallback;
import qz.cn.com.oa.model.HistoryFile;
import qz.cn.com.oa.model.params.GetFilesParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;

/**
 * 用于搜索云文件
 */
public class SearchCloudFileActivity extends BaseActivity implements IndexChangeListener, ValueCallback {
    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;

    /**
     * Read from the "targetId" extra in onCreate. It is null when the extra is absent and is
     * passed on unchanged to both the request and ShowFileActivity.
     */
    private String targetId=null;
    /**
     * Holds the last successful result; onIndexChanged indexes into it, so it must match the
     * adapter currently shown.
     */
    private ArrayList<HistoryFile> files;
    private FileTypes fileUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        ButterKnife.bind(this);
        // Makes this activity receive the entered keyword through onValueSet.
        searchView.setSureListener(this);
        initReceiver();
        registerOffsiteReceiver();
    }

    private void initReceiver() {
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
    }

    private void registerOffsiteReceiver() {
        fileUtil = FileTypes.getInstance(OAApplication.getInstance());
        empty_view.setAlert("输入关键字搜索");
        AppUtils2.showEmptyIcon(empty_view);
        // The empty view starts hidden with the prompt text already set; searchFiles switches it
        // to its loading state.
        empty_view.hide();

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // getDimension returns pixels as a float, which is truncated to int for the divider's left
        // inset.
        int marginLeft= (int) getResources().getDimension(R.dimen.divider_margin_left);
        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, marginLeft));
    }

    @Override
    public void onValueSet(Object value) {
        String keyword= (String) value;
        searchFiles(keyword);
    }

    /**
     * 搜索云文件
     *
     * @param keyword 关键字
     */
    public void searchFiles(String keyword) {
        empty_view.showLoading();
        GetFilesParam param = new GetFilesParam(targetId, 0, keyword);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    // The rows are cast to a HistoryFile list, and the loop below changes these
                    // items in place before they are displayed.
                    files = (ArrayList<HistoryFile>) response.getRows();

                    //根据文件类型加载缩略图
                    for (HistoryFile item : files) {
                        int type = FileTypes.getTypeIndex(item.getExtension());
                        String serviceName = item.getNewName();
                        String ext = item.getExtension();
                        //更新文件类型
                        item.setFileType(type);

                        //为图片加载缩略图地址
                        if (type == 1) {
                            String url = AppUtils2.toThumbUrl(serviceName + ext, 50);
                            item.setThumb(url);
                        } else if (type == 3) {
                            String url = AppUtils2.toResUrl(serviceName + ext);
                            item.setThumb(url);
                        }
                    }
                    showResults(files);
                } else {
                    // On failure only a toast is shown, and files and the adapter keep their
                    // previous values.
                    AppUtils.showToast(SearchCloudFileActivity.this, response != null ? response.getMsg() : "查询失败");
                }
            }

            @Override
            public void onError(int typeErr, String msg) {
                AppUtils.showToast(SearchCloudFileActivity.this, "查询失败");
            }
        });
    }


    public void showResults(ArrayList<HistoryFile> files) {
        // A new adapter is created for each search, with this activity as its click listener
        // receiving row indexes.
        HistoryFileSimpleAdapter adapter = new HistoryFileSimpleAdapter(this, files, fileUtil);
        adapter.setItemClickListener(this);
        recycler_view.setAdapter(adapter);

        // With results the empty view is hidden; with none it stays shown and its alert changes to
        // the no-data text.
        if (files.size() > 0) {
            empty_view.hide();
        } else {
            empty_view.setAlert(getString(R.string.no_search_data_alert));
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // The index refers to the list given to the current adapter, which is this same files
        // list.
        HistoryFile file = files.get(index);
        Intent intent = new Intent(this, ShowFileActivity.class);
        intent.putExtra("targetId", targetId);
        // The HistoryFile is put into the extra directly, so it must be Serializable or
        // Parcelable.
        intent.putExtra("item", file);
        startActivity(intent);
    }
}
