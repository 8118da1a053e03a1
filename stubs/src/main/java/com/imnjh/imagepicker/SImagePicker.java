package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.imnjh.imagepicker.util.SystemUtil;

/**
 * Stand-in for the image picker library (a JCenter library no longer served). from(activity) sets
 * up a pick and forResult opens the picker screen (PhotoPickerActivity), which lists the device's
 * pictures in a grid of rowCount columns; up to maxCount of them can be chosen (pick mode 0 takes
 * the first one tapped), each passing the file interceptor. The chosen paths return to the
 * activity, with RESULT_OK, as the string list extra EXTRA_RESULT_SELECTION.
 */
public class SImagePicker {

    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    public static final int MODE_SINGLE = 0;

    static PickerConfig config;
    static FileChooseInterceptor interceptor;

    private final Activity activity;
    private int maxCount = 1;
    private int rowCount = 4;
    private int pickMode = MODE_SINGLE;
    private FileChooseInterceptor fileInterceptor;

    private SImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static void init(PickerConfig pickerConfig) {
        config = pickerConfig;
        if (pickerConfig.appContext != null) {
            DisplayMetrics metrics = pickerConfig.appContext.getResources().getDisplayMetrics();
            SystemUtil.displaySize.set(metrics.widthPixels, metrics.heightPixels);
        }
    }

    public static SImagePicker from(Activity activity) {
        return new SImagePicker(activity);
    }

    public SImagePicker maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public SImagePicker rowCount(int rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    public SImagePicker pickMode(int pickMode) {
        this.pickMode = pickMode;
        return this;
    }

    public SImagePicker fileInterceptor(FileChooseInterceptor interceptor) {
        this.fileInterceptor = interceptor;
        return this;
    }

    public void forResult(int requestCode) {
        interceptor = fileInterceptor;
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.MAX_COUNT, maxCount);
        intent.putExtra(PhotoPickerActivity.ROW_COUNT, rowCount);
        intent.putExtra(PhotoPickerActivity.PICK_MODE, pickMode);
        activity.startActivityForResult(intent, requestCode);
    }
}
