/*
 * Holds one music genre read from JSON by Gson and passed between Android components as a
 * Parcelable. The JSON keys "label" and "picture" fill name and image. bonusWebradios and
 * highlightWebradios have no @Expose, so a Gson instance that skips unexposed fields leaves them
 * at their defaults. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

public class Genre implements Parcelable {

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    @Expose
    private String id;

    @Expose
    @SerializedName("label")
    private String name ;

    @Expose
    @SerializedName("picture")
    private String image;

    @Expose
    private String color;

    private String bonusWebradios;

    /**
     * Starts empty, so getHighlightWebRadios returns a list rather than null for an object built
     * with the no-argument constructor, until a setter or the parcel replaces it.
     */
    private ArrayList<GenreRadio> highlightWebradios = new ArrayList<>();

    public Genre() {}


    protected Genre(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        color = in.readString();
        bonusWebradios = in.readString();
        // Rebuilds the list that writeList wrote, using the GenreRadio class loader so each
        // Parcelable element can be recreated.
        highlightWebradios = in.readArrayList(GenreRadio.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a fresh list on each call, so changing the result does not touch the field. The pipe
     * is escaped because split takes a regular expression: "12|34" gives ["12", "34"], and an
     * empty string gives a single empty entry. bonusWebradios must be non-null here.
     */
    public ArrayList<String> getBonusWebradios() { return new ArrayList<>(Arrays.asList(bonusWebradios.split("\\|"))); }

    public String getColor() {
        return color;
    }

    public ArrayList<GenreRadio> getHighlightWebRadios() { return highlightWebradios; }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() { return name; }

    public void setBonusWebradios(String bonusWebradios) {
        this.bonusWebradios = bonusWebradios;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHighlightWebradios(ArrayList<GenreRadio> highlightWebradios) { this.highlightWebradios = highlightWebradios; }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) { this.name = name; }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(color);
        parcel.writeString(bonusWebradios);
        parcel.writeList(highlightWebradios);

    }
}
