/*
 * Lets the user search external contacts by phone number and invite a result. A numeric SearchView
 * header feeds the keyword into createParam, and confirming the search refreshes the list. The
 * adapter reports a tapped row back through onSizeChanged, which sends an invite and, on success,
 * marks that row as invited in place and redraws the list.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.SizeChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.SearchExternalContactAdapter;
import qz.cn.com.oa.component.SearchView;
import listener.ValueCallback;
import qz.cn.com.oa.model.SearchExternalContactItem;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.InviteExternalContactParam;
import qz.cn.com.oa.model.params.SearchExternalContactParam;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Implements SizeChangeListener only as the adapter's selection callback and ValueCallback as the
 * search view's confirm callback.
 */
public class AddExternalContactListFragment extends
        RefreshListFragment<SearchExternalContactItem> implements
        SizeChangeListener, ValueCallback {

    /**
     * Created in initViews; null before then, which createParam allows for.
     */
    private SearchView searchView;

    @Override
    protected RecyclerView.Adapter createAdapter(final Context context,
                                               final ArrayList datas) {
        return createSearchAdapter(context, (ArrayList<SearchExternalContactItem>) datas);
    }

    @Override
    protected void initViews() {
        searchView = new SearchView(baseActivity);
        // Numeric input, matching the phone-number prompt set below.
        searchView.setInputType(InputType.TYPE_CLASS_NUMBER);
        searchView.setSureListener(this);
        searchView.setupImeSearch();
        searchView.setAlert(R.string.alert_please_input_phone);
        addHeaderView(0, searchView);
        // Called after the header is added, so the empty state accounts for the search box.
        updateEmptyView();
    }

    /**
     * Registers this fragment as the select listener, so row taps reach onSizeChanged.
     */
    protected BaseRecyclerAdapter createSearchAdapter(final Context context,
                                                             final ArrayList<SearchExternalContactItem> datas) {
        final SearchExternalContactAdapter adapter = new SearchExternalContactAdapter(context, datas);
        adapter.setSelectListener(this);
        return adapter;
    }

    @Override
    protected BaseHttpParam createParam() {
        String keyword = null;
        if (searchView != null) {
            keyword = searchView.getSearchText();
        }
        // An empty or missing keyword yields null instead of a search parameter, e.g. "" → null,
        // "138" → a search for "138".
        return TextUtils.isEmpty(keyword) ? null : new SearchExternalContactParam(keyword);
    }

    /**
     * The search view's confirm action arrives here; the value is ignored and the list refresh
     * uses the current search text.
     */
    @Override
    public void onValueSet(final Object value) {
        refreshData();
    }

    /**
     * The h argument is taken as the position of the tapped item; w is not used.
     */
    @Override
    public void onSizeChanged(final int w, final int h) {
        int position = h;
        final SearchExternalContactItem item = getItem(position);
        inviteContact(item);
    }

    /**
     * Every flag, including -2001 and -2004, finishes the refresh with true.
     */
    @Override
    protected void onRequestFailed(final int flag) {
        if (flag == -2001) {
            setRefreshComplete(true);
        } else if (flag == -2004) {
            setRefreshComplete(true);
        } else {
            setRefreshComplete(true);
        }
    }

    /**
     * The invite is sent by the item's ID; the item object itself is updated on success, so no
     * reload is needed.
     */
    private void inviteContact(final SearchExternalContactItem item) {
        InviteExternalContactParam param = new InviteExternalContactParam(item.getID());
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model.getFlag() > 0) {
                    // Status 0 with the "invite ready" label marks the row as invited;
                    // notifyAdapter redraws it.
                    item.setStatus(0);
                    item.setStatusName(AndroidUtil.getString2(baseActivity, R.string.search_external_contact_invite_ready));
                    notifyAdapter(getAdapter());
                } else {
                    // On a failed flag the server's message is shown and the row is left
                    // unchanged.
                    AndroidUtil.showToast(baseActivity, model.getMsg());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                AndroidUtil.showToastRes(baseActivity, R.string.add_external_contact_fail);
            }
        });
    }
}
