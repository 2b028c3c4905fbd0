/*
 * Keeps the ids of sessions whose close wasn't confirmed as one unclosed element per line of a
 * record file, and reads them back for the next session to close.
 */
package redshift.crossapp.model;

import java.util.ArrayList;
import java.util.List;

import redshift.crossapp.ConfigStore;

/** A session whose close the CAM server did not confirm: the next session closes it. */
public class UnclosedSession
{
    private final String sessionId;

    public UnclosedSession(String sessionId) {
        this.sessionId = sessionId;
    }

    public static void append(UnclosedSession session, String path) {
        RecordFile.append(path, session.toXml());
    }

    public static List<UnclosedSession> readAll(String path) {
        List<UnclosedSession> sessions = new ArrayList<UnclosedSession>();
        for (String line : RecordFile.lines(path)) {
            // The id comes back as the string that toXml wrote, so <unclosed id="s1"/> yields
            // session s1; unlike PushRequest's, it isn't parsed.
            sessions.add(new UnclosedSession(ConfigStore.getValue("id", line)));
        }
        return sessions;
    }

    public String toXml() {
        return "<unclosed id=\"" + sessionId + "\"/>";
    }
}
