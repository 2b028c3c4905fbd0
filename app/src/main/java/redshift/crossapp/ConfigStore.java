package redshift.crossapp;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import redshift.crossapp.model.RecordFile;

/**
 * The CAM settings: the config block that the CAM server sends, kept as a file in the app's
 * storage, and the values read out of the server's XML.
 */
public class ConfigStore
{
    private static final Pattern paramPattern = Pattern.compile("<param name=\"([^\"]*)\"><!\\[CDATA\\[(.*?)\\]\\]></param>", Pattern.DOTALL);

    /** The saved config, or null while none was saved (no default ships, for any language). */
    public static String loadConfig(String fileName, String lang, Context context) {
        return RecordFile.read(new File(context.getFilesDir(), fileName).getPath());
    }

    public static void saveConfig(String fileName, String xml, Context context) {
        RecordFile.write(new File(context.getFilesDir(), fileName).getPath(), xml);
    }

    /** The value of the first attribute named key, or null. */
    public static String getValue(String key, String xml) {
        Matcher matcher = Pattern.compile("\\b" + Pattern.quote(key) + "=\"([^\"]*)\"").matcher(xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The attributes of the config element, then its params, as settings. */
    public static HashMap<String, String> parseSettings(String xml) {
        HashMap<String, String> settings = new HashMap<String, String>();
        int start = xml.indexOf("<config ");
        if (start >= 0) {
            Matcher attribute = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(xml.substring(start, xml.indexOf('>', start)));
            while (attribute.find()) {
                settings.put(attribute.group(1), attribute.group(2));
            }
        }
        Matcher param = paramPattern.matcher(xml);
        while (param.find()) {
            settings.put(param.group(1), param.group(2));
        }
        return settings;
    }
}
