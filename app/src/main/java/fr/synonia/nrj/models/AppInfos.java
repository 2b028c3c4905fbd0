/*
 * Holds the app's configuration: genre and app lists, screen labels, marketing banner settings, an
 * editorial link, a set of menu on/off flags and two web view URLs for the account screen. Values
 * are filled through the setters after the no-argument constructor, and the class is Parcelable so
 * a filled instance can be passed between Android components. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. The two methods must therefore change together:
 * a field added, removed or moved in one but not the other makes every later field read from the
 * wrong slot.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppInfos implements Parcelable {
    /**
     * Starts as an empty list so getGenres returns a list on a freshly built instance; setGenres
     * or the Parcel constructor can still leave it null.
     */
    private ArrayList<Genre> genres = new ArrayList<Genre>();
    /**
     * Starts empty for the same reason as genres, and can likewise become null through setApps or
     * the Parcel constructor.
     */
    private ArrayList<App> apps = new ArrayList<App>();
    private String genreSelectionLabel;
    private String genreSelectionSubLabel;
    private String highlightedSelectionLabel;
    private String marketingLabel;
    /**
     * A plain int, so it reads 0 until set; it travels through the parcel with writeInt and
     * readInt, between marketingLabel and marketingBannerUrl.
     */
    private int marketingCapping;
    private String marketingBannerUrl;
    private String marketingRedirectUrl;
    private boolean form;
    private String legals;
    private String resultGenreLabel;
    private String resultGenreSubLabel;
    private String editorialLabel;
    private String editorialUrl;
    /**
     * Each of the eight menu flags from podcastsMenu to accountMenu takes one byte in the parcel,
     * written as 1 or 0 in this declaration order.
     */
    private boolean podcastsMenu;
    private boolean frequenciesMenu;
    private boolean applicationsMenu;
    private boolean marketingMenu;
    private boolean editorialMenu;
    private boolean thematicRestrictedMenu;
    private boolean mixtapeMenu;
    private boolean accountMenu;
    private String mixtapeImageUrl;
    private String mixtapeLabel;
    private ArrayList<Integer> highlightedSelectionWebRadios;
    /**
     * Preferred source for getAccountWebViewUrl; backupWebViewUrlString is used only when this one
     * is null.
     */
    private String primaryWebViewUrlString;
    private String backupWebViewUrlString;

    public AppInfos() {
    }

    /**
     * Each read takes the next slot of the parcel, so reading a String where an int was written
     * would shift every field after it.
     */
    protected AppInfos(Parcel in) {
        // createTypedArrayList builds each element with Genre.CREATOR and gives null when
        // writeTypedList was handed a null list, so genres may be null after this even though the
        // field starts as an empty list.
        genres = in.createTypedArrayList(Genre.CREATOR);
        apps = in.createTypedArrayList(App.CREATOR);
        genreSelectionLabel = in.readString();
        genreSelectionSubLabel = in.readString();
        highlightedSelectionLabel = in.readString();
        marketingLabel = in.readString();
        marketingCapping = in.readInt();
        marketingBannerUrl = in.readString();
        marketingRedirectUrl = in.readString();
        // A boolean comes back from a single byte: any non-zero value is true, matching the 1 or 0
        // written by writeToParcel.
        form = in.readByte() != 0;
        legals = in.readString();
        resultGenreLabel = in.readString();
        resultGenreSubLabel = in.readString();
        editorialLabel = in.readString();
        editorialUrl = in.readString();
        podcastsMenu = in.readByte() != 0;
        frequenciesMenu = in.readByte() != 0;
        applicationsMenu = in.readByte() != 0;
        marketingMenu = in.readByte() != 0;
        editorialMenu = in.readByte() != 0;
        thematicRestrictedMenu = in.readByte() != 0;
        mixtapeMenu = in.readByte() != 0;
        accountMenu = in.readByte() != 0;
        mixtapeImageUrl = in.readString();
        mixtapeLabel = in.readString();
        primaryWebViewUrlString = in.readString();
        backupWebViewUrlString = in.readString();
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this instance.
     */
    public ArrayList<Genre> getGenres() {
        return genres;
    }

    public ArrayList<App> getApps() {
        return apps;
    }

    public String getGenreSelectionLabel() {
        return genreSelectionLabel;
    }

    public String getGenreSelectionSubLabel() {
        return genreSelectionSubLabel;
    }

    public String getHighlightedSelectionLabel() {
        return highlightedSelectionLabel;
    }

    public boolean isFormEnabled() {
        return form;
    }

    public String getLegals() {
        return legals;
    }

    public String getMarketingLabel() {
        return marketingLabel;
    }

    public String getResultGenreLabel() {
        return resultGenreLabel;
    }

    public String getResultGenreSubLabel() {
        return resultGenreSubLabel;
    }

    public String getEditorialLabel() {
        return editorialLabel;
    }

    public String getEditorialUrl() {
        return editorialUrl;
    }

    public boolean hasPodcastsMenu() {
        return podcastsMenu;
    }

    public boolean hasFrequenciesMenu() {
        return frequenciesMenu;
    }

    public boolean hasApplicationsMenu() {
        return applicationsMenu;
    }

    public boolean hasMarketingMenu() {
        return marketingMenu;
    }

    public boolean hasEditorialMenu() {
        return editorialMenu;
    }

    public boolean hasThematicRestrictedMenu() {
        return thematicRestrictedMenu;
    }

    public boolean hasMixtapeMenu() {
        return mixtapeMenu;
    }

    public String getMixtapeImageUrl() {
        return mixtapeImageUrl;
    }

    public String getMixtapeLabel() {
        return mixtapeLabel;
    }

    public ArrayList<Integer> getHighlightedSelectionWebRadios() {
        return highlightedSelectionWebRadios;
    }

    public boolean hasAccountMenu() {
        return accountMenu;
    }

    /**
     * Returns the primary URL whenever it is non-null, even an empty string, and otherwise the
     * backup, which may itself be null. Example: primary null and backup set gives the backup;
     * both set gives the primary.
     */
    public String getAccountWebViewUrl() {
        if (primaryWebViewUrlString != null) {
            return primaryWebViewUrlString;
        } else {
            return backupWebViewUrlString;
        }
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show up here.
     */
    public void setGenres(ArrayList<Genre> genres) {
        this.genres = genres;
    }

    public void setApps(ArrayList<App> apps) {
        this.apps = apps;
    }

    public void setGenreSelectionLabel(String genreSelectionLabel) {
        this.genreSelectionLabel = genreSelectionLabel;
    }

    public void setGenreSelectionSubLabel(String genreSelectionSubLabel) {
        this.genreSelectionSubLabel = genreSelectionSubLabel;
    }

    public void setHighlightedSelectionLabel(String highlightedSelectionLabel) {
        this.highlightedSelectionLabel = highlightedSelectionLabel;
    }

    public void setForm(boolean form) {
        this.form = form;
    }

    public void setLegals(String legals) {
        this.legals = legals;
    }

    public void setMarketingLabel(String marketingLabel) {
        this.marketingLabel = marketingLabel;
    }

    public void setResultGenreLabel(String resultGenreLabel) {
        this.resultGenreLabel = resultGenreLabel;
    }

    public void setResultGenreSubLabel(String resultGenreSubLabel) {
        this.resultGenreSubLabel = resultGenreSubLabel;
    }

    public void setEditorialLabel(String editorialLabel) {
        this.editorialLabel = editorialLabel;
    }

    public void setEditorialUrl(String editorialUrl) {
        this.editorialUrl = editorialUrl;
    }

    public void setPodcastsMenu(boolean podcastsMenu) {
        this.podcastsMenu = podcastsMenu;
    }

    public void setFrequenciesMenu(boolean frequenciesMenu) {
        this.frequenciesMenu = frequenciesMenu;
    }

    public void setApplicationsMenu(boolean applicationsMenu) {
        this.applicationsMenu = applicationsMenu;
    }

    public void setMarketingMenu(boolean marketingMenu) {
        this.marketingMenu = marketingMenu;
    }

    public void setEditorialMenu(boolean editorialMenu) {
        this.editorialMenu = editorialMenu;
    }

    public void setMixtapeMenu(boolean mixtapeMenu) {
        this.mixtapeMenu = mixtapeMenu;
    }

    public void setAccountMenu(boolean accountMenu) {
        this.accountMenu = accountMenu;
    }

    public void setMixtapeImageUrl(String mixtapeImageUrl) {
        this.mixtapeImageUrl = mixtapeImageUrl;
    }

    public void setMixtapeLabel(String mixtapeLabel) {
        this.mixtapeLabel = mixtapeLabel;
    }

    public void setHighlightedSelectionWebRadios(ArrayList<Integer> highlightedSelectionWebRadios) {
        this.highlightedSelectionWebRadios = highlightedSelectionWebRadios;
    }

    public void setThematicRestrictedMenu(boolean thematicRestrictedMenu) {
        this.thematicRestrictedMenu = thematicRestrictedMenu;
    }

    public String getMarketingBannerUrl() {
        return marketingBannerUrl;
    }

    public void setMarketingBannerUrl(String marketingBannerUrl) {
        this.marketingBannerUrl = marketingBannerUrl;
    }

    public String getMarketingRedirectUrl() {
        return marketingRedirectUrl;
    }

    public void setMarketingRedirectUrl(String marketingRedirectUrl) {
        this.marketingRedirectUrl = marketingRedirectUrl;
    }

    public int getMarketingCapping() {
        return marketingCapping;
    }

    public void setMarketingCapping(int marketingCapping) {
        this.marketingCapping = marketingCapping;
    }

    public void setPrimaryWebViewUrlString(String primaryWebViewUrlString) {
        this.primaryWebViewUrlString = primaryWebViewUrlString;
    }

    public void setBackupWebViewUrlString(String backupWebViewUrlString) {
        this.backupWebViewUrlString = backupWebViewUrlString;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout read back by the Parcel constructor: two
        // typed lists, then strings, the capping int and the flag bytes.
        dest.writeTypedList(genres);
        dest.writeTypedList(apps);
        dest.writeString(genreSelectionLabel);
        dest.writeString(genreSelectionSubLabel);
        dest.writeString(highlightedSelectionLabel);
        dest.writeString(marketingLabel);
        dest.writeInt(marketingCapping);
        dest.writeString(marketingBannerUrl);
        dest.writeString(marketingRedirectUrl);
        // Each boolean is stored as byte 1 or 0, which the reader turns back into a boolean with
        // != 0.
        dest.writeByte((byte) (form ? 1 : 0));
        dest.writeString(legals);
        dest.writeString(resultGenreLabel);
        dest.writeString(resultGenreSubLabel);
        dest.writeString(editorialLabel);
        dest.writeString(editorialUrl);
        dest.writeByte((byte) (podcastsMenu ? 1 : 0));
        dest.writeByte((byte) (frequenciesMenu ? 1 : 0));
        dest.writeByte((byte) (applicationsMenu ? 1 : 0));
        dest.writeByte((byte) (marketingMenu ? 1 : 0));
        dest.writeByte((byte) (editorialMenu ? 1 : 0));
        dest.writeByte((byte) (thematicRestrictedMenu ? 1 : 0));
        dest.writeByte((byte) (mixtapeMenu ? 1 : 0));
        dest.writeByte((byte) (accountMenu ? 1 : 0));
        dest.writeString(mixtapeImageUrl);
        dest.writeString(mixtapeLabel);
        dest.writeString(primaryWebViewUrlString);
        dest.writeString(backupWebViewUrlString);
    }

    /**
     * Android uses this creator to rebuild AppInfos from a parcel and to allocate typed arrays; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AppInfos> CREATOR = new Parcelable.Creator<AppInfos>() {
        public AppInfos createFromParcel(Parcel in) {
            return new AppInfos(in);
        }

        public AppInfos[] newArray(int size) {
            return new AppInfos[size];
        }
    };
}
