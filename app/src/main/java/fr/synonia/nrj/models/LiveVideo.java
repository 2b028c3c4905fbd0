/*
 * Describes one live video stream as delivered in JSON: the webradio it belongs to, a name, a
 * claim, a logo, an HLS stream URL, start and end dates, a promo text with its own start date, and
 * background and foreground colours. Dates and colours stay as the raw strings from the JSON, and
 * nothing here parses them. The fields are public and also have getters and setters, and the
 * object is passed between components as a Parcelable.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveVideo implements Parcelable {

    /**
     * These static flags are shared by every instance across the whole process, and stay false
     * unless some caller switches them on.
     */
    public static boolean debugLive = false;
    public static boolean debugPromo = false;

    public static final Creator<LiveVideo> CREATOR = new Creator<LiveVideo>() {
        @Override
        public LiveVideo createFromParcel(Parcel in) {
            return new LiveVideo(in);
        }

        @Override
        public LiveVideo[] newArray(int size) {
            return new LiveVideo[size];
        }
    };

    @SerializedName("id_webradio")
    public int radioId;

    @SerializedName("name")
    public String name;

    @SerializedName("claim")
    public String claim;

    @SerializedName("logo")
    public String logoURLString;

    @SerializedName("date_start")
    public String startDateString;

    @SerializedName("date_end")
    public String endDateString;

    @SerializedName("promo_text")
    public String promoText;

    @SerializedName("promo_date_start")
    public String promoStartDateString;

    @SerializedName("url_stream_hls")
    public String urlString;

    @SerializedName("color_bg")
    public String backgroundColorString;

    @SerializedName("color_fg")
    public String foregroundColorString;

    /**
     * Gson uses this constructor and then sets the fields from the JSON; missing keys leave
     * references null and radioId at 0.
     */
    public LiveVideo(){

    }

    /**
     * Reads in the order writeToParcel writes, which is not the field declaration order: logo
     * comes before claim, and the stream URL and promo start date come before the live start and
     * end dates. Any reordering must be made on both sides, or strings land in the wrong fields.
     */
    public LiveVideo(Parcel in) {
        radioId = in.readInt();
        name = in.readString();
        logoURLString = in.readString();
        claim = in.readString();
        promoText = in.readString();
        urlString = in.readString();
        promoStartDateString = in.readString();
        startDateString = in.readString();
        endDateString = in.readString();
        backgroundColorString = in.readString();
        foregroundColorString = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBackgroundColorString() {
        return backgroundColorString;
    }

    public String getClaim() {
        return claim;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public String getForegroundColorString() {
        return foregroundColorString;
    }

    public String getLogoURLString() {
        return logoURLString;
    }

    public String getName() {
        return name;
    }

    public String getPromoStartDateString() {
        return promoStartDateString;
    }

    public String getPromoText() {
        return promoText;
    }

    public int getRadioId() {
        return radioId;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public String getUrlString() {
        return urlString;
    }

    public void setBackgroundColorString(String backgroundColorString) {
        this.backgroundColorString = backgroundColorString;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public void setForegroundColorString(String foregroundColorString) {
        this.foregroundColorString = foregroundColorString;
    }

    public void setLogoURLString(String logoURLString) {
        this.logoURLString = logoURLString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromoStartDateString(String promoStartDateString) {
        this.promoStartDateString = promoStartDateString;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    /**
     * radioId is written first as an int, and the ten strings follow in the same sequence the
     * parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(radioId);
        parcel.writeString(name);
        parcel.writeString(logoURLString);
        parcel.writeString(claim);
        parcel.writeString(promoText);
        parcel.writeString(urlString);
        parcel.writeString(promoStartDateString);
        parcel.writeString(startDateString);
        parcel.writeString(endDateString);
        parcel.writeString(backgroundColorString);
        parcel.writeString(foregroundColorString);
    }
}
