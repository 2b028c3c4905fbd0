/*
 * Describes one artist with seven text fields, mapped to the ORMLite table "Artist" and marked
 * @Expose for Gson JSON mapping. It is also Parcelable: writeToParcel writes the seven strings in
 * a fixed order and the Parcel constructor reads them back in that same order, so the two must
 * stay aligned.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Artist")
public class Artists implements Parcelable {

    @Expose
    @DatabaseField(columnName = "id")
    private String id;

    @Expose
    @DatabaseField(columnName = "title")
    private String title;

    @Expose
    @DatabaseField(columnName = "itunes")
    private String itunes;

    @Expose
    @DatabaseField(columnName = "firstname")
    private String firstname;

    @Expose
    @DatabaseField(columnName = "name")
    private String name;

    @Expose
    @DatabaseField(columnName = "artistUrl")
    private String artistUrl;

    @Expose
    @DatabaseField(columnName = "cover")
    private String cover;



    /**
     * ORMLite needs a no-argument constructor to create an object before it sets the columns.
     */
    public Artists(){

    }

    /**
     * Reads the strings in the order writeToParcel writes them; a string written as null comes
     * back as null.
     */
    public Artists(Parcel parcel) {
            this.id = parcel.readString();
            this.title = parcel.readString();
            this.itunes = parcel.readString();
            this.firstname = parcel.readString();
            this.name = parcel.readString();
            this.artistUrl = parcel.readString();
            this.cover = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getItunes() {
        return itunes;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getName() {
        return name;
    }

    public String getArtistUrl() {
        return artistUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setId(String id) {

        this.id = id;

    }

    public void setTitle(String title) {


        this.title = title;

    }

    public void setItunes(String itunes) {

        this.itunes = itunes;

    }

    public void setFirstname(String firstname) {

        this.firstname = firstname;

    }

    public void setName(String name) {

        this.name = name;

    }

    public void setArtistUrl(String artistUrl) {

        this.artistUrl = artistUrl;

    }

    public void setCover(String cover) {

        this.cover = cover;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel layout; a new field needs a matching read at the same
            // position in the Parcel constructor.
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(itunes);
            dest.writeString(firstname);
            dest.writeString(name);
            dest.writeString(artistUrl);
            dest.writeString(cover);
    }

    /**
     * A object creator used to create the object from a parcel.
     * Required implementation for interface {@link Parcelable}.
     */
    public static final Creator<Artists> CREATOR = new Creator<Artists>() {
        // Also lets generic Parcel reads, such as readArrayList in ArtistsList, rebuild Artists
        // items.
        public Artists createFromParcel(Parcel in) {
            return new Artists(in);
        }

        public Artists[] newArray(int size) {
            return new Artists[size];
        }
    };

}
