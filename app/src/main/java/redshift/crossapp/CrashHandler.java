/*
 * Appends each uncaught exception as a one-line CRASH event element to filePath, with the trace
 * escaped to fit an XML attribute. readEvents turns each line of that file back into a
 * PendingEvent.
 */
package redshift.crossapp;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import redshift.crossapp.model.PendingEvent;
import redshift.crossapp.model.RecordFile;

/**
 * Keeps each uncaught exception as an event, sent when the session closes, then hands the
 * exception on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    public String filePath;
    private final CrossAppManager manager;
    /**
     * This captures whatever default handler is installed when the object is constructed, so it
     * must be built before it is installed.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler(CrossAppManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // & is replaced first so later escapes are not escaped twice. Newlines become &#10; so
        // each event stays on one line, which readEvents relies on.
        String trace = Log.getStackTraceString(error).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace("\n", "&#10;");
        RecordFile.append(filePath, "<event name=\"CRASH\" date=\"" + CrossAppManager.dateFormat.format(new Date()) + "\" session=\"" + manager.getSessionId() + "\" version=\"" + manager.getAppVersion() + "\" trace=\"" + trace + "\"/>");
        // Passing the exception on lets the earlier handler, such as the platform's, still handle
        // the crash.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    public static List<PendingEvent> readEvents(String path) {
        List<PendingEvent> events = new ArrayList<PendingEvent>();
        for (String line : RecordFile.lines(path)) {
            events.add(new PendingEvent(line));
        }
        return events;
    }
}
