/*
 * Maps a JSON response envelope: its "data" object becomes an ArtistsList, next to the response's
 * took and now numbers; the fields are boxed, so a missing key leaves null.
 */
package fr.synonia.nrj.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArtistsBody {

    @Expose
    @SerializedName("data")
    private ArtistsList artistsList;

    @Expose
    private Integer took;

    @Expose
    private Long now;

    public ArtistsList getArtistsList() {
        return artistsList;
    }

    public Integer getTook() {
        return took;
    }

    public Long getNow() {
        return now;
    }

    public void setArtistsList(ArtistsList artistsList) {

        this.artistsList = artistsList;

    }

    public void setTook(Integer took) {

        this.took = took;

    }

    public void setNow(Long now) {

        this.now = now;

    }
}
