package fr.synonia.nrj.prefs;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the folder with everything in it. A missing folder is left as it is, and a file that
     * can't be deleted is skipped; no exception is thrown.
     */
    public static void deleteDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        directory.delete();
    }
}
