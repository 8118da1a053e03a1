/*
 * Shows the user's earlier external-contact additions as a refreshable list under a fixed "add
 * history" title. The base RefreshListFragment calls createParam for the request and createAdapter
 * to build the rows, which use the same adapter as the contact search screen.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.SearchExternalContactAdapter;
import qz.cn.com.oa.model.SearchExternalContactItem;
import qz.cn.com.oa.model.params.AddExternalContactHistoryParam;
import qz.cn.com.oa.model.params.BaseHttpParam;

public class AddExternalContactHistoryListFragment extends
        RefreshListFragment<SearchExternalContactItem>
        implements View.OnClickListener {

    /**
     * The base hands over an untyped list; it is treated as a list of SearchExternalContactItem.
     */
    @Override
    protected RecyclerView.Adapter createAdapter(final Context context,
                                               final ArrayList datas) {
        return createHistoryAdapter(context, (ArrayList<SearchExternalContactItem>) datas);
    }

    @Override
    protected void initViews() {
        // The title is inflated against the content layout and added as header 0, so it sits above
        // the first list item.
        final View titleView = ViewUtils.inflateView(getContentLayout(), R.layout.layout_list_title_with_white_bottom);
        final TextView letterView = (TextView) titleView
                .findViewById(R.id.tv_letter);
        letterView.setText(R.string.add_history);
        addHeaderView(0, titleView);
    }

    /**
     * Protected so subclasses can supply another adapter for the same data.
     */
    protected BaseRecyclerAdapter createHistoryAdapter(final Context context,
                                                       final ArrayList<SearchExternalContactItem> datas) {
        return new SearchExternalContactAdapter(context, datas);
    }

    /**
     * A new history parameter object is returned on each call; it carries no search text.
     */
    @Override
    protected BaseHttpParam createParam() {
        return new AddExternalContactHistoryParam();
    }

    /**
     * Click handler with no behavior; clicks on this fragment's views do nothing.
     */
    @Override
    public void onClick(final View v) {
    }
}
