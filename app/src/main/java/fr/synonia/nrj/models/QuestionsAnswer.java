/*
 * Describes one answer choice with an id and a label, parsed by Gson and passed through a Parcel
 * as an int followed by a string.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class QuestionsAnswer implements Parcelable {

    //**********************************************************************************************

    @Expose
    private Integer id;
    @Expose
    private String label;

    //**********************************************************************************************

    public QuestionsAnswer() {}

    public QuestionsAnswer(Parcel in) {
        // readInt returns a primitive that is boxed here, so an answer read from a Parcel always
        // has a non-null id.
        id           = in.readInt();
        label        = in.readString();
    }

    //**********************************************************************************************

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    //**********************************************************************************************

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    //**********************************************************************************************

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeInt unboxes id, so id must be set before the answer is parcelled.
        dest.writeInt(id);
        dest.writeString(label);

    }

    public static final Creator<QuestionsAnswer> CREATOR = new Creator<QuestionsAnswer>() {
        @Override
        public QuestionsAnswer createFromParcel(Parcel in) {
            return new QuestionsAnswer(in);
        }

        @Override
        public QuestionsAnswer[] newArray(int size) {
            return new QuestionsAnswer[size];
        }
    };
}
