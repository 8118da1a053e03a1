/*
 * Shows how much space the app's media folders use and offers three actions: wipe every media
 * folder, open ClearCacheSelectTopicActivity to pick groups, or wipe the folders and stored
 * messages of groups the server reports as dismissed. Sizing and deleting run as AsyncTasks on the
 * application's shared thread pool, and their results come back on the main thread. Each wipe is
 * first confirmed through a ButtonDialog and ends by toasting success and recomputing the size.
 * onResume also recomputes it, so the label reflects changes made on the selection screen.
 */
package qz.cn.com.oa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.FileUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.io.File;
import java.util.ArrayList;

import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.TopicItem;
import qz.cn.com.oa.model.params.DismissGroupParam;

/**
 * 清除缓存界面
 */
public class ClearCacheActivity extends BaseActivity implements View.OnClickListener
{

    @Bind(R.id.tvCacheSize)
    TextView tvCacheSize;
    @Bind(R.id.tvClearAllCache)
    TextView tvClearAllCache;
    @Bind(R.id.tvManageAllCache)
    TextView tvManageAllCache;
    @Bind(R.id.tvClearAllDismissTopicCache)
    TextView tvClearAllDismissTopicCache;

    @Override
    protected
    void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_clear_cache );
        ButterKnife.bind( this );
        // Listeners are attached after ButterKnife.bind because the TextView fields are null until
        // binding fills them.
        bindClickListeners();
    }

    @Override
    protected
    void onResume() {
        super.onResume();
        // The size is recomputed on every resume, not once in onCreate, so returning from the
        // selection screen shows the size after its deletions.
        refreshCacheSize();
    }

    private
    void refreshCacheSize() {
        loadCacheSize();
    }

    private
    void loadCacheSize() {
        // The task is started without arguments, so params is an empty array and is ignored; the
        // folder walk runs on a pool thread and only the label update runs on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected
            String doInBackground( String... params ) {
                return computeCacheSize( params );
            }

            @Override
            protected
            void onPostExecute( String computeCacheSize ) {
                showCacheSize( computeCacheSize );
            }

            protected
            String computeCacheSize( String... params ) {
                // Folder sizes are summed in a long and formatted once at the end; e.g. folders of
                // 1,000 and 2,000 bytes give a single formatted value for 3,000 bytes.
                long size = 0;
                for ( File file : AppUtils2.listMediaDirs( activity ) ) {
                    size += FileUtil.calculateSize( file );
                }
                return FileTypes.formatSize( size );
            }

            protected
            void showCacheSize( String computeCacheSize ) {
                super.onPostExecute( computeCacheSize );
                // An empty formatted value leaves the previous label text in place.
                if ( !TextUtils.isEmpty( computeCacheSize ) ) {
                    tvCacheSize.setText( computeCacheSize );
                }
            }
        }.executeOnExecutor( OAApplication.getInstance().getThreadPool() );
    }

    private
    void clearCache() {
        new AsyncTask<String, Void, String>() {
            @Override
                     protected
                     String doInBackground( String... params ) {
                return deleteCaches( params );
            }

            @Override
                     protected
                     void onPostExecute( String deleteCaches ) {
                onDeleteFinished( deleteCaches );
            }

            protected
            String deleteCaches( String... params ) {
                // Each media folder is removed along with everything inside it; the task returns
                // null because onPostExecute needs to know only that it finished, not a value.
                for ( File file : AppUtils2.listMediaDirs( activity ) ) {
                    FileUtil.deleteRecursively( file );
                }
                return null;
            }

            protected
            void onDeleteFinished( String deleteRecursively ) {
                super.onPostExecute( deleteRecursively );
                AppUtils.showToastRes( activity, R.string.clear_cache_delete_success );
                // Starts a fresh size task after the deletion finishes, so the label shows the
                // space that remains.
                loadCacheSize();
            }
        }.executeOnExecutor( OAApplication.getInstance().getThreadPool() );
    }

    private
    void bindClickListeners() {
        tvClearAllCache.setOnClickListener( this );
        tvManageAllCache.setOnClickListener( this );
        tvClearAllDismissTopicCache.setOnClickListener( this );
    }

    @Override
    public
    void onClick( View v ) {
        // Declared final once but assigned separately in each dialog case, so the sure listener
        // can capture it and dismiss its own dialog.
        final ButtonDialog buttonDialog;
        switch ( v.getId() ) {
            case R.id.tvClearAllCache:
                buttonDialog = new ButtonDialog( activity );
                buttonDialog.setContentRes( R.string.clear_cache_all_topic_clear_alert );
                buttonDialog.setSureListener( new View.OnClickListener() {
                    @Override
                    public
                    void onClick( View v ) {
                        // The wipe runs in the background, and the dialog closes at once without
                        // waiting for it.
                        clearCache();
                        buttonDialog.dismiss();
                    }
                } );
                buttonDialog.show();
                return;
            case R.id.tvManageAllCache:
                // Opens the selection screen directly, with an empty extras bundle and no
                // confirmation.
                AppUtils.startActivityWithExtras( activity, ClearCacheSelectTopicActivity.class, new Bundle() );
                return;
            case R.id.tvClearAllDismissTopicCache:
                buttonDialog = new ButtonDialog( activity );
                buttonDialog.setContentRes( R.string.clear_cache_dismiss_topic_clear_alert );
                buttonDialog.setSureListener( new View.OnClickListener() {
                    @Override
                    public
                    void onClick( View v ) {
                        clearDismissedTopicCaches();
                        buttonDialog.dismiss();
                    }
                } );
                buttonDialog.show();
                return;
        }
    }

    public
    void clearDismissedTopicCaches() {
        // Asks the server which groups are dismissed; local deletion starts only from onSuccess,
        // using the returned rows.
        DismissGroupParam dismissGroupParam = new DismissGroupParam();
        AppUtils2.sendRequest( activity, dismissGroupParam, new HttpCallback() {
            @Override
            public
            void onSuccess( BaseModel vo ) {
                // A positive flag means rows holds the dismissed groups as TopicItem entries;
                // otherwise the server's message is shown and nothing is deleted.
                if ( vo.getFlag() > 0 ) {
                    ArrayList<TopicItem> list = ( ArrayList<TopicItem> ) vo.getRows();
                    clearTopicCaches( list );
                } else {
                    AppUtils.showToast( activity, vo.getMsg() );
                }
            }

            @Override
            public
            void onError( int statusCode, String content ) {
                AppUtils.showToastRes( activity, R.string.clear_cache_get_dismiss_topic_fail );
            }
        } );
    }

    private
    void clearTopicCaches( final ArrayList<TopicItem> list ) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected
            String doInBackground( String... params ) {
                return deleteTopicCaches( params );
            }

            @Override
            protected
            void onPostExecute( String deleteTopicCaches ) {
                onDeleteFinished( deleteTopicCaches );
            }

            protected
            String deleteTopicCaches( String... params ) {
                // For each dismissed group, both its media folder and its stored messages are
                // removed, keyed by the group's ID.
                for ( TopicItem topic : list ) {
                    String groupID = topic.getGroupID();
                    String mediaDir = AppUtils2.getMediaDir( activity, groupID, false );
                    FileUtil.deleteRecursively( new File( mediaDir ) );
                    AppUtils2.deleteGroupMessages( groupID );
                }
                return null;
            }

            protected
            void onDeleteFinished( String deleteRecursively ) {
                super.onPostExecute( deleteRecursively );
                AppUtils.showToastRes( activity, R.string.clear_cache_delete_success );
                loadCacheSize();
            }
        }.executeOnExecutor( OAApplication.getInstance().getThreadPool() );
    }

}
