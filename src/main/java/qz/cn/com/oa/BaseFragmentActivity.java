package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ReflectUtils;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.FragmentSwitcher;
import qz.cn.com.oa.fragments.BaseFragment;

/**
 * 包含Fragment的基类Activity
 */
public class BaseFragmentActivity extends BaseActivity {
    /**
     * Every subclass layout must provide hv_head and lLayoutContent.
     */
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.lLayoutContent)
    LinearLayout lLayoutContent;
    private FragmentSwitcher fragmentSwitcher = null;
    private Class<?> fragmentClass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_fragment);
        ButterKnife.bind(this);
        initFragment();
    }

    /**
     * Creates the fragment reflectively from fragmentClass and hands it all intent extras as
     * arguments. The "fragmentClass" extra must name a BaseFragment subclass.
     */
    protected BaseFragment createFragment() {
        BaseFragment fragment = (BaseFragment) ReflectUtils.newInstance2(fragmentClass);
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    protected void initFragment() {
        fragmentClass = (Class<?>) getIntent().getSerializableExtra("fragmentClass");
        // The "title" extra is a string resource id. It defaults to an empty string resource.
        setHeadTitleRes(getIntent().getIntExtra("title", R.string.app_empty_string));
        // Uses the single tag "fragment". getCurrentFragment looks up the same tag.
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.lLayoutContentFragment) {
            @Override
            public Fragment createFragment(String tag) {
                return BaseFragmentActivity.this.createFragment();
            }
        };
        fragmentSwitcher.showFragment("fragment");
    }

    public void setHeadTitleRes(int titleRes) {
        hv_head.setCenterText(titleRes);
    }

    public HeadView getHeadView() {
        return hv_head;
    }

    protected Fragment getCurrentFragment() {
        return fragmentSwitcher.findFragment("fragment");
    }
}
