package com.imnjh.imagepicker;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for the image picker's check of each chosen file (see SImagePicker): false refuses it. */
public interface FileChooseInterceptor {
    boolean onFileChosen(Context context, ArrayList<String> selected, String path);
}
