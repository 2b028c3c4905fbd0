/*
 * Wraps the list of podcasts under the JSON key podcasts so Gson can parse it in one object. The
 * same list moves through a Parcel by writeList in writeToParcel and readArrayList in the Parcel
 * constructor.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Podcasts implements Parcelable {

    //**********************************************************************************************

    @SerializedName("podcasts")
    @Expose
    private ArrayList<Podcast> podcasts = new ArrayList<>();

    //**********************************************************************************************

    public Podcasts() {}

    /**
     * Reads back the list written by writeToParcel's writeList, using Podcast's class loader
     * for the elements.
     */
    public Podcasts(Parcel in) {
        //noinspection unchecked
        podcasts = in.readArrayList(Podcast.class.getClassLoader());
    }

    //**********************************************************************************************

    public ArrayList<Podcast> getPodcasts() {
        // Returns the live list, not a copy.
        return podcasts;
    }

    //**********************************************************************************************

    public void setPodcasts(ArrayList<Podcast> podcasts) {
        this.podcasts = podcasts;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Podcast writes its own parcelableHierarchy flag. Podcasts linked to an episode
        // through setPodcast are therefore written without their episodes.
        dest.writeList(podcasts);
    }

    public static final Creator<Podcasts> CREATOR = new Creator<Podcasts>() {
        @Override
        public Podcasts createFromParcel(Parcel in) {
            return new Podcasts(in);
        }

        @Override
        public Podcasts[] newArray(int size) {
            return new Podcasts[size];
        }
    };
}
