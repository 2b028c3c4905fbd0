/*
 * Holds one playable stream and can be passed through a Parcel. The two strings are written first
 * and then the two flags, one byte each. The parcel constructor reads them back in the same order.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resolved stream of a media: its URL, MIME type, and whether it is the HD or the geo stream.
 */
public class PlayingItem implements Parcelable {

    public static final Creator<PlayingItem> CREATOR = new Creator<PlayingItem>() {
        @Override
        public PlayingItem createFromParcel(Parcel in) {
            return new PlayingItem(in);
        }

        @Override
        public PlayingItem[] newArray(int size) {
            return new PlayingItem[size];
        }
    };

    private String url;
    private String mimeType;
    private boolean hd;
    private boolean geo;

    public PlayingItem(String url, String mimeType, boolean hd, boolean geo) {
        this.url = url;
        this.mimeType = mimeType;
        this.hd = hd;
        this.geo = geo;
    }

    protected PlayingItem(Parcel in) {
        url = in.readString();
        mimeType = in.readString();
        // Any non-zero byte reads back as true. writeToParcel writes only 1 or 0.
        hd = in.readByte() != 0;
        geo = in.readByte() != 0;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isHD() {
        return hd;
    }

    public boolean isGeo() {
        return geo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(mimeType);
        // Each flag is written as a byte, 1 for true and 0 for false, because the flags are read
        // back with readByte.
        dest.writeByte((byte) (hd ? 1 : 0));
        dest.writeByte((byte) (geo ? 1 : 0));
    }
}
