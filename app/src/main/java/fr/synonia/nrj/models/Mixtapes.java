/*
 * Groups a date string with a list of Mixtape objects, both read by Gson from JSON keys of the
 * same names, and carries the list as a Parcelable.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class Mixtapes implements Parcelable {

    public static final Creator<Mixtapes> CREATOR = new Creator<Mixtapes>() {
        @Override
        public Mixtapes createFromParcel(Parcel in) {
            return new Mixtapes(in);
        }

        @Override
        public Mixtapes[] newArray(int size) {
            return new Mixtapes[size];
        }
    };

    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @Expose
    private String date ;

    @Expose
    private ArrayList<Mixtape> mixtapes;

    public Mixtapes() {
    }

    /**
     * Restores mixtapes from the writeList data in the parcel.
     */
    public Mixtapes(Parcel in) {
        mixtapes = in.readArrayList(PodcastEpisode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Mixtape> getMixtapes() {
        return mixtapes;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMixtapes(ArrayList<Mixtape> mixtapes) {
        this.mixtapes = mixtapes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(mixtapes);
    }
}
