/*
 * Holds one playlist entry that Gson reads from compact JSON keys such as "art", "tit", "cov" and
 * "t_ofs", and that is carried between components as a Parcelable. The parcel constructor and
 * writeToParcel move all ten fields in the same order, so a field added to one must be added at
 * the same place in the other. toString renders the values as multi-line text.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Metadata playlist values
 */
public class Metadata extends Media implements Parcelable {

    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel in) {
            return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("sg")
    private String sg;

    /**
     * Time offset
     */
    @Expose
    @SerializedName("t_ofs")
    private double timeOffset;

    /**
     * Time duration
     */
    @Expose
    @SerializedName("t_dur")
    private double timeDuration;

    /**
     * Artist name
     */
    @Expose
    @SerializedName("art")
    private String artistName;

    /**
     * Title
     */
    @Expose
    @SerializedName("tit")
    private String title;

    /**
     * Image url of cover
     */
    @Expose
    @SerializedName("cov")
    private String coverImage;

    @Expose
    @SerializedName("itn")
    private String itn;

    /**
     * Timestamp
     */
    @Expose
    @SerializedName("ts")
    private long ts;

    /**
     * Playlist id
     */
    @Expose
    @SerializedName("id_plst")
    private int playlistId;


    /**
     * Gson needs no arguments here; it then sets the fields from the JSON, leaving numbers at 0
     * and strings null for any missing key.
     */
    public Metadata() {
    }


    /**
     * Reads an int, a string, two doubles, four strings, a long and an int, which is the exact
     * sequence writeToParcel produces. readDouble and readLong must stay aligned with writeDouble
     * and writeLong, or every later value shifts.
     */
    public Metadata(Parcel parcel) {
        id = parcel.readInt();
        sg = parcel.readString();
        timeOffset = parcel.readDouble();
        timeDuration = parcel.readDouble();
        artistName = parcel.readString();
        title = parcel.readString();
        coverImage = parcel.readString();
        itn = parcel.readString();
        ts = parcel.readLong();
        playlistId = parcel.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public String getArtistName() {
        return artistName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getId() {
        return id;
    }

    public String getItn() {
        return itn;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getSg() {
        return sg;
    }

    public double getTimeDuration() {
        return timeDuration;
    }

    public double getTimeOffset() {
        return timeOffset;
    }

    public String getTitle() {
        return title;
    }

    public long getTs() {
        return ts;
    }


    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItn(String itn) {
        this.itn = itn;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public void setTimeDuration(double timeDuration) {
        this.timeDuration = timeDuration;
    }

    public void setTimeOffset(double timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds newline-separated "name:value" lines, each with a trailing space except the last. For
     * example, id 7 and title "X" give the lines "id:7 " and "title:X ". playlistId is not
     * included, and a null string appears as "null" through concatenation.
     */
    @Override
    public String toString() {
        String output = "\n";
        output += "id:"+id+" ";
        output += "\nsg:"+sg+" ";
        output += "\ntimeOffset:"+timeOffset+" ";
        output += "\ntimeDuration:"+timeDuration+" ";
        output += "\nartistName:"+artistName+" ";
        output += "\ntitle:"+title+" ";
        output += "\ncoverImage:"+coverImage+" ";
        output += "\nitn:"+itn+" ";
        output += "\nts:"+ts;
        return output;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(sg);
        parcel.writeDouble(timeOffset);
        parcel.writeDouble(timeDuration);
        parcel.writeString(artistName);
        parcel.writeString(title);
        parcel.writeString(coverImage);
        parcel.writeString(itn);
        parcel.writeLong(ts);
        parcel.writeInt(playlistId);
    }
}
