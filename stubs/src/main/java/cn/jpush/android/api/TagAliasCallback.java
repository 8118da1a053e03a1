package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's alias/tag result callback (see JPushInterface): code 0 when the alias or
 * tags were set.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
