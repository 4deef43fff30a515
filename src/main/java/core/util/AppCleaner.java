package core.util;

import java.io.File;

/**
 * Removes the app's leftover files before it exits.
 */
public class AppCleaner {

    /** Deletes everything under the directory at path; the directory itself stays. */
    public static void clean(String path) {
        if (path != null) {
            deleteContents(new File(path));
        }
    }

    public static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles() gives null when dir is not a directory or cannot be read. Either way there
        // is nothing to delete.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children go first, because File.delete() removes a directory only once it is
                // empty.
                deleteContents(f);
            }
            f.delete();
        }
    }
}
