/*
 * Passes the context and the spacing straight to the library's SpaceItemDecoration and adds no
 * behaviour of its own.
 */
package qz.cn.com.oa.component;

import android.content.Context;

import com.pelvevik.util.views.recyclerview.SpaceItemDecoration;

/**
 * A gap of the given pixels below every row.
 */
public class BottomSpaceDecoration extends SpaceItemDecoration {

    public BottomSpaceDecoration(Context context, int spacing) {
        super(context, spacing);
    }
}
