/*
 * Base fragment for the app's screens. It reports page start and end to the Umeng analytics agent
 * under the subclass's simple name and tracks whether the fragment is resumed. It casts the host
 * to BaseActivity in onCreate and adds the current page title to every launched Intent under
 * "last_page_title". Subclasses also get helpers that show or hide the host's loading indicator
 * and read the title in the page's HeadView.
 */
package qz.cn.com.oa.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Description：fragment的基类
 */
public class BaseFragment extends com.pelvevik.util.fragment.BaseFragment {
    /**
     * True between onResume and onPause.
     */
    protected boolean isResumed = false;
    /**
     * Each subclass reports under its own simple class name, for example "AnnouncementFragment".
     */
    private String pageName = this.getClass().getSimpleName();
    protected BaseActivity baseActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; any other activity type makes this cast throw
        // ClassCastException.
        baseActivity = (BaseActivity) getActivity();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Analytics exceptions are caught and printed, so they never interrupt onResume or
        // onPause.
        try {
            MobclickAgent.onPageStart(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isResumed = false;
    }

    @Override
    public View createView(ViewGroup container) {
        return null;
    }

    /**
     * 获取页面标题
     */
    public String getHeadTitle(){
        // Returns "" when the view is not created yet or has no hv_head.
        View view = getView();
        if(view!=null){
            HeadView headView=(HeadView)view.findViewById(R.id.hv_head);
            if(headView!=null){
                TextView title=headView.getTv_title();
                String s=title.getText().toString();
                return s;
            }
        }
        return "";
    }

    @Override
    public void startActivity(Intent intent) {
        // Both launch methods add the current title, so the started screen receives it under
        // "last_page_title".
        intent.putExtra("last_page_title", AppUtils2.getPageTitle(this));
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("last_page_title", AppUtils2.getPageTitle(this));
        super.startActivityForResult(intent, requestCode);
    }

    protected void showLoading() {
        BaseActivity activity = (BaseActivity) getActivity();
        // getActivity() is null when the fragment is detached, and then nothing is shown.
        if (activity != null) {
            activity.showLoading();
        }
    }

    protected void hideLoading() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.dismissLoading();
        }
    }

}
