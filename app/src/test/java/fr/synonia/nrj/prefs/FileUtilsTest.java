package fr.synonia.nrj.prefs;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A mixtape folder goes with everything in it; a missing one is no error. */
public class FileUtilsTest {

    @Test
    public void deletesTheFolderWithItsContent() throws Exception {
        File folder = Files.createTempDirectory("mixtape").toFile();
        File covers = new File(folder, "covers");
        covers.mkdir();
        new File(covers, "1.jpg").createNewFile();
        new File(folder, "audio.mp3").createNewFile();
        FileUtils.deleteDirectory(folder);
        assertFalse(folder.exists());
        FileUtils.deleteDirectory(folder);
    }
}
