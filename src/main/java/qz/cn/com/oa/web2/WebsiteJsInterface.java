/*
 * Exposed to page JavaScript: openWebsite maps an action code sent by the page to a native screen.
 * Two of the codes open the customer-service chat, one opens the feedback activity, and any other
 * code does nothing.
 */
package qz.cn.com.oa.web2;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.misc.EmptyHolder;

import io.rong.imkit.RongIMUtil;

import qz.cn.com.oa.FeedBackActivity;

/**
 * Html：JavaScript引入对象
 */
public class WebsiteJsInterface extends EmptyHolder {

	private Context context;

	public WebsiteJsInterface(Context context) {
		this.context = context;
	}

	/**
	 * 打开网址 ： 在线客服 znwd yjfk
	 */
	@JavascriptInterface
	public void openWebsite(String action) {
		// A null action throws NullPointerException from the string switch, and unknown codes fall
		// through to default.
		switch (action) {
		
		case "zxkf":
			RongIMUtil.gotoCustomService(context, "YOUR_CUSTOMER_SERVICE_ID");
			break;
		case "znwd":
			RongIMUtil.gotoCustomService(context, "YOUR_CUSTOMER_SERVICE_ID");
			break;
		case "yjfk":
			ActivityLauncher.startActivity(context, FeedBackActivity.class);
			break;
		default:
			break;
		}
	}

}
