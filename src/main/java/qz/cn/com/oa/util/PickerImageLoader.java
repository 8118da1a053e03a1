package qz.cn.com.oa.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.imnjh.imagepicker.ImageLoader;

import qz.cn.com.oa.OAApplication;

public class PickerImageLoader implements ImageLoader {

	@Override
	public void bindImage(ImageView imageView, Uri uri, int width, int height) {
		// Both bindImage overloads make the same call, passing false as the last argument.
		OAApplication.getInstance().loadImage(imageView, "file://" + uri.getPath(), false);
	}

	@Override
	public void bindImage(ImageView imageView, Uri uri) {
		OAApplication.getInstance().loadImage(imageView, "file://" + uri.getPath(), false);
	}

	@Override
	public ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		// CENTER_CROP fills the view and trims the overflow while keeping the aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	@Override
	public ImageView createFakeImageView(Context context) {
		// A plain ImageView with the default scale type.
		return new ImageView(context);
	}
}
