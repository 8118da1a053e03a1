/*
 * Shows a four-page swipeable guide of images, with a finish button that appears only on the last
 * page. The "userguide" preference decides between two modes. Before it is set, the header is
 * hidden, and finishing routes to MainActivity when login data exists or to LoginActivity
 * otherwise, then sets the flag. Once it is set, the header is shown on a primary-colored top bar
 * and finishing just closes the screen. GuidePagerAdapter creates an ImageView for each page and
 * hands it to BitmapLoader when the pager discards it.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ScreenUtils;
import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.util.BitmapLoader;
import qz.cn.com.oa.util.PrefUtils;

public class UserGuideActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager view_pager;
    @Bind(R.id.tv_goto)
    ImageView tv_goto;
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.llayout_top)
    LinearLayout llayout_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setTranslucentStatus(this);
        // Both branches inflate and bind the same layout; only the header visibility and the top
        // bar color differ.
        if (PrefUtils.getBoolean(this, "userguide")) {
            setContentView(R.layout.activity_user_guide);
            ButterKnife.bind(this);
            hv_head.setVisibility(View.VISIBLE);
            llayout_top.setBackgroundColor(ViewUtils.getColorCompat(activity, R.color.colorPrimary));
        } else {
            setContentView(R.layout.activity_user_guide);
            ButterKnife.bind(this);
            hv_head.setVisibility(View.GONE);
        }
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 3 is the last of the four pages, so the button appears only there.
                if (position == 3) {
                    tv_goto.setVisibility(View.VISIBLE);
                } else {
                    tv_goto.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefUtils.getBoolean(UserGuideActivity.this, "userguide")) {
                    Intent intent = null;
                    LoginRes loginData = OAApplication.getInstance().getLoginData();
                    if (loginData != null) {
                        intent = new Intent(UserGuideActivity.this, MainActivity.class);
                    } else {
                        intent = new Intent(UserGuideActivity.this, LoginActivity.class);
                    }
                    startActivity(intent);
                    // The flag is written after the next screen starts, so later launches take the
                    // plain finish path.
                    PrefUtils.putBoolean(UserGuideActivity.this, "userguide", true);
                }
                finish();
            }
        });
        pagerAdapter = new GuidePagerAdapter();
        view_pager.setAdapter(pagerAdapter);

    }

    private GuidePagerAdapter pagerAdapter;

    class GuidePagerAdapter extends PagerAdapter {
        int[] guideImages = new int[]{R.drawable.lead_1, R.drawable.lead_2, R.drawable.lead_3, R.drawable.lead_4};

        @Override
        public int getCount() {
            // Fixed at 4 to match guideImages, which instantiateItem indexes by position, so the
            // two must stay the same length.
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(UserGuideActivity.this);
            BitmapLoader.setImageFromResource(imageView, guideImages[position]);
            imageView.setBackgroundColor(Color.WHITE);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Pairs with instantiateItem: each page view added there is removed here and then
            // passed to BitmapLoader.recycleImageView.
            BitmapLoader.recycleImageView((ImageView) object);
        }
    }
}
