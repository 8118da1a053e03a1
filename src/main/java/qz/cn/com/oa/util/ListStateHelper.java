/*
 * Finishes a pull-to-refresh cycle and sets the empty view from the loaded list. A null or empty
 * list shows a no-data or a load-failed alert depending on isEmptyResult, and a list with any item
 * hides the view.
 */
package qz.cn.com.oa.util;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;

public class ListStateHelper {

    public static void showListState(PullToRefreshBase<?> pullToRefreshBase,
            MyEmptyView emptyView, ArrayList<?> listData, boolean isEmptyResult) {
        pullToRefreshBase.onRefreshComplete();
        if (listData == null || listData.size() == 0) {
            if (isEmptyResult) {
                emptyView.setAlert(R.string.no_data_alert);
            } else {
                emptyView.setAlert(R.string.get_data_fail);
            }
        } else {
            emptyView.hide();
        }
    }

}
