/*
 * Wraps a list of Frequency items read from a JSON "data" array and makes it Parcelable.
 * writeToParcel uses writeList and the Parcel constructor uses readArrayList with Frequency's
 * class loader, so each element goes through Frequency's own parcel methods. A null list is
 * written as null and read back as null.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Frequencies implements Parcelable {

    @Expose
    @SerializedName("data")
    private ArrayList<Frequency> frequencies;

    public Frequencies() {
    }

    public Frequencies(Parcel in) {
        frequencies = in.readArrayList(Frequency.class.getClassLoader());
    }

    public ArrayList<Frequency> getFrequencies() {
        return frequencies;
    }

    public void setFrequencies(ArrayList<Frequency> frequencies) {
        this.frequencies = frequencies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.frequencies);
    }

    public static final Creator<Frequencies> CREATOR = new Creator<Frequencies>() {
        public Frequencies createFromParcel(Parcel in) {
            return new Frequencies(in);
        }

        public Frequencies[] newArray(int size) {
            return new Frequencies[size];
        }
    };
}
