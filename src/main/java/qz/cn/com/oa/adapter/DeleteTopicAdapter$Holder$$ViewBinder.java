package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class DeleteTopicAdapter$Holder$$ViewBinder<T extends DeleteTopicAdapter.Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each of the four views is looked up by id and cast to its field type; a missing id fails
        // the whole bind.
        view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
        target.tv_icon = finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ivCheckBox, "field 'ivCheckBox'");
        target.ivCheckBox = finder.castView(view, R.id.ivCheckBox, "field 'ivCheckBox'");
    }

    @Override
    public void unbind(T target) {
        // Unbind nulls every view field so the holder no longer refers to the item layout.
        target.tv_icon = null;
        target.tvName = null;
        target.tvTime = null;
        target.ivCheckBox = null;
    }
}
