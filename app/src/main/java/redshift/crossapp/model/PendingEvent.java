package redshift.crossapp.model;

/** An event kept on file until it is sent, as its XML element. */
public class PendingEvent
{
    protected String xml;

    public PendingEvent(String xml) {
        this.xml = xml;
    }

    public String toXml() {
        return xml;
    }
}
