/*
 * Reuses the contact picker, with clickType -1 and the main list and structure fragments, to
 * choose a forwarding recipient. Picking a user opens a ForwardMessageDialog for a private
 * conversation with that user, carrying the "forwardMsg" content from the arguments.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.model.UserModel;

public class ForwardToUserFragment extends ContactAllFragment {
    @Override
    protected Bundle getArgs() {
        Bundle b= super.getArgs();
        b.putInt("clickType",-1);
        return b;
    }
    @Override
    protected Class<? extends BaseFragment> getListFragmentClass() {
        return MainContactListFragment.class;
    }

    @Override
    protected Class<? extends BaseFragment> getStructFragmentClass() {
        return MainContactStructFragment.class;
    }


    @Override
    public void onUserPicked(UserModel user) {
        Bundle bundle= getArguments();
        // The content is read from the arguments at pick time, so the caller must have put it
        // under "forwardMsg".
        MessageContent content=bundle.getParcelable("forwardMsg");
        new ForwardMessageDialog(getActivity(),Conversation.ConversationType.PRIVATE,user.getUID(),user.getRealName(),content).show();
    }
}
