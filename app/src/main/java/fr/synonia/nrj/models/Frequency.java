/*
 * Describes one frequency entry for a city: an id taken from the JSON "_id" key, zip code,
 * coordinates, frequency value and city name. It is Parcelable, with strings written directly and
 * the three Doubles written as tagged values. Two helpers work on the city name: one gives its
 * uppercase first letter, the other tests it against a search pattern.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Frequency implements Parcelable {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    private String zipCode;

    @Expose
    private Double latitude;

    @Expose
    private Double longitude;

    @Expose
    private Double frequency;

    @Expose
    private String city;

    public Frequency() {
    }

    public Frequency(Parcel in) {
        id = in.readString();
        zipCode = in.readString();
        // The three doubles are read in the same order they are written, between zipCode and city,
        // each null if it was absent.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        frequency = (Double) in.readValue(Double.class.getClassLoader());
        city = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getFrequency() {
        return frequency;
    }

    public void setFrequency(Double frequency) {
        this.frequency = frequency;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Uppercases the city in the default locale and keeps its first char, e.g. "lyon" gives "L"; a
     * null or empty city makes this throw.
     */
    public String getGroupName() {
        return String.valueOf(this.city.toUpperCase(Locale.getDefault()).charAt(0));
    }

    /**
     * Case-insensitive substring test in the default locale: "Saint-Malo" matches "malo", and an
     * empty pattern matches any city; a null city or pattern throws.
     */
    public boolean match(String pattern) {
        return this.city.toLowerCase(Locale.getDefault()).contains(pattern.toLowerCase(Locale.getDefault()));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(zipCode);
        // writeValue keeps a null Double as null, which a plain writeDouble call could not do.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(frequency);
        dest.writeString(city);
    }

    public static final Creator<Frequency> CREATOR = new Creator<Frequency>() {
        public Frequency createFromParcel(Parcel in) {
            return new Frequency(in);
        }

        public Frequency[] newArray(int size) {
            return new Frequency[size];
        }
    };
}
