package qz.cn.com.oa.apshare;

import cn.sharesdk.alipay.share.AlipayHandlerActivity;

// 用于支付宝分享后的回调处理
public class ShareEntryActivity extends AlipayHandlerActivity {
}
