/*
 * Records the id of an opened push notification as a one-line pushopen element in a record file
 * and reads them back, so a later session can acknowledge each one.
 */
package redshift.crossapp.model;

import java.util.ArrayList;
import java.util.List;

import redshift.crossapp.ConfigStore;

/** The opening of a push notification, acknowledged to the CAM server by the next session. */
public class PushRequest
{
    private final long id;

    public PushRequest(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public static void append(PushRequest request, String path) {
        RecordFile.append(path, request.toXml());
    }

    public static List<PushRequest> readAll(String path) {
        List<PushRequest> requests = new ArrayList<PushRequest>();
        for (String line : RecordFile.lines(path)) {
            // Each stored line must carry a numeric id; e.g. <pushopen id="7"/> gives id 7, and a
            // line without one makes parseLong throw for the whole read.
            requests.add(new PushRequest(Long.parseLong(ConfigStore.getValue("id", line))));
        }
        return requests;
    }

    public String toXml() {
        return "<pushopen id=\"" + id + "\"/>";
    }
}
