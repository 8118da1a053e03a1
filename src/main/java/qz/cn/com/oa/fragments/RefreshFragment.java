/*
 * Fragment that inflates fragment_refresh_layout and returns it, with no view binding or data
 * loading.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

/**
 * 用于需要下拉刷新的界面
 */
public class RefreshFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = ViewUtils.inflateView(container, R.layout.fragment_refresh_layout);


        return contentView;
    }

}
