/*
 * Holds the pages viewed in a session as an XML fragment and keeps it as one line of a record
 * file. save wraps the fragment in a pages element with phone, version and session attributes and
 * appends it; readAll turns each non-empty line back into a NavPage.
 */
package redshift.crossapp.model;

import java.util.ArrayList;
import java.util.List;

/** The pages viewed in a session, as page elements; kept on file when the session's close fails. */
public class NavPage
{
    private String xml = "";

    public static void save(NavPage pages, String path, String sessionId, String phoneId, String appVersion) {
        RecordFile.append(path, pages.toSessionXml(phoneId, appVersion).replaceFirst("<pages ", "<pages session=\"" + sessionId + "\" "));
    }

    public static List<NavPage> readAll(String path) {
        List<NavPage> pages = new ArrayList<NavPage>();
        for (String line : RecordFile.lines(path)) {
            NavPage page = new NavPage();
            // A page read back holds its whole saved line, pages element and session attribute
            // included, so toXml returns that line as stored.
            page.xml = line;
            pages.add(page);
        }
        return pages;
    }

    public String toXml() {
        return xml;
    }

    public String toSessionXml(String phoneId, String appVersion) {
        return "<pages phone=\"" + phoneId + "\" version=\"" + appVersion + "\">" + xml + "</pages>";
    }
}
