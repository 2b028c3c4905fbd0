/*
 * Extends WebRadios with a region, which ORMLite stores as a database column through
 * @DatabaseField. It also keeps its own id, read from the JSON key "id_wr", which getId and setId
 * override. Parcelling carries id and then region, and reads them back in the same order.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class GeoWebRadios extends WebRadios implements Parcelable {

    public static final Creator<GeoWebRadios> CREATOR = new Creator<GeoWebRadios>() {
        @Override
        public GeoWebRadios createFromParcel(Parcel in) {
            return new GeoWebRadios(in);
        }

        @Override
        public GeoWebRadios[] newArray(int size) {
            return new GeoWebRadios[size];
        }
    };

    @SerializedName("id_wr")
    private int id;

    @Expose
    @DatabaseField
    private String region;

    public GeoWebRadios() {}

    public GeoWebRadios(Parcel in) {
        id = in.readInt();
        region = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(region);
    }
}
