/*
 * Turns the CAM server's XML into push notifications: each opening notification tag the pattern
 * finds, in document order, becomes one PushNotification whose id, title and message
 * ConfigStore.getValue reads from that tag's text.
 */
package redshift.crossapp.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import redshift.crossapp.ConfigStore;

/** A push notification that the CAM server hands over when a session opens. */
public class PushNotification
{
    /**
     * Matches an opening tag from its name up to the first '>'; anything between tags is not read.
     */
    private static final Pattern notificationPattern = Pattern.compile("<notification [^>]*>");

    public long id;
    public String title;
    public String message;

    public static List<PushNotification> parseAll(String xml) {
        List<PushNotification> notifications = new ArrayList<PushNotification>();
        Matcher matcher = notificationPattern.matcher(xml);
        while (matcher.find()) {
            PushNotification notification = new PushNotification();
            // If the id read is not a decimal long, parseLong throws and the caller gets no list
            // at all, not even the notifications already parsed.
            notification.id = Long.parseLong(ConfigStore.getValue("id", matcher.group()));
            notification.title = ConfigStore.getValue("title", matcher.group());
            notification.message = ConfigStore.getValue("message", matcher.group());
            notifications.add(notification);
        }
        return notifications;
    }
}
