package redshift.crossapp.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import redshift.crossapp.CrossAppManager;

/** A custom event of the app, kept on file until a session sends it. */
public class CamEvent extends PendingEvent
{
    public CamEvent(String xml) {
        super(xml);
    }

    public static List<CamEvent> readAll(String path) {
        List<CamEvent> events = new ArrayList<CamEvent>();
        for (String line : RecordFile.lines(path)) {
            events.add(new CamEvent(line));
        }
        return events;
    }

    /** Stamps the event with the time it is sent at. */
    public void prepare() {
        xml = xml.replaceFirst("\\s*/>$", " sent=\"" + CrossAppManager.dateFormat.format(new Date()) + "\"/>");
    }
}
