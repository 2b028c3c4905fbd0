/*
 * Carries a user's account status, uid and two newsletter opt-in flags, and moves between
 * components as a Parcelable. The only constructor is the protected one that reads a Parcel, so
 * code outside the package and subclasses gets instances through CREATOR.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class UserAccount implements Parcelable {

    @Expose
    private int status;
    private String uid;
    private boolean nrj_newsletter;
    private boolean partners_newsletter;

    protected UserAccount(Parcel in) {
        status = in.readInt();
        uid = in.readString();
        // Each boolean travels as a single byte: writeToParcel writes 1 or 0, and any byte other
        // than 1 reads back as false.
        nrj_newsletter = in.readByte() == 1;
        partners_newsletter = in.readByte() == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isNrj_newsletter() {
        return nrj_newsletter;
    }

    public void setNrj_newsletter(boolean nrj_newsletter) {
        this.nrj_newsletter = nrj_newsletter;
    }

    public boolean isPartners_newsletter() {
        return partners_newsletter;
    }

    public void setPartners_newsletter(boolean partners_newsletter) {
        this.partners_newsletter = partners_newsletter;
    }

    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel in) {
            return new UserAccount(in);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The write order of status, uid, NRJ flag and then partners flag must match the order in
        // which the Parcel constructor reads them.
        out.writeInt(status);
        out.writeString(uid);
        out.writeByte((byte) (nrj_newsletter ? 1 : 0));
        out.writeByte((byte) (partners_newsletter ? 1 : 0));
    }
}
