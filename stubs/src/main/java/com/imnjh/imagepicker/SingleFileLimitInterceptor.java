package com.imnjh.imagepicker;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the image picker's size limit on each chosen file (see SImagePicker): a file over
 * 10 MB is refused with a notice.
 */
public class SingleFileLimitInterceptor implements FileChooseInterceptor {

    private static final long LIMIT = 10L * 1024 * 1024;

    @Override
    public boolean onFileChosen(Context context, ArrayList<String> selected, String path) {
        if (new File(path).length() > LIMIT) {
            Toast.makeText(context, "单个文件不能超过10M", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
