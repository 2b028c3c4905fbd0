package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Count response persisted with ORMLite; the three values are boxed so they can be absent in JSON
 * or the database.
 */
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

    public ArtistsCount(){

    }

    /**
     * Reads back data, now, took in write order into the boxed fields.
     */
    public ArtistsCount(Parcel parcel) {
        this.data = parcel.readInt();
        this.now = parcel.readLong();
        this.took = parcel.readInt();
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

        dest.writeInt(data);
        dest.writeLong(now);
        dest.writeInt(took);

    }

    /**
     * A object creator used to create the object from a parcel.
     * Required implementation for interface {@link Parcelable}.
     */
    public static final Creator<Artists> CREATOR = new Creator<Artists>() {
        public Artists createFromParcel(Parcel in) {
            return new Artists(in);
        }

        public Artists[] newArray(int size) {
            return new Artists[size];
        }
    };


}
