/*
 * Holds a mixtape's audio string and its ordered list of MixtapeSong entries, which is the list
 * Mixtape.getCurrentSong walks.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class MixtapeInfos implements Parcelable {

    public static final Creator<MixtapeInfos> CREATOR = new Creator<MixtapeInfos>() {
        @Override
        public MixtapeInfos createFromParcel(Parcel in) {
            return new MixtapeInfos(in);
        }

        @Override
        public MixtapeInfos[] newArray(int size) {
            return new MixtapeInfos[size];
        }
    };

    @Expose
    private String audio;

    private ArrayList<MixtapeSong> playlist;

    protected MixtapeInfos(Parcel in) {
        audio = in.readString();
        // Pairs with writeTypedList: a null list comes back as null, and otherwise each element is
        // rebuilt through MixtapeSong.CREATOR.
        playlist = in.createTypedArrayList(MixtapeSong.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getAudio() {
        return audio;
    }

    public ArrayList<MixtapeSong> getPlaylist() {
        return playlist;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setPlaylist(ArrayList<MixtapeSong> playlist) {
        this.playlist = playlist;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(audio);
        parcel.writeTypedList(playlist);
    }
}
