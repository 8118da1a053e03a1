/*
 * Shows a paged history of files fetched from the server, 20 per request, for one target when the
 * "targerId" argument is present or for all targets otherwise, filtered by the "type" argument.
 * Pull-down reloads from the start and pull-up appends after the rows already held. Loaded entries
 * are normalized in prepareFiles before being added. Tapping an entry opens its local copy if one
 * exists and otherwise starts ShowFileActivity. A long press offers to delete the local copy.
 * createRequestParam, createAdapter and prepareFiles are protected so subclasses can change the
 * request, adapter or preprocessing.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.listener.SizeChangeListener;

import java.io.File;
import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.ShowFileActivity;
import qz.cn.com.oa.adapter.HistoryFileAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.BottomSpaceDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.util.ListStateHelper;
import qz.cn.com.oa.dialog.ListButtonDialog;
import qz.cn.com.oa.model.HistoryFile;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.model.params.GetAllFilesParam;
import qz.cn.com.oa.model.params.GetFilesParam;

//文件历史记录
public class FileHistoryFragment extends BaseFragment implements IndexChangeListener,SizeChangeListener {
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    /**
     * Overwritten by the "type" argument; Bundle.getInt gives 0 when that key is absent.
     */
    private int fileType=-1;
    private FileTypes fileUtil=null;
    /**
     * Null selects all-files mode in createRequestParam, and onIndexChanged then takes the target
     * from each file's group id.
     */
    private String targetId;
    private SwipeOpenItemTouchHelper swipeHelper=null;
    private MyEmptyView emptyView=null;
    protected HistoryFileAdapter adapter=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewUtils.inflateView(container, R.layout.layout_refresh_recyclerview_both);
        ButterKnife.bind(this,view);
        // Must follow ButterKnife.bind because it touches refreshRecyclerView. It must precede
        // initView because createAdapter uses targetId and fileUtil.
        readArguments();
        initView();
        return view;
    }

    private void initView() {
        RecyclerView rv=refreshRecyclerView.getRefreshableView();
        // Lets notifyItemChanged after a deletion redraw the row without the default change
        // animation.
        ViewUtils.disableChangeAnimations(rv);
        int sapceHeight= ViewUtils.getDimensionPixels(baseActivity, R.dimen.space_height);
        rv.addItemDecoration(new BottomSpaceDecoration(baseActivity,sapceHeight));
        rv.setLayoutManager(new LinearLayoutManager(baseActivity));
        emptyView = new MyEmptyView(baseActivity);

        refreshRecyclerView.setEmptyView(emptyView);
        adapter=createAdapter(baseActivity);
        // The long-click listener is this fragment's onSizeChanged, which offers local deletion.
        adapter.setClickListener(FileHistoryFragment.this);
        adapter.setLongClickListener(FileHistoryFragment.this);
        rv.setAdapter(adapter);
        swipeHelper=new SwipeOpenItemTouchHelper(new SwipeOpenItemTouchHelper.SwipeConfig(16));
        swipeHelper.attachToRecyclerView(rv);
        swipeHelper.setCloseOnAction(true);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFiles(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFiles(false);
            }
        });
        // Initial load, treated as a refresh so skip starts at 0.
        loadFiles(true);
    }

    public void loadFiles(final boolean refresh) {
        // A null parameter skips the request entirely, leaving the list and the refresh indicator
        // untouched.
        BasePageParam param=createRequestParam();
        if(param!=null) {
            if (refresh) {
                param.setSkip(0);
            } else {
                // Paging by the current row count: with 40 rows loaded, the next request skips 40
                // and asks for 20 more.
                param.setSkip(adapter.getCount());
            }
            AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
                @Override
                public void onSuccess(BaseModel returnValue) {
                    // A positive flag means success; otherwise the server message is shown as a
                    // toast.
                    if (returnValue.getFlag() > 0) {
                        ArrayList<HistoryFile> files = (ArrayList<HistoryFile>) returnValue.getRows();

                        if (files != null) {
                            if (refresh) {
                                // The adapter is cleared only after a successful refresh, so a
                                // failed refresh keeps the old rows.
                                adapter.clear();
                            }
                            prepareFiles(files);
                            adapter.addItems(files);
                            refreshAdapter();
                        }
                        // Runs even when rows is null, so the list state is updated whether or not
                        // files arrived.
                        updateLoadState(true);
                    } else {
                        AppUtils.showToast(baseActivity, returnValue.getMsg());
                        updateLoadState(false);
                    }
                }
                @Override
                public void onError(int errCode, final String msg) {
                    updateLoadState(false);
                }
            });
        }
    }

    /**
     *准备加载好的文件
     */
    protected void prepareFiles(ArrayList<HistoryFile> files) {
        // Rewrites slashes in addTime to dashes (for example "a/b/c" becomes "a-b-c") and stores
        // the file's type index. For type index 1 it also builds a thumbnail URL from newName plus
        // extension with size 50.
        for(HistoryFile f:files){
            String addTime=f.getAddTime();
            addTime = addTime.replaceAll("[/]", "-");
            f.setAddTime(addTime);
            int type=fileUtil.getTypeIndex(f.getExtension());
            String newName=f.getNewName();
            String extension=f.getExtension();
            f.setFileType(type);
            if(type==1){
                f.setThumb(AppUtils2.toThumbUrl(newName+extension,50));
            }
        }
    }
    public void updateLoadState(boolean load) {
        // Hands the current items and whether the request succeeded to ListStateHelper, which
        // updates the list and empty view.
        ListStateHelper.showListState(refreshRecyclerView,emptyView,adapter.getItems(),load);
    }



    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void readArguments(){
        Bundle bundle= getArguments();
        fileType=bundle.getInt("type");
        // Callers must supply the target under this exact key; if it is absent the value is null
        // and all-files mode is used.
        targetId=bundle.getString("targerId");
        fileUtil=FileTypes.getInstance(baseActivity);
        refreshRecyclerView.getRefreshableView().setHasFixedSize(true);

    }

    /**
     * 创建分页请求参数
     */
    protected BasePageParam createRequestParam(){
        // Both request types ask for pages of 20 and carry fileType; only GetFilesParam gets a
        // target.
        if(targetId!=null){
            return new GetFilesParam(20,targetId,fileType);
        }else {
            return new GetAllFilesParam(20,null,fileType);
        }
    }
    /**
     * 创建列表适配器
     */
    protected HistoryFileAdapter createAdapter(Context context){
        return new HistoryFileAdapter(context,targetId,fileUtil);
    }
    @Override
    public void onIndexChanged(int position) {
        swipeHelper.closeOpenItems();
        HistoryFile file=adapter.getItem(position);
        String filePath;
        // Type 1 files are stored under newName plus extension, and other files under oldName with
        // newName as the last argument. onSizeChanged builds the same path, so the two must stay
        // in step.
        if(file.getFileType()==1){
            String name=file.getNewName();
            String ext=file.getExtension();
            filePath= AppUtils2.buildFilePath(baseActivity,name+ext,targetId,"");
        }else{
            filePath= AppUtils2.buildFilePath(baseActivity,file.getOldName(),targetId,file.getNewName());
        }
        File file2=new File(filePath);
        if(file2.exists()){
            fileUtil.openFile(baseActivity,filePath);
        }else{
            Intent intent=new Intent(getActivity(),ShowFileActivity.class);
            if(targetId!=null){
                intent.putExtra("targetId",targetId);
            }else{
                // In all-files mode the file's own group id stands in as the target for the
                // viewer.
                intent.putExtra("targetId",file.getGroupID());
            }
            intent.putExtra("item",file);
            // Started from the activity, so the 1111 result is delivered to the activity's
            // onActivityResult.
            getActivity().startActivityForResult(intent,1111);
        }

    }

    @Override
    public void onSizeChanged(int size, final int position) {
        swipeHelper.closeOpenItems();
        final HistoryFile file=adapter.getItem(position);
        final ListButtonDialog dialog=new ListButtonDialog(getActivity(),new String[]{"从本机设备中删除"});
        dialog.setListener(new PositionCallback() {
            @Override
            public void onPositionChanged(int position2) {
                if(position2==0){
                    String filePath;
                    if(file.getFileType()==1){
                        String name=file.getNewName();
                        String ext=file.getExtension();
                        filePath= AppUtils2.buildFilePath(baseActivity,name+ext,targetId,"");
                    }else{
                        filePath= AppUtils2.buildFilePath(baseActivity,file.getOldName(),targetId,file.getNewName());
                    }
                    File file2=new File(filePath);
                    // The result of delete is ignored; notifyItemChanged then re-binds the row
                    // after the local copy is removed.
                    file2.delete();
                    adapter.notifyItemChanged(position);
                }
                // The dialog closes whichever option is chosen.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
