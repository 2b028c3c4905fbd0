/*
 * Wraps an account and a token, both marked @Expose for Gson, behind plain getters and setters. As
 * a Parcelable it writes and reads only the token string. Account is not part of the parcel, so an
 * instance rebuilt through CREATOR has a null account.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class UserAccountResponse implements Parcelable {

    @Expose
    private UserAccount account;

    @Expose
    private String token;

    /**
     * Reads the single string that writeToParcel writes; token can come back null because
     * Parcel.writeString accepts null.
     */
    protected UserAccountResponse(Parcel in) {
        token = in.readString();
    }

    public static final Creator<UserAccountResponse> CREATOR = new Creator<UserAccountResponse>() {
        @Override
        public UserAccountResponse createFromParcel(Parcel in) {
            return new UserAccountResponse(in);
        }

        @Override
        public UserAccountResponse[] newArray(int size) {
            return new UserAccountResponse[size];
        }
    };

    public UserAccount getAccount() {
        return account;
    }

    public void setAccount(UserAccount account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(token);
    }
}
