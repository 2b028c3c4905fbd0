/*
 * Describes a podcast with an id, title, picture and list of episodes, filled by Gson from the
 * @Expose fields and passed through Parcels. readedEpisodes is a local counter and is never
 * parcelled. parcelableHierarchy decides whether the episode list is written, and it is written as
 * a byte ahead of that list, so the reader knows whether a list follows. PodcastEpisode.setPodcast
 * switches the flag off. Parcelling an episode therefore writes its podcast without that podcast's
 * episodes, each of which would write the podcast again.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Podcast implements Parcelable {

    //**********************************************************************************************

    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String picture;
    @Expose
    private ArrayList<PodcastEpisode> episodes;

    //**********************************************************************************************

    private int     readedEpisodes          = 0;
    /**
     * True by default. Once false, the episode list is not written and comes back null from the
     * Parcel.
     */
    private boolean parcelableHierarchy     = true;

    //**********************************************************************************************

    public Podcast() {}

    /**
     * Reads id, title, picture and the flag in writeToParcel's order, and reads the list only if
     * the flag says it was written.
     */
    public Podcast(Parcel in) {
        id = in.readInt();
        title = in.readString();
        picture = in.readString();
        parcelableHierarchy = in.readByte() != 0;
        // Episodes are only written when the hierarchy is parcelled
        if (parcelableHierarchy) {
            //noinspection unchecked
            episodes = in.readArrayList(PodcastEpisode.class.getClassLoader());
        }
    }

    //**********************************************************************************************

    public void addReadEpisode() {
        readedEpisodes += 1;
    }

    //**********************************************************************************************

    public void disableParcelableHierarchy() {
        // One way only: nothing sets the flag back to true. Every later parcel of this same object
        // leaves its episodes out, not just the one made through an episode.
        parcelableHierarchy = false;
    }

    //**********************************************************************************************

    public ArrayList<PodcastEpisode> getEpisodes() {
        return episodes;
    }

    public int getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public int getReadedEpisodes() {
        return readedEpisodes;
    }

    public String getTitle() {
        return title;
    }

    //**********************************************************************************************

    public void removeReadEpisode() {
        readedEpisodes -= 1;
    }

    public void resetReadedEpisodes() {
        readedEpisodes = 0;
    }

    //**********************************************************************************************

    public void setEpisodes(ArrayList<PodcastEpisode> episodes) {
        this.episodes = episodes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(picture);
        // Written before the optional list so the constructor can branch on it.
        dest.writeByte((byte) (parcelableHierarchy ? 1 : 0));

        if (parcelableHierarchy) {
            dest.writeList(episodes);
        }
    }

    public static final Creator<Podcast> CREATOR = new Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel in) {
            return new Podcast(in);
        }

        @Override
        public Podcast[] newArray(int size) {
            return new Podcast[size];
        }
    };
}
