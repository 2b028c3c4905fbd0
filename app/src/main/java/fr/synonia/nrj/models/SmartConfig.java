/*
 * Holds one set of ad-serving settings: a site ID, a timeout, two banner timing values, and a page
 * ID and format ID pair for each of two interstitial slots and four banner slots. Values come in
 * through setters or Gson and are read back through plain getters, with no checking or derivation
 * along the way. The object can pass between Android components as a Parcelable. writeToParcel
 * flattens all sixteen fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SmartConfig implements Parcelable {

	@Expose
	private int siteID;
	@Expose
	private int timeout;
	@Expose
	private int bannerVisibleTime;
	@Expose
	private int bannerInvisibleTime;
	/**
	 * Page IDs are Strings while format IDs are ints, so each slot pairs one of each type, and the
	 * parcel code switches between writeString and writeInt to match.
	 */
	@Expose
	private String interstitialPageID;
	@Expose
	private int interstitialFormatID;
	@Expose
	private String interstitialWallPageID;
	@Expose
	private int interstitialWallFormatID;
	@Expose
	private String bannerHomePageID;
	@Expose
	private int bannerHomeFormatID;
	@Expose
	private String bannerFreqPageID;
	@Expose
	private int bannerFreqFormatID;
	@Expose
	private String bannerPodcastsPageID;
	@Expose
	private int bannerPodcastsFormatID;
	@Expose
	private String bannerPodcastPageID;
	@Expose
	private int bannerPodcastFormatID;

	/**
	 * Leaves every int at 0 and every String null until setters or deserialization fill them, so
	 * callers cannot tell an unset ID from a real 0.
	 */
	public SmartConfig() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with nothing in the parcel to
	 * mark which value is which. Adding or moving a field means changing both methods at the same
	 * position. Otherwise every later value shifts: if timeout were read before siteID here,
	 * siteID would receive the timeout value.
	 */
	public SmartConfig(Parcel in) {
		siteID = in.readInt();
		timeout = in.readInt();
		bannerVisibleTime = in.readInt();
		bannerInvisibleTime = in.readInt();
		// Parcel.writeString accepts null, so any page ID can come back null from readString and
		// callers must allow for it.
		interstitialPageID = in.readString();
		interstitialFormatID = in.readInt();
		interstitialWallPageID = in.readString();
		interstitialWallFormatID = in.readInt();
		bannerHomePageID = in.readString();
		bannerHomeFormatID = in.readInt();
		bannerFreqPageID = in.readString();
		bannerFreqFormatID = in.readInt();
		bannerPodcastsPageID = in.readString();
		bannerPodcastsFormatID = in.readInt();
		bannerPodcastPageID = in.readString();
		bannerPodcastFormatID = in.readInt();
	}

	public int getBannerFreqFormatID() {
		return bannerFreqFormatID;
	}

	public String getBannerFreqPageID() {
		return bannerFreqPageID;
	}

	public int getBannerHomeFormatID() {
		return bannerHomeFormatID;
	}

	public String getBannerHomePageID() {
		return bannerHomePageID;
	}

	public int getBannerInvisibleTime() {
		return bannerInvisibleTime;
	}

	public int getBannerPodcastFormatID() {
		return bannerPodcastFormatID;
	}

	public String getBannerPodcastPageID() {
		return bannerPodcastPageID;
	}

	public int getBannerPodcastsFormatID() {
		return bannerPodcastsFormatID;
	}

	public String getBannerPodcastsPageID() {
		return bannerPodcastsPageID;
	}

	public int getBannerVisibleTime() {
		return bannerVisibleTime;
	}

	public int getInterstitialFormatID() {
		return interstitialFormatID;
	}

	public String getInterstitialPageID() {
		return interstitialPageID;
	}

	public int getInterstitialWallFormatID() {
		return interstitialWallFormatID;
	}

	public String getInterstitialWallPageID() {
		return interstitialWallPageID;
	}

	public int getSiteID() {
		return siteID;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setBannerFreqFormatID(int bannerFreqFormatID) {
		this.bannerFreqFormatID = bannerFreqFormatID;
	}

	public void setBannerFreqPageID(String bannerFreqPageID) {
		this.bannerFreqPageID = bannerFreqPageID;
	}

	public void setBannerHomeFormatID(int bannerHomeFormatID) {
		this.bannerHomeFormatID = bannerHomeFormatID;
	}

	public void setBannerHomePageID(String bannerHomePageID) {
		this.bannerHomePageID = bannerHomePageID;
	}

	public void setBannerInvisibleTime(int bannerInvisibleTime) {
		this.bannerInvisibleTime = bannerInvisibleTime;
	}

	public void setBannerPodcastFormatID(int bannerPodcastFormatID) {
		this.bannerPodcastFormatID = bannerPodcastFormatID;
	}

	public void setBannerPodcastPageID(String bannerPodcastPageID) {
		this.bannerPodcastPageID = bannerPodcastPageID;
	}

	public void setBannerPodcastsFormatID(int bannerPodcastsFormatID) {
		this.bannerPodcastsFormatID = bannerPodcastsFormatID;
	}

	public void setBannerPodcastsPageID(String bannerPodcastsPageID) {
		this.bannerPodcastsPageID = bannerPodcastsPageID;
	}

	public void setBannerVisibleTime(int bannerVisibleTime) {
		this.bannerVisibleTime = bannerVisibleTime;
	}

	public void setInterstitialFormatID(int interstitialFormatID) {
		this.interstitialFormatID = interstitialFormatID;
	}

	public void setInterstitialPageID(String interstitialPageID) {
		this.interstitialPageID = interstitialPageID;
	}

	public void setInterstitialWallFormatID(int interstitialWallFormatID) {
		this.interstitialWallFormatID = interstitialWallFormatID;
	}

	public void setInterstitialWallPageID(String interstitialWallPageID) {
		this.interstitialWallPageID = interstitialWallPageID;
	}

	public void setSiteID(int siteID) {
		this.siteID = siteID;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors, which is true here since
	 * only ints and Strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(siteID);
		out.writeInt(timeout);
		out.writeInt(bannerVisibleTime);
		out.writeInt(bannerInvisibleTime);

		out.writeString(interstitialPageID);
		out.writeInt(interstitialFormatID);
		out.writeString(interstitialWallPageID);
		out.writeInt(interstitialWallFormatID);

		out.writeString(bannerHomePageID);
		out.writeInt(bannerHomeFormatID);
		out.writeString(bannerFreqPageID);
		out.writeInt(bannerFreqFormatID);
		out.writeString(bannerPodcastsPageID);
		out.writeInt(bannerPodcastsFormatID);
		out.writeString(bannerPodcastPageID);
		out.writeInt(bannerPodcastFormatID);
	}

	/**
	 * Android looks up this field by the exact name CREATOR to rebuild the object from a Parcel,
	 * so it must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<SmartConfig> CREATOR = new Parcelable.Creator<SmartConfig>() {
		public SmartConfig createFromParcel(Parcel in) {
			return new SmartConfig(in);
		}

		public SmartConfig[] newArray(int size) {
			return new SmartConfig[size];
		}
	};

}
