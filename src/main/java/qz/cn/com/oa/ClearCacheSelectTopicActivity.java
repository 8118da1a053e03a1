/*
 * Lets the user pick groups whose media folders should be deleted. The base activity hosts a
 * ClearCacheSelectTopicFragment that holds the list, and this class adds a summary header above it
 * with select-all, a selected-size line and a delete bar. The activity reaches the fragment
 * through getCurrentFragment and skips the action when none is present. calculateSelectedSize,
 * showSelectedSize and updateDeleteVisibility are public entry points for updating the size line
 * and the delete bar. Sizing and deletion run as AsyncTasks on the application's thread pool;
 * after a deletion the fragment reloads its data and a success toast appears.
 */
package qz.cn.com.oa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevik.util.FileUtil;
import com.pelvevik.util.LayoutParamsUtils;
import com.pelvevik.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileTypes;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.fragments.BaseFragment;
import qz.cn.com.oa.fragments.ClearCacheSelectTopicFragment;

/**
 * 清除缓存选择讨论组界面
 */
public class ClearCacheSelectTopicActivity extends BaseFragmentActivity
        implements View.OnClickListener
{
    /**
     * Header views found in initSummaryView; they stay null until onCreate has run it.
     */
    TextView selectAllText;
    TextView summaryText;
    TextView deleteText;
    RelativeLayout deleteLayout;

    @Override
    protected
    void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The header is built after super.onCreate, which must already have set up lLayoutContent,
        // and before resetSummary, which writes into summaryText.
        initSummaryView();
        setHeadTitleRes( R.string.clear_cache_title );
        resetSummary();
    }

    private
    void resetSummary() {
        // Starts the summary at zero bytes until a selection is reported.
        showSelectedSize( 0 );
    }

    private
    void initSummaryView() {
        View headView = ViewUtils.inflateFromContext( activity, R.layout.layout_clear_cache_select_topic_summary );
        selectAllText = ( TextView ) headView.findViewById( R.id.tvSelectAll );
        summaryText = ( TextView ) headView.findViewById( R.id.tvSummary );
        deleteText = ( TextView ) headView.findViewById( R.id.tvDelete );
        deleteLayout = ( RelativeLayout ) headView.findViewById( R.id.rLayoutDelete );

        deleteText.setOnClickListener( this );
        selectAllText.setOnClickListener( this );

        // The header is appended to the inherited lLayoutContent container, using the layout
        // params that LayoutParamsUtils creates.
        lLayoutContent.addView( headView, LayoutParamsUtils.createLinearLayoutParams() );
    }


    @Override
    protected
    BaseFragment createFragment() {
        return new ClearCacheSelectTopicFragment();
    }

    @Override
    public
    void onClick( View v ) {
        ClearCacheSelectTopicFragment currentFragment;
        switch ( v.getId() ) {
            case R.id.tvSelectAll:
                // Select-all is passed to the fragment, which owns the selection; nothing happens
                // if there is no current fragment.
                currentFragment = ( ClearCacheSelectTopicFragment ) getCurrentFragment();
                if ( currentFragment != null ) {
                    currentFragment.selectAll();
                }
                break;
            case R.id.tvDelete:
                final ButtonDialog buttonDialog = new ButtonDialog( activity );
                buttonDialog.setContentRes( R.string.clear_cache_select_topic_clear_alert );
                buttonDialog.setSureListener( new View.OnClickListener() {
                    @Override
                    public
                    void onClick( View v ) {
                        deleteSelectedTopics();
                        buttonDialog.dismiss();
                    }
                } );
                buttonDialog.show();
                break;
        }
    }


    public
    void deleteSelectedTopics() {
        ClearCacheSelectTopicFragment currentFragment = ( ClearCacheSelectTopicFragment ) getCurrentFragment();
        if ( currentFragment != null ) {
            // The IDs are read when the user confirms, and the background task iterates over this
            // list.
            ArrayList<String> selectedIds = currentFragment.getSelectedIds();
            deleteSelectedCaches( selectedIds );
        }
    }

    private
    void deleteSelectedCaches( final ArrayList<String> selectedIds ) {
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
                for ( String id : selectedIds ) {
                    // Each ID is resolved to its media folder through getMediaDir, and that folder
                    // is removed with all its contents; stored messages are not touched here.
                    String mediaDir = AppUtils2.getMediaDir( activity, id, false );
                    FileUtil.deleteRecursively( new File( mediaDir ) );
                }
                return null;
            }

            protected
            void onDeleteFinished( String deleteRecursively ) {
                super.onPostExecute( deleteRecursively );
                // The fragment reloads its data once the files are gone, and then the success
                // toast is shown.
                refreshFragment();
                AppUtils.showToastRes( activity, R.string.clear_cache_delete_success );
            }
        }.executeOnExecutor( OAApplication.getInstance().getThreadPool() );
    }

    private
    void refreshFragment() {
        ClearCacheSelectTopicFragment currentFragment = ( ClearCacheSelectTopicFragment ) getCurrentFragment();
        if ( currentFragment != null ) {
            currentFragment.loadData();
        }
    }

    public
    void calculateSelectedSize( final ArrayList<String> ids ) {
        computeSelectedSize( ids );
    }

    private
    void computeSelectedSize( final ArrayList<String> selectedIds ) {
        new AsyncTask<String, Void, Long>() {
            @Override
            protected
            Long doInBackground( String... params ) {
                return computeSize( params );
            }

            @Override
            protected
            void onPostExecute( Long computeSize ) {
                onSizeComputed( computeSize );
            }

            protected
            Long computeSize( String... params ) {
                long computeSize = 0;
                // The root folder is looked up once; when it comes back empty, no ID is sized and
                // the result stays 0.
                String mediaRootDir = AppUtils2.getMediaRootDir( activity, false );
                if ( TextUtils.isEmpty( mediaRootDir ) == false ) {
                    for ( String id : selectedIds ) {
                        // Each folder path is the root joined with the group ID by a separator;
                        // e.g. two IDs whose folders hold 300 and 700 bytes sum to 1,000.
                        String mediaDir = FileUtil.joinPathWithSeparator( mediaRootDir, id );
                        computeSize += FileUtil.calculateSize( new File( mediaDir ) );
                    }
                }
                return computeSize;
            }

            protected
            void onSizeComputed( Long computeSize ) {
                super.onPostExecute( computeSize );
                showSelectedSize( computeSize );
            }
        }.executeOnExecutor( OAApplication.getInstance().getThreadPool() );
    }

    public
    void showSelectedSize( long size ) {
        // The byte count is formatted and inserted into the string resource's template with
        // String.format, so that template needs one string placeholder.
        String formatSize = FileTypes.formatSize( size );
        String string = ViewUtils.getStringRes( activity, R.string.clear_cache_size );
        summaryText.setText( String.format( string, formatSize ) );
    }

    public
    void updateDeleteVisibility( int size ) {
        // The bar is shown for any positive count and hidden with GONE otherwise; e.g. a count of
        // 0 hides it and removes it from the layout.
        if ( size > 0 ) {
            deleteLayout.setVisibility( View.VISIBLE );
        } else {
            deleteLayout.setVisibility( View.GONE );
        }
    }

}
