/*
 * Holds a radio playlist: an id, an update time, a media mask and an ordered list of Metadata
 * whose first entry is the track playing now. Instances come from Gson through the serialized
 * names, from the newInstance factories, or from a Parcel. newInstance(WebRadios, Bundle) turns a
 * flat bundle of cue and custom_next keys into the current entry followed by up to eight upcoming
 * songs. writeToParcel and the Parcel constructor must handle the four fields in the same order,
 * or every field after the first mismatch is read wrong.
 */
package fr.synonia.nrj.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class Playlist extends Media implements Parcelable {

    /**
     * The custom_next keys are prefixes. The first upcoming song uses the bare key, and songs 2 to
     * 8 append their index, so the artist of the third song is read from custom_next_artist3.
     */
    public static String CUSTOM_NEXT_ARTIST         = "custom_next_artist";
    public static String CUSTOM_NEXT_CATEGORY       = "custom_next_category";
    public static String CUSTOM_NEXT_TITLE          = "custom_next_title";
    public static String CUSTOM_ORIGINAL_COVER      = "custom_original_cover";
    public static String CUSTOM_NEXT_COVER          = "custom_next_cover";
    public static String CUSTOM_ORIGINAL_CATEGORY   = "custom_original_category";

    /**
     * These name the bundle entries that describe the cue now on air.
     */
    public static String CUE_TYPE                   = "cue_type";
    public static String CUE_TITLE                  = "cue_title";
    public static String CUE_TIME_DURATION          = "cue_time_duration";
    public static String CUE_ICY_TITLE              = "cue_icy_title";
    public static String CUE_TIME_START             = "cue_time_start";
    public static String TRACK_ID                   = "track_id";
    public static String TRACK_ALBUM_NAME           = "track_album_name";
    public static String TRACK_ARTIST_NAME           = "track_artist_name";

    /**
     * Stays -1 until set; every newInstance factory sets it.
     */
    @SerializedName (value = "id_playlst")
    @Expose
    private int           id         = -1;
    @SerializedName (value = "update_tm")
    @Expose
    private long          updateTM;
    @SerializedName (value = "media_mask")
    @Expose
    private int           mediaMask;
    @SerializedName(value = "itms")
    @Expose
    private ArrayList<Metadata>   metadatas  = new ArrayList<>();

    //**********************************************************************************************

    public Playlist() {}

    /**
     * Reads id, updateTM, mediaMask and then the metadata list, the order writeToParcel writes
     * them.
     */
    public Playlist(Parcel in) {
        id = in.readInt();
        updateTM = in.readLong();
        mediaMask = in.readInt();
        //noinspection unchecked
        metadatas = in.readArrayList(Metadata.class.getClassLoader());
    }

    public static Playlist newInstance(int id) {
        Playlist playlist    = new Playlist();
        playlist.setId(id);
        return playlist;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show in the playlist.
     */
    public static Playlist newInstance(int id, ArrayList<Metadata> metadatas, long updateTimeMillis) {
        Playlist playlist    = new Playlist();
        playlist.setId(id);
        playlist.setMetadatas(metadatas);
        playlist.setUpdateTM(updateTimeMillis);
        return playlist;
    }

    /**
     * Returns null when the bundle is null. webRadios must be non-null, because its radio id
     * becomes the playlist id.
     */
    public static Playlist newInstance(WebRadios webRadios, Bundle bundle) {

        if (bundle == null) {
            return null;
        }

        Playlist playlist    = new Playlist();
        playlist.setId(webRadios.getRadioId());

        //***

        // Create Metadata for CUE data
        ArrayList<String>   bundleKeys  = new ArrayList<>(bundle.keySet());
        Collections.sort(bundleKeys);

        // The current track is always added first, even when none of its keys are present.
        // Bundle.getString then yields null, so its artist, title and the value passed to setSg
        // can all be null.
        Metadata current = new Metadata();
        current.setArtistName(bundle.getString(TRACK_ARTIST_NAME));
        current.setTitle(bundle.getString(CUE_TITLE));
        current.setSg(bundle.getString(CUE_ICY_TITLE));
        if (bundle.containsKey(CUSTOM_ORIGINAL_COVER)) {
            current.setCoverImage(bundle.getString(CUSTOM_ORIGINAL_COVER));
        }

        playlist.getMetadatas().add(current);

        // Create next songs
        for (int index = 1; index <= 8; index++) {

            // Index 1 maps to an empty suffix and later indexes to their number, so index 1 reads
            // custom_next_artist and index 5 reads custom_next_artist5.
            String      sidx    = index == 1 ? "" : String.format("%d", index);

            // Only entries whose category is exactly "SONG" are kept, so one with no category is
            // skipped.
            if (!bundle.containsKey(CUSTOM_NEXT_ARTIST + sidx) || !"SONG".equals(bundle.getString(CUSTOM_NEXT_CATEGORY + sidx))) {
                continue;
            }

            Metadata metadata   = new Metadata();
            metadata.setArtistName(bundle.getString(CUSTOM_NEXT_ARTIST + sidx));
            metadata.setTitle(bundle.getString(CUSTOM_NEXT_TITLE + sidx));

            // The cover is set only when its key exists; otherwise the Metadata keeps whatever
            // cover it had by default.
            String      keyImage    = CUSTOM_NEXT_COVER + sidx;
            if (bundle.containsKey(keyImage)) {
                metadata.setCoverImage(bundle.getString(keyImage));
            }

            // Kept songs stay in bundle order with the gaps closed. If only entries 2 and 5 are
            // songs, they land at list positions 1 and 2, right after the current track.
            playlist.getMetadatas().add(metadata);
        }

        return playlist;
    }

    //**********************************************************************************************

    public Metadata getCurrentMetadata() {
        // Returns null for an empty list. The list itself must not be null here, which can only
        // happen after setMetadatas(null).
        if (getMetadatas().size() > 0) {
            return getMetadatas().get(0);
        }

        return null;
    }

    //**********************************************************************************************

    public int getId() {
        return id;
    }

    public int getMediaMask() {
        return mediaMask;
    }

    /**
     * Returns the live list. newInstance appends to it directly, and callers can do the same.
     */
    public ArrayList<Metadata> getMetadatas() {
        return metadatas;
    }

    public long getUpdateTM() {
        return updateTM;
    }

    //**********************************************************************************************

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaMask(int mediaMask) {
        this.mediaMask = mediaMask;
    }

    public void setMetadatas(ArrayList<Metadata> metadatas) {
        this.metadatas = metadatas;
    }

    public void setUpdateTM(long updateTM) {
        this.updateTM = updateTM;
    }

    //**********************************************************************************************


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(updateTM);
        dest.writeInt(mediaMask);
        // writeList writes each Metadata element; the constructor reads them back with Metadata's
        // class loader.
        dest.writeList(metadatas);
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    //**********************************************************************************************

    @Override
    public String toString() {

        // Debug text that starts on a new line with the id, then one line per field.
        return "\n" + id + ":\n" +
                "updateTM: " + updateTM + "\n" +
                "mediaMask: " + mediaMask + "\n" +
                "metadatas: " + metadatas;
    }

}
