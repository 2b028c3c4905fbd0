package redshift.crossapp.model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The CAM client's files: a config, or records of one XML line each, kept until they are sent. */
public class RecordFile
{
    /** The file's text, or null when it can't be read. */
    public static String read(String path) {
        try {
            return text(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** All that the stream holds, as UTF-8; the stream is closed. */
    public static String text(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static void write(String path, String text) {
        save(path, text, false);
    }

    public static void append(String path, String line) {
        save(path, line + "\n", true);
    }

    /** The records of the file, none when it is missing. */
    public static List<String> lines(String path) {
        String text = read(path);
        List<String> lines = new ArrayList<String>();
        if (text != null) {
            lines.addAll(Arrays.asList(text.split("\n")));
            lines.remove("");
        }
        return lines;
    }

    private static void save(String path, String text, boolean append) {
        try {
            OutputStream out = new FileOutputStream(new File(path), append);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
