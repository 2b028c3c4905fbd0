/*
 * Maps a JSON response envelope with the same layout as ArtistsBody: the "data" object becomes an
 * ArtistsLookup, next to the took and now numbers, and a missing key leaves its boxed field null.
 */
package fr.synonia.nrj.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArtistsLookupBody {

    @Expose
    @SerializedName("data")
    private ArtistsLookup artistsLookup;

    @Expose
    private Integer took;

    @Expose
    private Long now;


    public ArtistsLookup getArtistsLookup() {
        return artistsLookup;
    }

    public Integer getTook() {
        return took;
    }

    public Long getNow() {
        return now;
    }


    public void setArtistsLookup(ArtistsLookup artistsLookup) {

        this.artistsLookup = artistsLookup;

    }


    public void setTook(Integer took) {

        this.took = took;

    }


    public void setNow(Long now) {

        this.now = now;

    }
}
