package com.imnjh.imagepicker;

import android.content.Context;
import android.graphics.Color;

/** Stand-in for the image picker's set-up (see SImagePicker): the app context, loader and bar colour. */
public class PickerConfig {

    final Context appContext;
    final ImageLoader imageLoader;
    final int toolbarColor;

    private PickerConfig(Builder builder) {
        appContext = builder.appContext;
        imageLoader = builder.imageLoader;
        toolbarColor = builder.toolbarColor;
    }

    public static class Builder {
        private Context appContext;
        private ImageLoader imageLoader;
        private int toolbarColor = Color.DKGRAY;

        public Builder setAppContext(Context context) {
            this.appContext = context.getApplicationContext();
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setToolbaseColor(int color) {
            this.toolbarColor = color;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
