package fr.synonia.nrj.prefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormats {

    /**
     * The dates the servers send, such as the live video's start and end, in UTC, e.g.
     * "2026-12-18T20:30:00.000Z".
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /** A date as the screens show it, in the device's time zone, e.g. "18/12/2026". */
    public static final DateFormat DISPLAY_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
