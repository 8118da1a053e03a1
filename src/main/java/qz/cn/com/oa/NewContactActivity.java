/*
 * Tabbed screen listing new contacts, with its title from a string resource, its tab titles from
 * an array resource and one fragment per list. The header shows an alert icon, and tapping the
 * title opens a help dialog.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.TextView;

import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.fragment.BaseFragment;

import java.util.ArrayList;

import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.fragments.NewContactInviteMeListFragment;
import qz.cn.com.oa.fragments.NewContactOfMeListFragment;

public class NewContactActivity extends AppBaseFragmentTabActivity {

    @Override
    protected void initReceiver() {
        showTitle(R.string.conv_list_my_contact);
        setTabTitles(R.array.new_contact_types);
        hv_head.setIsShowAlertIcon(true);
        //设置标题点击事件
        hv_head.getTv_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ButtonDialog dialog = new ButtonDialog(activity);
                dialog.hideCancelButton();
                View view = ViewUtils.inflateView(dialog.getCenterContent(), R.layout.layout_my_contact_alert);
                TextView tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
                TextUtil.setHtmlText(tv_top_title, ViewUtils.getStringRes(activity, R.string.head_alert_my_contact));
                dialog.addContentView(view);
                dialog.setSureResAndListener(R.string.i_konw, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected ArrayList<BaseFragment> registerOffsiteReceiver() {
        // Builds new fragment instances on each call, NewContactOfMeListFragment first and
        // NewContactInviteMeListFragment second.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new NewContactOfMeListFragment());
        fragments.add(new NewContactInviteMeListFragment());
        return fragments;
    }

}
