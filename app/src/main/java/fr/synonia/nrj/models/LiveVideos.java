/*
 * Wraps the list of live videos that Gson reads from the JSON key "videos", so the whole list can
 * travel as one Parcelable.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class LiveVideos implements Parcelable  {

    public static final Creator<LiveVideos> CREATOR = new Creator<LiveVideos>() {
        @Override
        public LiveVideos createFromParcel(Parcel in) {
            return new LiveVideos(in);
        }

        @Override
        public LiveVideos[] newArray(int size) {
            return new LiveVideos[size];
        }
    };

    /**
     * Null until Gson, the parcel constructor or setVideos assigns it.
     */
    @Expose

    public ArrayList<LiveVideo> videos;


    public LiveVideos(){

    }

    public LiveVideos(Parcel in) {
        // Pairs with writeList; the LiveVideo class loader lets each Parcelable element be
        // recreated.
        videos = in.readArrayList(LiveVideo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<LiveVideo> getVideos(){
        return videos;
    }

    public void setVideos(ArrayList<LiveVideo> videos){
        this.videos = videos;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(videos);
    }
}
