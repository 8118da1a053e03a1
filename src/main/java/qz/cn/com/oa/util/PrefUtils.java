/*
 * Reads and writes single string, int and boolean values in one private SharedPreferences file
 * named by prefName. Each write opens an editor and commits synchronously on the calling thread,
 * returning whether the value reached storage. Getters fall back to null for strings and false for
 * booleans unless the caller passes a default.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    /**
     * This field is public and not final, so reassigning it moves every later read and write to
     * another preferences file.
     */
    public static String prefName = "xiesheng_oa";
    
    public static boolean putString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName,
                                                                   Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString(Context ctx, String key) {
        return getString(ctx, key, null);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key,
                                                                                  defValue);
    }

    public static boolean putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName,
                                                                   Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }
    
    /**
     * getInt has no overload without a default, so callers must pass the value returned for a
     * missing key.
     */
    public static int getInt(Context ctx, String key, int defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key,
                                                                               defValue);
    }
    
    public static boolean putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(prefName,
                                                                   Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
    
    public static boolean getBoolean(Context ctx, String key) {
        return getBoolean(ctx, key, false);
    }
    
    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key,
                                                                                   defValue);
    }
}
