package com.qiniu.android.storage.persistent;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Qiniu's record of resumable uploads, kept in a directory (see
 * com.qiniu.android.storage.Configuration). The stand-in sends each file in one request, so there
 * is nothing to resume; the directory is made as the real one does.
 */
public final class FileRecorder {

    public FileRecorder(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
    }
}
