/*
 * One track inside a mixtape: a cover, an artist, a title and the offset where it starts, read
 * from the JSON key "time_start". Mixtape.getCurrentSong compares this offset with the playback
 * position to pick the current track.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MixtapeSong implements Parcelable {

    public static final Creator<MixtapeSong> CREATOR = new Creator<MixtapeSong>() {
        @Override
        public MixtapeSong createFromParcel(Parcel in) {
            return new MixtapeSong(in);
        }

        @Override
        public MixtapeSong[] newArray(int size) {
            return new MixtapeSong[size];
        }
    };

    @Expose
    private String cover;

    @Expose
    private String artist;

    @Expose
    private String title;

    /**
     * Compared directly with the position passed to getCurrentSong, so it must use the same unit;
     * a song becomes eligible once that position reaches this value.
     */
    @Expose
    @SerializedName("time_start")
    private int offset;

    /**
     * Reads three strings and then the int, in the order writeToParcel writes them. No other
     * constructor is declared, so instances come only from a parcel or from outside construction
     * such as Gson.
     */
    protected MixtapeSong(Parcel in) {
        cover = in.readString();
        artist = in.readString();
        title = in.readString();
        offset = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

    public int getOffset() {
        return offset;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cover);
        parcel.writeString(artist);
        parcel.writeString(title);
        parcel.writeInt(offset);
    }
}
