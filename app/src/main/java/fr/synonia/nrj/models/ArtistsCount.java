/*
 * Holds a response made of three numbers: data as an Integer, plus now and took. All three are
 * boxed, so absent JSON keys or parcel values stay null. The class is both the ORMLite table
 * "ArtistsCount" and Parcelable; writeToParcel and the Parcel constructor use writeValue and
 * readValue, which store a type tag with each value, so null survives the round trip.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ArtistsCount")
public class ArtistsCount implements Parcelable{

    @Expose
    @DatabaseField(columnName = "data")
    private Integer data;

    @Expose
    @DatabaseField(columnName = "now")
    private Long now;

    @Expose
    @DatabaseField(columnName = "took")
    private Integer took;

    /**
     * ORMLite uses this no-argument constructor to create the object before setting its columns.
     */
    public ArtistsCount(){

    }

    /**
     * Reads back data, now, took in write order into the boxed fields, each null if it was absent.
     */
    public ArtistsCount(Parcel parcel) {
        this.data = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.now = (Long) parcel.readValue(Long.class.getClassLoader());
        this.took = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }


    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public Long getNow() {
        return now;
    }

    public void setNow(Long now) {
        this.now = now;
    }

    public Integer getTook() {
        return took;
    }

    public void setTook(Integer took) {
        this.took = took;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order must match the reads in the Parcel constructor; a null is written as a null
        // tag instead of failing as an unboxing writeInt would.
        dest.writeValue(data);
        dest.writeValue(now);
        dest.writeValue(took);

    }

    /**
     * A object creator used to create the object from a parcel.
     * Required implementation for interface {@link Parcelable}.
     */
    public static final Creator<ArtistsCount> CREATOR = new Creator<ArtistsCount>() {
        public ArtistsCount createFromParcel(Parcel in) {
            return new ArtistsCount(in);
        }

        public ArtistsCount[] newArray(int size) {
            return new ArtistsCount[size];
        }
    };


}
