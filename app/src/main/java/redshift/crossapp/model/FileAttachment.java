package redshift.crossapp.model;

import java.io.File;

/** A file sent with a request, between the request's separators; a persisted one is read from its file. */
public class FileAttachment
{
    public boolean persisted;
    public String data;
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public static FileAttachment load(String path) {
        FileAttachment attachment = new FileAttachment();
        attachment.fileName = new File(path).getName();
        attachment.persisted = true;
        attachment.setData(RecordFile.read(path));
        return attachment;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toXml(String openSeparator, String closeSeparator) {
        return "<attachment name=\"" + fileName + "\">" + openSeparator + data + closeSeparator + "</attachment>";
    }
}
