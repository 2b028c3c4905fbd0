/*
 * Holds app configuration parsed from JSON: several picture and API strings, a brand, a brand id,
 * a repeat flag and the list of web radios. The Parcel constructor and writeToParcel use the same
 * order, which differs from the field order: player, radio, song and default pictures, then player
 * API, news API, brand, the flag as a byte, the brand id and the list. A new field must go in at
 * the same position in both methods.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Setup implements Parcelable {

    //**********************************************************************************************

    @SerializedName ("song_pics")
    @Expose
    private String                  songPics;
    @SerializedName ("radio_pics")
    @Expose
    private String                  radioPics;
    @SerializedName ("news_api")
    @Expose
    private String                  newsApi;
    @SerializedName ("player_pics")
    @Expose
    private String                  playerPics;
    @SerializedName ("player_brand")
    @Expose
    private String                  playerBrand;
    @SerializedName ("default_pic")
    @Expose
    private String                  defaultPic;
    @SerializedName ("player_api")
    @Expose
    private String                  playerApi;
    /**
     * Integer, so it stays null when the JSON lacks id_brand; writeToParcel needs it non-null.
     */
    @SerializedName ("id_brand")
    @Expose
    private Integer                 idBrand;
    /**
     * A primitive, so it is false when the JSON lacks the key.
     */
    @SerializedName ("wr_lst_repeat_premium")
    @Expose
    private boolean                 repeatPremium;
    /**
     * Starts empty, so a JSON object without webradios still gives a non-null list.
     */
    @SerializedName ("webradios")
    @Expose
    private ArrayList<WebRadios>    webRadioses = new ArrayList<>();

    //**********************************************************************************************

    public Setup() {
        // Nothing to do ...
    }

    public Setup(Parcel in) {

        playerPics              = in.readString();
        radioPics               = in.readString();
        songPics                = in.readString();
        defaultPic              = in.readString();
        playerApi               = in.readString();
        newsApi                 = in.readString();
        playerBrand             = in.readString();
        // writeToParcel stores 1 for true; any non-zero byte reads back as true.
        repeatPremium           = in.readByte() != 0;
        // Read as a primitive and boxed, so after a round trip idBrand is never null.
        idBrand                 = in.readInt();

        //noinspection unchecked
        webRadioses             = in.readArrayList(WebRadios.class.getClassLoader());
    }

    //**********************************************************************************************

    public String getDefaultPic() {
        return defaultPic;
    }

    public Integer getIdBrand() {
        return idBrand;
    }

    public String getNewsApi() {
        return newsApi;
    }

    public String getPlayerApi() {
        return playerApi;
    }

    public String getPlayerBrand() {
        return playerBrand;
    }

    public String getPlayerPics() {
        return playerPics;
    }

    public String getRadioPics() {
        return radioPics;
    }

    public boolean getRepeatPremium() {
        return repeatPremium;
    }

    public String getSongPics() {
        return songPics;
    }

    public List<WebRadios> getWebRadioses() {
        // Returns the stored ArrayList typed as List, not a copy.
        return webRadioses;
    }

    //**********************************************************************************************

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public void setIdBrand(Integer idBrand) {
        this.idBrand = idBrand;
    }

    public void setNewsApi(String newsApi) {
        this.newsApi = newsApi;
    }

    public void setPlayerApi(String playerApi) {
        this.playerApi = playerApi;
    }

    public void setPlayerBrand(String playerBrand) {
        this.playerBrand = playerBrand;
    }

    public void setPlayerPics(String playerPics) {
        this.playerPics = playerPics;
    }

    public void setRadioPics(String radioPics) {
        this.radioPics = radioPics;
    }

    public void setRepeatPremium(boolean repeatPremium) {
        this.repeatPremium = repeatPremium;
    }

    public void setSongPics(String songPics) {
        this.songPics = songPics;
    }

    //**********************************************************************************************

    public void setWebRadioses(ArrayList<WebRadios> webRadioses) {
        // Takes an ArrayList, matching the field's type.
        this.webRadioses = webRadioses;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerPics);
        dest.writeString(radioPics);
        dest.writeString(songPics);
        dest.writeString(defaultPic);
        dest.writeString(playerApi);
        dest.writeString(newsApi);
        dest.writeString(playerBrand);
        // A byte stands in for the boolean, 1 for true and 0 for false.
        dest.writeByte((byte) (repeatPremium ? 1 : 0));
        // writeInt unboxes idBrand, so it must be non-null here.
        dest.writeInt(idBrand);
        // Each WebRadios element is written through writeList; the constructor reads them back
        // with WebRadios' class loader.
        dest.writeList(webRadioses);
    }

    public static final Creator<Setup> CREATOR = new Creator<Setup>() {
        @Override
        public Setup createFromParcel(Parcel in) {
            return new Setup(in);
        }

        @Override
        public Setup[] newArray(int size) {
            return new Setup[size];
        }
    };
}
