/*
 * Hosts one fragment under a header view, both chosen by the launching intent. createArguments
 * builds a bundle with a title resource id and a fragment class, and start launches this activity
 * with that bundle. onCreate reads the same two keys back: it shows the title, then creates the
 * fragment by reflection and places it in the content layout, passing the intent's extras as the
 * fragment's arguments.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.ReflectUtils;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.FragmentSwitcher;

/**
 * 带标题的Fragement
 */
public class WithHeadFragmentActivity extends BaseActivity {

    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.llayout_fragment_content)
    LinearLayout llayout_fragment_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_head);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            int titleId = intent.getIntExtra("title", 0);
            // getIntExtra returns 0 when the key is absent, so a title is set only for a positive
            // resource id.
            if (titleId > 0) {
                hv_head.setCenterText(titleId);
            }
            // The key must be spelled exactly as in createArguments; without a class, only the
            // header is shown.
            final Class fragmentClass = (Class) intent.getSerializableExtra("fragemntClass");
            if(fragmentClass!=null){
                FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.llayout_fragment_content) {
                    @Override
                    public Fragment createFragment(String fragmentTag) {
                        Fragment fragment = (Fragment) ReflectUtils.newInstance2(fragmentClass);
                        // The fragment receives every intent extra as its arguments, including the
                        // title and class entries.
                        fragment.setArguments(WithHeadFragmentActivity.this.getIntent().getExtras());
                        return fragment;
                    }

                };
                fragmentSwitcher.showFragment("");
            }
        }

    }

    public static void start(Context context, Bundle bundle) {
        ActivityLauncher.startActivity(context, WithHeadFragmentActivity.class, bundle);
    }

    /**
     * @param titleId       标题
     */
    public static Bundle createArguments(int titleId, Class<?> fragmentClass) {
        Bundle arguments = new Bundle();
        arguments.putInt("title", titleId);
        // This key must stay identical to the one read in onCreate.
        arguments.putSerializable("fragemntClass", fragmentClass);
        return arguments;
    }
}
