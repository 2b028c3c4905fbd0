/*
 * Pairs an integer webradio value with a logo string; Gson fills both from JSON keys of the same
 * names, and the pair is carried between components as a Parcelable.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class GenreRadio implements Parcelable {

    public static final Creator<GenreRadio> CREATOR = new Creator<GenreRadio>() {
        @Override
        public GenreRadio createFromParcel(Parcel in) {
            return new GenreRadio(in);
        }

        @Override
        public GenreRadio[] newArray(int size) {
            return new GenreRadio[size];
        }
    };

    @Expose
    private int webradio ;

    @Expose
    private String logo;

    public GenreRadio(int webradio, String logo) {
        this.webradio = webradio;
        this.logo = logo;
    }

    /**
     * Reads the int and then the string, in the order writeToParcel writes them, so the two
     * methods must change together.
     */
    protected GenreRadio(Parcel in) {
        webradio = in.readInt();
        logo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLogo() {
        return logo;
    }

    public int getWebradio() {
        return webradio;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setWebradio(int webradio) {
        this.webradio = webradio;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(webradio);
        parcel.writeString(logo);
    }
}
