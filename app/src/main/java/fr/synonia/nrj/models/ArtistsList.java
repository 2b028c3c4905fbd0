/*
 * Holds artist results: total and pages numbers plus a list of Artists, stamped with a creation
 * Date. ORMLite stores total, pages and created_date in the table "ArtistsList"; listArtist has no
 * @DatabaseField, so it is not a column. toString renders the creation date. The Parcelable
 * methods carry total, pages and the list, but not the date.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import fr.synonia.nrj.prefs.DateFormats;

import java.util.ArrayList;
import java.util.Date;

@DatabaseTable(tableName = "ArtistsList")
public class ArtistsList implements Parcelable {

    @Expose
    @DatabaseField(columnName = "total")
    private Integer total;

    @Expose
    @DatabaseField(columnName = "pages")
    private Integer pages;

    @Expose
    private ArrayList<Artists> listArtist = new ArrayList<>();

    @DatabaseField(columnName = "created_date")
    private Date created_date;

    public ArtistsList() {

        created_date = new Date();

    }

    /**
     * created_date takes the time of rebuilding, as in the no-argument constructor, and is not
     * read from the parcel; total, pages and the list follow in write order.
     */
    public ArtistsList(Parcel parcel) {
        created_date = new Date();
        total = parcel.readInt();
        pages = parcel.readInt();
        // readArrayList resolves each element with the Artists class loader, so each item is
        // rebuilt through Artists.CREATOR.
        listArtist = parcel.readArrayList(Artists.class.getClassLoader());
    }


    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getPages() {
        return pages;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public ArrayList<Artists> getListArtist() {
        return listArtist;
    }

    public void setListArtist(ArrayList<Artists> listArtist) {
        this.listArtist = listArtist;
    }

    @Override
    public String toString(){

        String toString;

        // Gives the date formatted by DateFormats.DATE_FORMAT, or an empty string when
        // created_date is null.
        if (created_date != null) {

            toString = DateFormats.DATE_FORMAT.format(created_date);

        }else {

            toString = "";

        }
        return toString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

            // Both writeInt calls unbox their value, so total and pages must be non-null here or a
            // NullPointerException is thrown.
            dest.writeInt(getTotal());
            dest.writeInt(pages);
            dest.writeList(listArtist);
    }

    /**
     * A object creator used to create the object from a parcel.
     * Required implementation for interface {@link Parcelable}.
     */
    public static final Creator<ArtistsList> CREATOR = new Creator<ArtistsList>() {
        public ArtistsList createFromParcel(Parcel in) {
            return new ArtistsList(in);
        }

        public ArtistsList[] newArray(int size) {
            return new ArtistsList[size];
        }
    };
}
