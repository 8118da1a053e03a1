/*
 * Dialog showing a square image whose side is 70% of the screen width. A 1080-pixel-wide screen
 * gives a 756-pixel square.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import qz.cn.com.oa.R;

/**
 * 显示二维码片
 */
public class QrCodeDialog extends BaseDialog {
	ImageView qrCodeImage;

	public QrCodeDialog(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_qrcode, null);
		setContentView(view);
		int qrcode_side_length = (int) (0.7 * screenWidth);
		setWindowSize(qrcode_side_length, qrcode_side_length);
		qrCodeImage = (ImageView) view.findViewById(R.id.iv_icon);
	}

}
