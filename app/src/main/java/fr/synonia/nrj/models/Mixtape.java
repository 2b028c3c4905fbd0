/*
 * Represents one mixtape. Gson fills the radio id (key "id_wr"), picture, title, date, duration,
 * local URL and the playlist package URL (key "playlist_package"). closed, infos, folderName and
 * targetFolder are set only through setters or the parcel. infos holds the track list that
 * getCurrentSong searches by playback position, and parcelling reads the fields back in the order
 * they are written.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Mixtape extends Media implements Parcelable {

    public static final Creator<Mixtape> CREATOR = new Creator<Mixtape>() {
        @Override
        public Mixtape createFromParcel(Parcel in) {
            return new Mixtape(in);
        }

        @Override
        public Mixtape[] newArray(int size) {
            return new Mixtape[size];
        }
    };

    @Expose
    @SerializedName("id_wr")
    private int radioId ;

    @Expose
    private String picture;

    @Expose
    private String title;

    @Expose
    private Date date;

    @Expose
    private double duration;

    @Expose
    private String localUrl;

    private boolean closed;

    @Expose
    @SerializedName("playlist_package")
    private String url;

    private MixtapeInfos infos;

    private String folderName;

    private String targetFolder;

    public Mixtape() {
    }


    protected Mixtape(Parcel in) {
        radioId = in.readInt();
        picture = in.readString();
        title = in.readString();
        url = in.readString();
        duration = in.readDouble();
        localUrl = in.readString();
        // closed travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        closed = in.readByte() != 0;
        // infos is nested with writeParcelable, so a null infos is written as null and comes back
        // as null.
        infos = in.readParcelable(MixtapeInfos.class.getClassLoader());
        folderName = in.readString();
        targetFolder = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returns the last song, in list order, whose offset is at or below currentPosition; when none
     * qualifies, it returns the first song. For example, offsets 0, 120, 300 at position 150 give
     * the 120 song, and offsets 60, 120 at position 30 give the 60 song. The loop never stops
     * early, so with unsorted offsets the later match wins. It returns null when infos is null or
     * the playlist is empty, and the playlist must be non-null.
     */
    public MixtapeSong getCurrentSong(int currentPosition) {
        MixtapeSong song = null;
        if(getInfos() == null)
            return null;

        for (MixtapeSong s : getInfos().getPlaylist()) {
            if(song == null || s.getOffset() <= currentPosition) {
                song = s;
            }
        }
        return song;
    }

    public Date getDate() {
        return date;
    }

    public double getDuration() {
        return duration;
    }

    public String getFolderName() {
        return folderName;
    }

    public MixtapeInfos getInfos() {
        return infos;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getPicture() {
        return picture;
    }

    public int getRadioId() {
        return radioId;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setInfos(MixtapeInfos infos) {
        this.infos = infos;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(radioId);
        parcel.writeString(picture);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeDouble(duration);
        parcel.writeString(localUrl);
        parcel.writeByte((byte) (closed ? 1 : 0));
        parcel.writeParcelable(infos, i);
        parcel.writeString(folderName);
        parcel.writeString(targetFolder);
    }
}
