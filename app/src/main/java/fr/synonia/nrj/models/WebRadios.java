/*
 * Models one web radio station: its identity, display data (name, claim, colour, logos), stream
 * URLs in three bitrates from three families of sources, an optional regional variant and
 * transient playback state. Gson annotations map the JSON keys, ORMLite annotations store the
 * persistent fields in the "Radio" table, and Parcelable lets the object cross Android component
 * boundaries. Fields without @DatabaseField (metadata, playlist, next URL lists, hasNext, urls)
 * are never stored in the table and travel only in memory or through the parcel. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package fr.synonia.nrj.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Locale;

@DatabaseTable(tableName = "Radio")
public class WebRadios extends Media implements Parcelable, Cloneable {
	/**
	 * Android looks up this public static CREATOR by reflection to rebuild instances and arrays
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<WebRadios> CREATOR = new Parcelable.Creator<WebRadios>() {
		public WebRadios createFromParcel(Parcel in) {
			return new WebRadios(in);
		}

		public WebRadios[] newArray(int size) {
			return new WebRadios[size];
		}
	};
	/**
	 * Local database row key generated by ORMLite; getId and setId read and write this one, not
	 * the radio id.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	/**
	 * Radio id from the JSON feed, exposed through getRadioId and setRadioId; unique, so the table
	 * cannot hold two rows with the same radio id.
	 */
	@DatabaseField(columnName = "radio_id", unique = true)
	@Expose
	private int id;
	@Expose @DatabaseField
	private String name;
	@Expose @SerializedName("web_url") @DatabaseField
	private String webUrl;
	@Expose @DatabaseField
	private String claim;
	/**
	 * Hex colour without the leading '#', which getColorString adds.
	 */
	@Expose @DatabaseField
	private String color;
	@Expose @DatabaseField
	private String logo;
	@Expose @SerializedName("logo_hd") @DatabaseField
	private String logohd;
	@Expose @SerializedName("url_64k_aac") @DatabaseField
	private String url64kAac;
	@Expose @SerializedName("url_128k_mp3") @DatabaseField
	private String url128kMp3;
	@Expose @SerializedName("url_hd_aac") @DatabaseField
	private String urlHdAac;
	@Expose @SerializedName("url_obleno_64k_aac") @DatabaseField
	private String url64kAacObleNo;
	@Expose @SerializedName("url_obleno_128k_mp3") @DatabaseField
	private String url128kMp3ObleNo;
	@Expose @SerializedName("url_obleno_hd_aac") @DatabaseField
	private String urlHdAacObleNo;
	@Expose @SerializedName("url_triton_64k_aac") @DatabaseField
	private String url64kAacTriton;
	@Expose @SerializedName("url_triton_128k_mp3") @DatabaseField
	private String url128kMp3Triton;
	@Expose @SerializedName("url_triton_hd_aac") @DatabaseField
	private String urlHdAacTriton;
	@SerializedName("is_triton") @DatabaseField
	private boolean triton;
	@Expose @SerializedName("show_upcoming") @DatabaseField
	private boolean show_upcoming;
	@Expose @DatabaseField
	private String xiti;
	/**
	 * Boxed with -1 as the default, so a value can also be null; the parcel code uses writeValue
	 * and readValue for that reason.
	 */
	@Expose @DatabaseField
	private Integer subgenre = -1;
	@Expose @DatabaseField
	private Integer genre = -1;

	@DatabaseField(columnName = "idx")
	private Integer index = -1;
	@DatabaseField(columnName = "is_premium")
	private boolean premium = false;

	/**
	 * -1 means the radio has no regional variant; hasGeoRadio tests for this value.
	 */
	@DatabaseField
	private int geoId = -1;
	@DatabaseField
	private String geoRegion;
	@DatabaseField
	private String geoClaim;
	@DatabaseField
	private String geoUrl64kAac;
	@DatabaseField
	private String geoUrl128kMp3;
	@DatabaseField
	private String geoUrlHdAac;

	private Metadata currentMetadata;
	private Playlist playlist;

	@SerializedName("next_url_aac") private ArrayList<String> nextAACURLs;
	@SerializedName("next_url_mp3") private ArrayList<String> nextMP3URLs;
	@SerializedName("has_next") private boolean hasNext;

	private ArrayList<PlayingItem> urls;

	public WebRadios() {

	}

	/**
	 * Reads every field back in the same sequence writeToParcel wrote it; booleans come back from
	 * single bytes where any non-zero byte is true. Inserting or reordering a field on one side
	 * only shifts every later read.
	 */
	protected WebRadios(Parcel in) {
		_id = in.readInt();
		id = in.readInt();
		name = in.readString();
		webUrl = in.readString();
		claim = in.readString();
		color = in.readString();
		logo = in.readString();
		logohd = in.readString();
		url64kAac = in.readString();
		url128kMp3 = in.readString();
		urlHdAac = in.readString();
		url64kAacObleNo = in.readString();
		url128kMp3ObleNo = in.readString();
		urlHdAacObleNo = in.readString();
		url64kAacTriton = in.readString();
		url128kMp3Triton = in.readString();
		urlHdAacTriton = in.readString();
		triton = in.readByte() != 0x00;
		show_upcoming = in.readByte() != 0x00;
		xiti = in.readString();
		subgenre = (Integer) in.readValue(Integer.class.getClassLoader());
		genre = (Integer) in.readValue(Integer.class.getClassLoader());
		index = (Integer) in.readValue(Integer.class.getClassLoader());
		premium = in.readByte() != 0x00;
		geoId = in.readInt();
		geoRegion = in.readString();
		geoClaim = in.readString();
		geoUrl64kAac = in.readString();
		geoUrl128kMp3 = in.readString();
		geoUrlHdAac = in.readString();
		currentMetadata = in.readParcelable(Metadata.class.getClassLoader());
		playlist = in.readParcelable(Playlist.class.getClassLoader());
		// A list written as null comes back as null here rather than as an empty list.
		nextAACURLs = in.createStringArrayList();
		nextMP3URLs = in.createStringArrayList();
		hasNext = in.readByte() != 0x00;
		urls = in.createTypedArrayList(PlayingItem.CREATOR);
	}

	/**
	 * Delegates to the superclass clone; since the class implements Cloneable, Object.clone does
	 * not throw here.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Zero, because the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public String getClaim() {
		return claim;
	}

	/**
	 * Parses the prefixed colour string and falls back to white when parsing fails. For example
	 * "FF0000" becomes "#FF0000" and yields red, while a null colour becomes "#null", parseColor
	 * throws, and white is returned.
	 */
	public int getColor() {
		try {
			return Color.parseColor(getColorString());
		} catch (IllegalArgumentException e) {
			return Color.WHITE;
		}
	}

	public String getColorString() {
		return String.format("#%s", color);
	}

	public Metadata getCurrentMetadata() {
		return currentMetadata;
	}

	public Integer getGenre() {
		return genre;
	}

	public String getGeoClaim() {
		return geoClaim;
	}

	public int getGeoId() {
		return geoId;
	}

	public String getGeoRegion() {
		return geoRegion;
	}

	public String getGeoUrl128kMp3() {
		return geoUrl128kMp3;
	}

	public String getGeoUrl64kAac() {
		return geoUrl64kAac;
	}

	public String getGeoUrlHdAac() {
		return geoUrlHdAac;
	}

	/**
	 * Builds a relative path with a fixed size folder, e.g. logo "a.png" gives "640x640/a.png";
	 * getSDLogo does the same with "173x173".
	 */
	public String getHDLogo() {
		return String.format(Locale.getDefault(), "%s/%s", "640x640", logo);
	}

	public int getId() {
		return _id;
	}

	public Integer getIndex() {
		return index;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * Returns the separate HD logo when the feed provided one, otherwise the plain logo.
	 */
	public String getLogoHD() {
		if (logohd == null) {
			return logo;
		}
		return logohd;
	}

	/**
	 * Picks the HD AAC stream unless it is the empty string, in which case it uses the 64k AAC
	 * stream. urlHdAac must not be null here, since equals is called on it.
	 */
	public String getMostHDUrl() {
		if (urlHdAac.equals("")) {
			return getUrl64kAac();
		}
		return getUrlHdAac();
	}

	public String getName() {
		return name;
	}

	public ArrayList<String> getNextAACURLs() {
		return nextAACURLs;
	}

	public ArrayList<String> getNextMP3URLs() {
		return nextMP3URLs;
	}

	/**
	 * Returns the feed's radio id, unlike getId, which returns the local row key.
	 */
	public int getRadioId() {
		return id;
	}

	public String getSDLogo() {
		return String.format(Locale.getDefault(), "%s/%s", "173x173", logo);
	}

	public Integer getSubgenre() {
		return subgenre;
	}

	public String getUrl128kMp3() {
		return url128kMp3;
	}

	public String getUrl128kMp3ObleNo() {
		return url128kMp3ObleNo;
	}

	public String getUrl128kMp3Triton() {
		return url128kMp3Triton;
	}

	public String getUrl64kAac() {
		return url64kAac;
	}

	public String getUrl64kAacObleNo() {
		return url64kAacObleNo;
	}

	public String getUrl64kAacTriton() {
		return url64kAacTriton;
	}

	public String getUrlHdAac() {
		return urlHdAac;
	}

	public String getUrlHdAacObleNo() {
		return urlHdAacObleNo;
	}

	public String getUrlHdAacTriton() {
		return urlHdAacTriton;
	}

	public ArrayList<PlayingItem> getUrls() {
		return urls;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getXiti() {
		return xiti;
	}

	/**
	 * True for any geoId other than the -1 default, including zero.
	 */
	public boolean hasGeoRadio() {
		return geoId != -1;
	}

	public boolean hasNext() {
		return hasNext;
	}

	public boolean isPremium() {
		return premium;
	}

	public boolean isShowUpcoming() {
		return show_upcoming;
	}

	public boolean isTriton() {
		return false;
	}

	/**
	 * Case-insensitive substring test on the name using the default locale; an empty query matches
	 * every radio, and "hi" matches "Top Hits". A null name or query throws.
	 */
	public boolean match(String q) {
		return name.toLowerCase(Locale.getDefault()).contains(q.toLowerCase(Locale.getDefault()));
	}

	public void setClaim(String claim) {
		this.claim = claim;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCurrentMetadata(Metadata currentMetadata) {
		this.currentMetadata = currentMetadata;
	}

	public void setGenre(Integer genre) {
		this.genre = genre;
	}

	public void setGeoClaim(String geoClaim) {
		this.geoClaim = geoClaim;
	}

	public void setGeoId(int geoId) {
		this.geoId = geoId;
	}

	public void setGeoRegion(String geoRegion) {
		this.geoRegion = geoRegion;
	}

	public void setGeoUrl128kMp3(String geoUrl128kMp3) {
		this.geoUrl128kMp3 = geoUrl128kMp3;
	}

	public void setGeoUrl64kAac(String geoUrl64kAac) {
		this.geoUrl64kAac = geoUrl64kAac;
	}

	public void setGeoUrlHdAac(String geoUrlHdAac) {
		this.geoUrlHdAac = geoUrlHdAac;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	/**
	 * Sets the local row key _id, not the radio id; use setRadioId for that.
	 */
	public void setId(int id) {
		this._id = id;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLogoHD(String logoHD) {
		this.logohd = logoHD;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNextAACURLs(ArrayList<String> nextAACURLs) {
		this.nextAACURLs = nextAACURLs;
	}

	public void setNextMP3URLs(ArrayList<String> nextMP3URLs) {
		this.nextMP3URLs = nextMP3URLs;
	}

	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public void setRadioId(int radioId) {
		this.id = radioId;
	}

	public void setShowUpcoming(boolean show_upcoming) {
		this.show_upcoming = show_upcoming;
	}

	public void setSubgenre(Integer subgenre) {
		this.subgenre = subgenre;
	}

	public void setTriton(boolean triton) {
		this.triton = triton;
	}

	public void setUrl128kMp3(String url128kMp3) {
		this.url128kMp3 = url128kMp3;
	}

	public void setUrl128kMp3ObleNo(String url128kMp3ObleNo) {
		this.url128kMp3ObleNo = url128kMp3ObleNo;
	}

	public void setUrl128kMp3Triton(String url128kMp3Triton) {
		this.url128kMp3Triton = url128kMp3Triton;
	}

	public void setUrl64kAac(String url64kAac) {
		this.url64kAac = url64kAac;
	}

	public void setUrl64kAacObleNo(String url64kAacObleNo) {
		this.url64kAacObleNo = url64kAacObleNo;
	}

	public void setUrl64kAacTriton(String url64kAacTriton) {
		this.url64kAacTriton = url64kAacTriton;
	}

	public void setUrlHdAac(String urlHdAac) {
		this.urlHdAac = urlHdAac;
	}

	public void setUrlHdAacObleNo(String urlHdAacObleNo) {
		this.urlHdAacObleNo = urlHdAacObleNo;
	}

	public void setUrlHdAacTriton(String urlHdAacTriton) {
		this.urlHdAacTriton = urlHdAacTriton;
	}

	/**
	 * Takes a raw ArrayList, so nothing checks that the elements are PlayingItem until the list is
	 * read or parcelled with writeTypedList.
	 */
	public void setUrls(ArrayList urls) {
		this.urls = urls;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setXiti(String xiti) {
		this.xiti = xiti;
	}

	/**
	 * Returns the name alone, which may be null.
	 */
	public String toString() {
		return name;
	}

	/**
	 * Writes every field in the same sequence the parcel constructor reads it; any field added
	 * here must be read back at the same position there. Booleans go out as single bytes (1 or 0),
	 * and boxed Integers go through writeValue so that null survives the round trip.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		int hasNextByte = 1;
		dest.writeInt(_id);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(webUrl);
		dest.writeString(claim);
		dest.writeString(color);
		dest.writeString(logo);
		dest.writeString(logohd);
		dest.writeString(url64kAac);
		dest.writeString(url128kMp3);
		dest.writeString(urlHdAac);
		dest.writeString(url64kAacObleNo);
		dest.writeString(url128kMp3ObleNo);
		dest.writeString(urlHdAacObleNo);
		dest.writeString(url64kAacTriton);
		dest.writeString(url128kMp3Triton);
		dest.writeString(urlHdAacTriton);
		dest.writeByte((byte) (triton ? 1 : 0));
		dest.writeByte((byte) (show_upcoming ? 1 : 0));
		dest.writeString(xiti);
		dest.writeValue(subgenre);
		dest.writeValue(genre);
		dest.writeValue(index);
		dest.writeByte((byte) (premium ? 1 : 0));
		dest.writeInt(geoId);
		dest.writeString(geoRegion);
		dest.writeString(geoClaim);
		dest.writeString(geoUrl64kAac);
		dest.writeString(geoUrl128kMp3);
		dest.writeString(geoUrlHdAac);
		dest.writeParcelable(currentMetadata, flags);
		dest.writeParcelable(playlist, flags);
		// A null list is written as a marker that createStringArrayList turns back into null.
		dest.writeStringList(nextAACURLs);
		dest.writeStringList(nextMP3URLs);
		// hasNext is encoded as 1 or 0 by hand here, matching the read that treats any non-zero
		// byte as true.
		if (!hasNext) {
			hasNextByte = 0;
		}
		dest.writeByte((byte) hasNextByte);
		// Uses the PlayingItem parcel format, so the reader must use PlayingItem.CREATOR, as the
		// constructor does.
		dest.writeTypedList(urls);
	}
}
