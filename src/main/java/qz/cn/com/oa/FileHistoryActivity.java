/*
 * Lists a conversation's file history in six tabs split by file type. Each tab is backed by its
 * own FileHistoryFragment, which a FragmentSwitcher creates from a string key. The key serves both
 * as the switcher's lookup name and, parsed as an integer, as the fragment's type argument, and
 * every fragment receives the target id from the intent. Selecting a tab maps its position to a
 * key, refreshes that fragment if it already exists and shows it. A download result refreshes the
 * all-files fragment plus the one for the downloaded file's type, and the header's right button
 * opens cloud file search for the same target.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.entity.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.FragmentSwitcher;
import qz.cn.com.oa.fragments.FileHistoryFragment;

public class FileHistoryActivity extends BaseActivity {

    @Bind(R.id.tab)
    CommonTabLayout tab;
    @Bind(R.id.hv_head)
    HeadView hv_head;
    /**
     * Keys follow file type codes, not tab order; "0" is the all-files list.
     */
    private FragmentSwitcher tabAdapter;
    private String[] tabTitles = null;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_history);
        ButterKnife.bind(this);
        // The id arrives under the key targerId; fragments receive it under that same key, while
        // the search screen gets it under targetId.
        targetId = getIntent().getStringExtra("targerId");

        tabAdapter = new FragmentSwitcher(getSupportFragmentManager(), R.id.llayout_fragments) {
            @Override
            public Fragment createFragment(String key) {
                FileHistoryFragment fileHistoryFragment = new FileHistoryFragment();
                Bundle bundle = new Bundle();
                // Every key passed to the switcher below is a digit string, so parseInt succeeds.
                bundle.putInt("type", Integer.parseInt(key));
                bundle.putString("targerId", targetId);
                fileHistoryFragment.setArguments(bundle);
                return fileHistoryFragment;
            }
        };

        // The all-files fragment is shown first, which matches tab 0.
        tabAdapter.showFragment("0");
        // Must be set before initReceiver, which builds the tabs from it; the tab-to-key mapping
        // also branches on its length.
        tabTitles = new String[]{"全部", "文档", "图片", "视频", "音频", "其它"};
        hv_head.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileHistoryActivity.this, SearchCloudFileActivity.class);
                intent.putExtra("targetId", targetId);
                startActivity(intent);
            }
        });
        initReceiver();
    }

    private void initReceiver() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            hv_head.setCenterText(title);
        }
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (String title1 : tabTitles) {
            // Each tab carries only a title; both icon ids are 0.
            mTabEntities.add(new TabEntity(title1, 0, 0));
        }
        tab.setTabData(mTabEntities);
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Map the tab position to the file type key of its fragment
                String key = null;
                // With six titles, tab 2 maps to key 1 and tab 1 to key 4, so tab order and type
                // codes differ. The five-title branch has no tab for key 1.
                if (tabTitles.length == 6) {
                    switch (position) {
                        case 0:
                            key = "0";
                            break;
                        case 1:
                            key = "4";
                            break;
                        case 2:
                            key = "1";
                            break;
                        case 3:
                            key = "2";
                            break;
                        case 4:
                            key = "3";
                            break;
                        case 5:
                            key = "5";
                            break;
                    }
                } else if (tabTitles.length == 5) {
                    switch (position) {
                        case 0:
                            key = "0";
                            break;
                        case 1:
                            key = "4";
                            break;
                        case 2:
                            key = "2";
                            break;
                        case 3:
                            key = "3";
                            break;
                        case 4:
                            key = "5";
                            break;
                    }
                }
                // An already created fragment is refreshed before it is shown again; showFragment
                // then brings the keyed fragment forward.
                FileHistoryFragment fragment = (FileHistoryFragment) tabAdapter.findFragment(key);
                if (fragment != null) {
                    fragment.refreshAdapter();
                }
                tabAdapter.showFragment(key);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, and only a successful download triggers refreshes.
        if (data != null) {
            boolean isDownLoadSuccess = data.getBooleanExtra("isDownLoadSuccess", false);
            if (isDownLoadSuccess) {
                // The all-files list is refreshed whatever the downloaded file's type.
                FileHistoryFragment allFragment = (FileHistoryFragment) tabAdapter.findFragment("0");
                if (allFragment != null) {
                    allFragment.refreshAdapter();
                }
                int type = data.getIntExtra("fileType", -1);
                String key = null;
                // Download file types map to tab keys: 0 to 4, 1 to 1, 2 to 3, 3 to 2, 4 to 5. A
                // missing type (default -1) or any other value refreshes only the all-files list.
                if (type == 0) {
                    key = "4";
                } else if (type == 1) {
                    key = "1";
                } else if (type == 2) {
                    key = "3";
                } else if (type == 3) {
                    key = "2";
                } else if (type == 4) {
                    key = "5";
                }
                if (key != null) {
                    FileHistoryFragment typeFragment = (FileHistoryFragment) tabAdapter.findFragment(key);
                    if (typeFragment != null) {
                        typeFragment.refreshAdapter();
                    }
                }
            }
        }
    }
}
