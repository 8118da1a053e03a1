/*
 * Binds the invite row holder's avatar image, enterprise name and person name by looking up each
 * required id in the row and casting it, and clears the three references when unbinding.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ExternalContactInviteListAdapter$Holder$$ViewBinder<T extends ExternalContactInviteListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup passes a field description that findRequiredView uses in its error message
        // when the id is missing from the row.
        view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tvEnterpriseName, "field 'tvEnterpriseName'");
        target.tvEnterpriseName = finder.castView(view, R.id.tvEnterpriseName, "field 'tvEnterpriseName'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    }

    @Override
    public void unbind(T target) {
        target.ivIcon = null;
        target.tvEnterpriseName = null;
        target.tvName = null;
    }
}
