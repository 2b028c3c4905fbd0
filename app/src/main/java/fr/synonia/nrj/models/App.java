/*
 * Holds one of the brand's other apps and can be passed between screens as a Parcelable. Its three
 * strings are written and read back in the same fixed order.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the brand's other applications, as listed in the app infos: its name, icon and store link.
 */
public class App implements Parcelable {

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };

    private String name;
    private String picture;
    private String url;

    /**
     * This constructor sets nothing, so every getter returns null until the fields are filled some
     * other way.
     */
    public App() {
    }

    /**
     * The fields must be read in the order writeToParcel writes them (name, picture, url).
     * Swapping any two would swap their values.
     */
    protected App(Parcel in) {
        name = in.readString();
        picture = in.readString();
        url = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeString(url);
    }
}
