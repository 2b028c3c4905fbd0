/*
 * Describes one question: a label, a parameter, a type and its answer choices, parsed by Gson and
 * passed through Parcels. Both directions use the order param, label, type, answers, not the order
 * the fields are declared in.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Questions implements Parcelable {

    //**********************************************************************************************

    @Expose
    private String label;
    @Expose
    private String param;
    @Expose
    private String type;
    @Expose
    private List<QuestionsAnswer> answer;

    //**********************************************************************************************

    public Questions() {
        // Starts empty, so a question parsed without answer choices has a non-null list.
        this.answer = new ArrayList<>();
    }

    public Questions(Parcel in) {
        // Reads param first, not label, to match writeToParcel.
        param          = in.readString();
        label          = in.readString();
        type           = in.readString();

        //noinspection unchecked
        answer         = in.readArrayList(Questions.class.getClassLoader());
    }

    //**********************************************************************************************

    public List<QuestionsAnswer> getAnswer() {
        return answer;
    }

    public String getLabel() {
        return label;
    }

    public String getParam() {
        return param;
    }

    public String getType() {
        return type;
    }

    //**********************************************************************************************

    public void setAnswer(List<QuestionsAnswer> answer) {
        this.answer = answer;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setType(String type) {
        this.type = type;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(param);
        dest.writeString(label);
        dest.writeString(type);
        // Each answer is a Parcelable, so writeList records its class and then calls its
        // writeToParcel.
        dest.writeList(answer);

    }

    public static final Creator<Questions> CREATOR = new Creator<Questions>() {
        @Override
        public Questions createFromParcel(Parcel in) {
            return new Questions(in);
        }

        @Override
        public Questions[] newArray(int size) {
            return new Questions[size];
        }
    };
}
