/*
 * Pages through several server images, one ShowImageFragment per URL. The Intent supplies the URL
 * list, a target id and the starting index. onCreate reads these before building the pager
 * adapter, because the adapter's getItem and getCount read imageUrls and targetId.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.fragments.ShowImageFragment;

/**
 * 多图片预览
 */
public class ShowImageListActivity extends BaseActivity {
    @Bind(R.id.vp_list)
    ViewPager vp_list;
    //要被预览的图片地址
    private ArrayList<String> imageUrls;
    //图片所属目标的ID
    private String targetId;
    //默认显示的索引
    private int initPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        // Binding must precede registerOffsiteReceiver, which calls setAdapter on vp_list.
        ButterKnife.bind(this);
        // Must run before the adapter is created, because getCount reads imageUrls. The "imgUrls"
        // extra is required; without it imageUrls stays null.
        initReceiver();
        registerOffsiteReceiver();
    }

    private void initReceiver() {
        imageUrls = getIntent().getStringArrayListExtra("imgUrls");
        targetId = getIntent().getStringExtra("targetId");
        initPosition = getIntent().getIntExtra("initPosition", 0);
    }

    private void registerOffsiteReceiver() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built for each requested position. Its arguments carry the URL
                // under "serverName", the same key ShowImageFromServerActivity.start uses, plus
                // the shared targetId.
                ShowImageFragment showImageFragment = new ShowImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString("serverName", imageUrls.get(position));
                bundle.putString("targetId", targetId);
                showImageFragment.setArguments(bundle);
                return showImageFragment;
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }
        };
        vp_list.setAdapter(adapter);
        // Opens on the requested page; for example, initPosition 2 with five URLs shows the third
        // image first.
        vp_list.setCurrentItem(initPosition);
    }
}
