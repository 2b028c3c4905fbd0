/*
 * Describes one podcast episode: its publication date, audio URL (JSON key audioFile) and title
 * come from Gson, and a link to its parent podcast is set in code. Parcelling writes the podcast
 * first, then the date, title and URL, and the constructor reads them back in that same order.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PodcastEpisode extends Media implements Parcelable {

    //**********************************************************************************************

    @Expose
    private String publicationDate;
    @Expose
    @SerializedName(value = "audioFile")
    private String url;
    @Expose
    private String title;
    private Podcast podcast;

    //**********************************************************************************************

    public PodcastEpisode() {}

    public PodcastEpisode(Parcel in) {
        // readParcelable returns null when a null podcast was written, so a parcelled episode can
        // come back without a parent.
        podcast = in.readParcelable(Podcast.class.getClassLoader());
        publicationDate = in.readString();
        title = in.readString();
        url = in.readString();
    }

    //**********************************************************************************************

    public Podcast getPodcast() {
        return podcast;
    }

    public String getPublicationDate() {
        return publicationDate;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    //**********************************************************************************************

    public void setPodcast(Podcast podcast) {
        // podcast must be non-null, since the next line calls a method on it.
        this.podcast = podcast;
        // Changes the shared Podcast object, so that podcast also drops its episodes when it is
        // parcelled on its own later.
        this.podcast.disableParcelableHierarchy();
    }

    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PodcastEpisode> CREATOR = new Creator<PodcastEpisode>() {
        @Override
        public PodcastEpisode createFromParcel(Parcel in) {
            return new PodcastEpisode(in);
        }

        @Override
        public PodcastEpisode[] newArray(int size) {
            return new PodcastEpisode[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeParcelable records the podcast's class and then its fields. With the flag off,
        // those fields do not include the episode list.
        dest.writeParcelable(podcast, flags);
        dest.writeString(publicationDate);
        dest.writeString(title);
        dest.writeString(url);
    }
}
