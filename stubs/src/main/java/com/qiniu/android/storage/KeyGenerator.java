package com.qiniu.android.storage;

import java.io.File;

/** Stand-in for Qiniu's name of an upload's record (see Configuration). */
public interface KeyGenerator {
    String gen(String key, File file);
}
