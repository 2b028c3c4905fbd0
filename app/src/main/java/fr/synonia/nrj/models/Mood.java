/*
 * Describes a mood with a label, a picture and a list of integers that Gson reads from the JSON
 * key "webradios". The nested List class unwraps an API response whose moods sit under "data".
 * Moods travel between components as Parcelables, with label and picture written first and then
 * the list.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Mood implements Parcelable {

    public static final Creator<Mood> CREATOR = new Creator<Mood>() {
        @Override
        public Mood createFromParcel(Parcel in) {
            return new Mood(in);
        }

        @Override
        public Mood[] newArray(int size) {
            return new Mood[size];
        }
    };

    @Expose
    private String label;

    @Expose
    private String picture;

    /**
     * Starts empty, so a Mood built with the no-argument constructor returns a list rather than
     * null.
     */
    @Expose
    @SerializedName("webradios")
    private ArrayList<Integer> webRadioses = new ArrayList<>();


    public Mood() {
    }


    public Mood(Parcel in) {
        label = in.readString();
        picture = in.readString();
        // writeList boxes each integer when writing, so the values come back as Integer objects in
        // a new ArrayList.
        webRadioses = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getPicture() {
        return picture;
    }

    public ArrayList<Integer> getWebRadioses() {
        return webRadioses;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setWebRadioses(ArrayList<Integer> webRadioses) {
        this.webRadioses = webRadioses;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(label);
        parcel.writeString(picture);
        parcel.writeList(webRadioses);
    }

    /**
     * The moods as the API returns them, under "data".
     */
    public static class List {

        @Expose
        private ArrayList<Mood> data;

        public ArrayList<Mood> getData() {
            return data;
        }
    }
}
