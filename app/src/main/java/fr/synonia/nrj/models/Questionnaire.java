/*
 * Describes a questionnaire: a URL, three capping values and a list of Questions, parsed by Gson
 * and passed through Parcels. The cappings are Integer, so a value missing from the JSON stays
 * null. writeValue and readValue carry that null through the Parcel, which writeInt could not. The
 * no-argument constructor starts with an empty question list.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Questionnaire implements Parcelable {

    //**********************************************************************************************

    @Expose
    private String          url;
    @Expose
    private Integer         capping;
    @Expose
    @SerializedName(value = "capping_no_thanks")
    private Integer         cappingNoThanks;
    @Expose
    @SerializedName(value = "capping_delay")
    private Integer         cappingDelay;
    @Expose
    private List<Questions> questions;

    //**********************************************************************************************

    public Questionnaire() {
        // A JSON object without questions keeps this empty list, because Gson sets fields after
        // running the no-argument constructor.
        this.questions = new ArrayList<>();
    }

    /**
     * The three cappings come back null if they were absent.
     */
    public Questionnaire(Parcel in) {
        url              = in.readString();
        // readValue returns exactly what writeValue stored: an Integer, or null.
        capping          = (Integer) in.readValue(Integer.class.getClassLoader());
        cappingNoThanks  = (Integer) in.readValue(Integer.class.getClassLoader());
        cappingDelay     = (Integer) in.readValue(Integer.class.getClassLoader());
        //noinspection unchecked
        questions        = in.readArrayList(Questions.class.getClassLoader());
    }

    //**********************************************************************************************

    public Integer getCapping() {
        return capping;
    }

    public Integer getCappingDelay() {
        return cappingDelay;
    }

    public Integer getCappingNoThanks() {
        return cappingNoThanks;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public String getUrl() {
        return url;
    }

    //**********************************************************************************************

    public void setCapping(Integer capping) {
        this.capping = capping;
    }

    public void setCappingDelay(Integer cappingDelay) {
        this.cappingDelay = cappingDelay;
    }

    public void setCappingNoThanks(Integer cappingNoThanks) {
        this.cappingNoThanks = cappingNoThanks;
    }

    public void setQuestions(List<Questions> questions) {
        // Stores the given list itself; a null list is written to and read from the Parcel as
        // null.
        this.questions = questions;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(url);
        // writeValue tags each value with its type, null included, so no separate presence flag is
        // needed.
        dest.writeValue(capping);
        dest.writeValue(cappingNoThanks);
        dest.writeValue(cappingDelay);
        // writeList writes each Questions element through its own writeToParcel.
        dest.writeList(questions);

    }

    public static final Creator<Questionnaire> CREATOR = new Creator<Questionnaire>() {
        @Override
        public Questionnaire createFromParcel(Parcel in) {
            return new Questionnaire(in);
        }

        @Override
        public Questionnaire[] newArray(int size) {
            return new Questionnaire[size];
        }
    };
}
