/*
 * Stores the app's persistent state in one private SharedPreferences file named "Settings". That
 * state covers profile fields, session tokens, favourite radio ids, read podcast episode URLs,
 * downloaded mixtapes, and alarm, tip and capping counters. Most writes go through a single Editor
 * created in the constructor and end with apply, so the in-memory values change at once and disk
 * writes happen in the background. Most methods lock on the instance, so read-modify-write
 * sequences such as addFavorite or markEpisodeRead do not interleave on the same object. Lists are
 * kept either as string sets (favorites, read episodes) or as JSON strings (segments, mixtapes).
 */
package fr.synonia.nrj.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.analytics.EventTracker;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.WebRadios;
import fr.synonia.nrj.models.events.FavoriteChangeEvent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import redshift.service.CamHandlerService;

/**
 * Can be built directly or obtained through getInstance. Any instance opens the same named
 * preferences file, so values are shared, but each instance has its own Editor and its own lock.
 */
public class PrefsManager {

    private final SharedPreferences prefs;
    /**
     * Reused by every setter that does not call prefs.edit() itself. Each setter stages its puts
     * and then calls apply, which publishes them to prefs right away, so later reads in the same
     * method see them.
     */
    private final Editor editor;

    private static PrefsManager instance = null;
    /**
     * Fallback returned by getQuality until setQuality has stored a value.
     */
    public static int DEFAULT_QUALITY = 0;
    public static int DEFAULT_MODE = 1;

    public PrefsManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    /**
     * Once all four tip flags are true, this turns the master "tips" flag off. It leaves the four
     * flags as they are, because setTips resets them only when passed true. Each setXTip calls it
     * after its own apply, so the flag it just wrote is already visible here.
     */
    private void resetTipsIfComplete() {
        synchronized (this) {
            boolean homeTip = prefs.getBoolean("home_tip", false);
            boolean wallTip = prefs.getBoolean("wall_tip", false);
            boolean alarmTip = prefs.getBoolean("alarm_tip", false);
            boolean playerTip = prefs.getBoolean("player_tip", false);

            if (homeTip && wallTip && alarmTip && playerTip) {
                setTips(false);
            }
        }
    }

    /**
     * Creates the shared instance on first use and ignores the context on later calls. The
     * constructor keeps only the preferences obtained from the application context, not the
     * context passed in.
     */
    public static PrefsManager getInstance(Context context) {
        if (PrefsManager.instance == null) {
            PrefsManager.instance = new PrefsManager(context);
        }
        return PrefsManager.instance;
    }

    /**
     * Lowers the stored counter by one with a floor of zero. A missing key reads as 0, so 1
     * becomes 0 and 0 stays 0.
     */
    public void decrementMarketingCapping() {
        synchronized (this) {
            final int marketingCapping = prefs.getInt("marketing_capping", 0);
            editor.remove("marketing_capping");
            editor.putInt("marketing_capping", Math.max(marketingCapping - 1, 0));
            editor.apply();
        }
    }

    /**
     * Inspects the raw stored value through getAll, because "mixtapes" may hold either a string
     * set or one joined string. Each element or piece is parsed as a Mixtape JSON document. A
     * missing value, or one of any other type, yields an empty list.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Mixtape> getMixtapes() {
        synchronized (this) {
            // This date format must match the one in setMixtapes so that Date fields round-trip.
            Gson parser = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .create();
            ArrayList<Mixtape> mixtapes = new ArrayList<Mixtape>();

            // Mixtapes may be stored either as a string set or as a single joined string
            Map<String, ?> stored = this.prefs.getAll();
            if (stored.get("mixtapes") instanceof Set<?>) {
                // Set-form values come back in no defined order, since a set keeps none.
                Set<String> set = this.prefs.getStringSet("mixtapes", null);
                if (set == null) {
                    return mixtapes;
                }

                mixtapes = new ArrayList<Mixtape>();
                for (String json : set) {
                    mixtapes.add(parser.fromJson(json, Mixtape.class));
                }

                return mixtapes;
            }

            if (stored.get("mixtapes") instanceof String) {
                // Splits the joined string written by setMixtapes into one JSON document per
                // mixtape. An empty stored string splits into no pieces, so an empty list is
                // returned.
                ArrayList<String> list = new ArrayList<String>(Arrays.asList(TextUtils.split(this.prefs.getString("mixtapes", ""), "‚‗‚")));
                if (list == null) {
                    return mixtapes;
                }

                mixtapes = new ArrayList<Mixtape>();
                for (String json : list) {
                    mixtapes.add(parser.fromJson(json, Mixtape.class));
                }

                return mixtapes;
            }

            return mixtapes;
        }
    }

    /**
     * Keeps only mixtapes whose local URL is non-empty and names an existing file, then stores the
     * survivors. Writing back also turns a set-form value into the joined-string form.
     */
    public void removeMissingMixtapes() {
        synchronized (this) {
            ArrayList<Mixtape> result = new ArrayList<Mixtape>();
            // Reads and writes through the shared instance from getInstance rather than through
            // this object.
            ArrayList<Mixtape> mixtapes = PrefsManager.getInstance(BaseApplication.getContext()).getMixtapes();
            if (mixtapes.size() > 0) {
                for (Mixtape mixtape : mixtapes) {
                    if (mixtape.getLocalUrl() == null || (mixtape.getLocalUrl() != null && mixtape.getLocalUrl().length() == 0) || !new File(mixtape.getLocalUrl()).exists()) {
                        continue;
                    }
                    result.add(mixtape);
                }
            }

            PrefsManager.getInstance(BaseApplication.getContext()).setMixtapes(result);
        }
    }

    /**
     * Deletes the local file of each mixtape that has one, ignoring the result of delete, then
     * stores an empty list. Entries with a null local URL are skipped, not deleted.
     */
    public void clearMixtapes() {
        synchronized (this) {
            ArrayList<Mixtape> mixtapes = PrefsManager.getInstance(BaseApplication.getContext()).getMixtapes();
            if (mixtapes.size() > 0) {
                for (Mixtape mixtape : mixtapes) {
                    if (mixtape.getLocalUrl() == null) {
                        continue;
                    }
                    File f = new File(mixtape.getLocalUrl());
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }

            PrefsManager.getInstance(BaseApplication.getContext()).setMixtapes(new ArrayList<Mixtape>());
        }
    }

    // - Getters & setters

    public String getToken() {
        synchronized (this) {
            return prefs.getString("token", null);
        }
    }

    public String getFacebookToken() {
        synchronized (this) {
            return prefs.getString("facebook_token", null);
        }
    }

    public String getEmail() {
        synchronized (this) {
            return prefs.getString("email", null);
        }
    }

    /**
     * Gender, birthdate and country default to an empty string, while the other profile strings
     * here default to null, so callers must handle both forms of "unset".
     */
    public String getGender() {
        synchronized (this) {
            return prefs.getString("gender", "");
        }
    }

    public String getBirthdate() {
        synchronized (this) {
            return prefs.getString("birthdate", "");
        }
    }

    public String getZipCode() {
        synchronized (this) {
            return prefs.getString("zip_code", null);
        }
    }

    public String getCountry() {
        synchronized (this) {
            return prefs.getString("country", "");
        }
    }

    public String getPhone() {
        synchronized (this) {
            return prefs.getString("phone", null);
        }
    }

    public String getStreet() {
        synchronized (this) {
            return prefs.getString("street", null);
        }
    }

    public String getCity() {
        synchronized (this) {
            return prefs.getString("city", null);
        }
    }

    public boolean isMailNrj() {
        synchronized (this) {
            return prefs.getBoolean("mail_nrj", false);
        }
    }

    public boolean isMailPartners() {
        synchronized (this) {
            return prefs.getBoolean("mail_partners", false);
        }
    }

    public boolean isGame() {
        synchronized (this) {
            return prefs.getBoolean("GAME", false);
        }
    }

    public String getUid() {
        synchronized (this) {
            return prefs.getString("uid", null);
        }
    }

    /**
     * Resets profile, consent and session values one setter at a time, each with its own apply.
     * Storing null through putString removes the key, so getters fall back to their defaults:
     * getBirthdate returns "" afterwards, while getEmail returns null. Favorites, segments, the
     * facebook flag and the mixtapes are left untouched.
     */
    public void clearUserData() {
        synchronized (this) {
            setEmail(null);
            setLastName(null);
            setFirstName(null);
            setGender("");
            setBirthdate(null);
            setZipCode(null);
            setCountry(null);
            setPhone(null);
            setStreet(null);
            setCity(null);
            setMailNrj(false);
            setMailPartners(false);
            setGame(false);
            setToken(null);
            setFacebookToken(null);
            setUid(null);
        }
    }

    public boolean isLoggedIn() {
        synchronized (this) {
            // Counts as logged in when either token is stored, or when app info is loaded and
            // reports no account menu. In that second case every user is treated as logged in,
            // even with no tokens.
            return (getToken() != null || getFacebookToken() != null || (BaseApplication.getAppInfos() != null && !BaseApplication.getAppInfos().hasAccountMenu()));
        }
    }

    /**
     * Returns null when no segments were ever stored; otherwise it decodes the JSON object written
     * by setSegments into string keys and string values.
     */
    public HashMap<String, String> getSegments() {
        synchronized (this) {
            String segments = prefs.getString("segments", null);
            if (segments == null) {
                return null;
            }

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            return new Gson().fromJson(segments, type);
        }
    }

    /**
     * For each segment value, takes the text after the first '=' and splits it on commas. For
     * example, "seg=12,34" yields "adobeSegmentId=12" and "adobeSegmentId=34". A value with no '='
     * has indexOf return -1, so the substring starts at 0 and the whole value is used. The order
     * follows HashMap iteration and is not defined.
     */
    public ArrayList<String> getAdobeSegmentIds() {
        synchronized (this) {
            ArrayList<String> result = new ArrayList<String>();
            HashMap<String, String> segments = getSegments();
            if (segments != null) {
                for (Map.Entry<String, String> entry : segments.entrySet()) {
                    String value = entry.getValue();
                    String[] ids = value.substring(value.indexOf("=") + 1, value.length()).split(",");

                    for (String id : ids) {
                        result.add(String.format(Locale.getDefault(), "adobeSegmentId=%s", id));
                    }
                }
            }

            return result;
        }
    }

    /**
     * Uses the same parsing as getAdobeSegmentIds but wraps each id in brackets. For example,
     * "seg=12,34" gives "segment:[12],[34]". With no stored segments the result is just
     * "segment:".
     */
    public String getSegmentString() {
        synchronized (this) {
            ArrayList<String> result = new ArrayList<String>();
            HashMap<String, String> segments = getSegments();
            if (segments != null) {
                for (Map.Entry<String, String> entry : segments.entrySet()) {
                    String value = entry.getValue();
                    String[] ids = value.substring(value.indexOf("=") + 1, value.length()).split(",");

                    for (String id : ids) {
                        result.add(String.format(Locale.getDefault(), "[%s]", id));
                    }
                }
            }

            return String.format(Locale.getDefault(), "segment:%s", TextUtils.join(",", result));
        }
    }

    /**
     * Reads without taking the instance lock; the default is an empty string.
     */
    public String getLastWebRadio() {
        return prefs.getString("last_web_radio", "");
    }

    public int getQuality() {
        synchronized (this) {
            return prefs.getInt("quality", DEFAULT_QUALITY);
        }
    }

    public void setQuality(final int quality) {
        synchronized (this) {
            editor.remove("quality");
            editor.putInt("quality", quality);
            editor.apply();
        }
    }

    /**
     * Writes through a fresh Editor from prefs.edit() and outside the lock, not through the shared
     * editor.
     */
    public void saveFcmToken(final Context context, String refreshedToken) {
        prefs.edit().putString("fcm_token", refreshedToken).apply();
    }

    /**
     * Duplicates are detected by URL through containsMixtape. The list is stored again even when
     * nothing was added, which rewrites it in the joined-string form.
     */
    public void addMixtape(Mixtape mixtape) {
        synchronized (this) {
            ArrayList<Mixtape> mixtapes = getMixtapes();
            if (!containsMixtape(mixtape)) {
                mixtapes.add(mixtape);
            }

            setMixtapes(mixtapes);
        }
    }

    public void setRegistrationId(String registrationId) {
        synchronized (this) {
            editor.remove("registrationId");
            editor.putString("registrationId", registrationId);
            editor.apply();
        }
    }

    /**
     * Copies into a new HashSet before storing, so duplicate URLs collapse and order is lost.
     */
    public void setReadedPodcasts(ArrayList<String> readedPodcasts) {
        synchronized (this) {
            Set<String> newSet = new HashSet<String>();
            for (String uid : readedPodcasts) {
                newSet.add(uid);
            }

            editor.putStringSet("readed_podcasts", newSet).apply();
        }
    }

    /**
     * Stores the whole map as a single Gson JSON string under "segments", replacing any previous
     * value.
     */
    public void setSegments(Map<String, Object> segments) throws JSONException {
        synchronized (this) {
            Gson gson = new Gson();
            String json = gson.toJson(segments);

            editor.putString("segments", json);
            editor.apply();
        }
    }

    public void setFirstLaunch(boolean firstLaunch) {
        synchronized (this) {
            editor.remove("first_launch");
            editor.putBoolean("first_launch", firstLaunch);
            editor.apply();
        }
    }

    /**
     * Episodes are identified by URL. A match requires the exact string stored by markEpisodeRead.
     */
    public boolean isEpisodeRead(PodcastEpisode episode) {
        synchronized (this) {
            return getReadedPodcasts().contains(episode.getUrl());
        }
    }

    /**
     * Compares the radio id in string form. Once any favorites set has been stored, getFavorites
     * always includes the "all web radios" id, so that radio then always counts as a favourite.
     */
    public boolean isFavorite(WebRadios radio) {
        synchronized (this) {
            if (radio != null && getFavorites() != null) {
                return getFavorites().contains(String.valueOf(radio.getRadioId()));
            }

            return false;
        }
    }

    public void setAlarmRadioId(int alarmRadioId) {
        synchronized (this) {
            editor.remove("alarmRadioId");
            editor.putInt("alarmRadioId", alarmRadioId);
            editor.apply();
        }
    }

    /**
     * Adds the episode URL only if it is absent, then stores the list. addReadEpisode on the
     * episode's podcast runs in both cases; toggleEpisodeRead reaches this method only for unread
     * episodes.
     */
    public void markEpisodeRead(PodcastEpisode episode) {
        synchronized (this) {
            ArrayList<String> readedPodcasts = getReadedPodcasts();

            if (!isEpisodeRead(episode)) {
                readedPodcasts.add(episode.getUrl());
            }

            setReadedPodcasts(readedPodcasts);
            episode.getPodcast().addReadEpisode();
        }
    }

    /**
     * The list from getFavorites already contains the "all web radios" id, so that id is stored in
     * the set from the first add onwards.
     */
    public void addFavorite(WebRadios radio) {
        synchronized (this) {
            if (radio == null) {
                return;
            }

            ArrayList<String> favorites = getFavorites();

            if (!isFavorite(radio)) {
                favorites.add(String.valueOf(radio.getRadioId()));
            }

            setFavorites(favorites);
        }
    }

    public void setPushToken(String pushToken) {
        synchronized (this) {
            editor.remove("pushToken");
            editor.putString("pushToken", pushToken);
            editor.apply();
        }
    }

    /**
     * Stores the ids as a set, so duplicates merge and the stored order is lost; getFavorites
     * rebuilds the order.
     */
    public void setFavorites(ArrayList<String> favorites) {
        synchronized (this) {
            Set<String> newSet = new HashSet<String>();
            for (String uid : favorites) {
                newSet.add(uid);
            }

            editor.putStringSet("favorites", newSet).apply();
        }
    }

    /**
     * The tracker is notified only when the flag becomes true, after the value is applied; setting
     * false sends nothing.
     */
    public void setFacebook(boolean facebook) {
        synchronized (this) {
            editor.remove("facebook");
            editor.putBoolean("facebook", facebook);
            editor.apply();

            if (facebook) {
                EventTracker.getInstance().onFacebookConnected();
            }
        }
    }

    public boolean isFirstLaunch() {
        synchronized (this) {
            return prefs.getBoolean("first_launch", true);
        }
    }

    /**
     * Matches by URL only. A null argument never matches, so it returns false.
     */
    public boolean containsMixtape(Mixtape mixtape) {
        synchronized (this) {
            for (Mixtape entry : getMixtapes()) {
                if (entry != null && mixtape != null && entry.getUrl().equals(mixtape.getUrl())) {
                    return true;
                }
            }

            return false;
        }
    }

    public void setAlarmRepeating(int alarmRepeating) {
        synchronized (this) {
            editor.remove("alarmRepeating");
            editor.putInt("alarmRepeating", alarmRepeating);
            editor.apply();
        }
    }

    /**
     * Drops every entry whose URL matches and deletes each one's target folder. This differs from
     * clearMixtapes, which deletes only the file at the local URL.
     */
    public void removeMixtape(Mixtape mixtape) {
        synchronized (this) {
            ArrayList<Mixtape> mixtapes = getMixtapes();
            ArrayList<Mixtape> newValue = new ArrayList<Mixtape>();

            for (Mixtape entry : mixtapes) {
                if (entry.getUrl().equals(mixtape.getUrl())) {
                    FileUtils.deleteDirectory(new File(entry.getTargetFolder()));
                    continue;
                }

                newValue.add(entry);
            }

            setMixtapes(newValue);
        }
    }

    /**
     * removeReadEpisode on the podcast runs even when the URL was not in the list.
     */
    public void unmarkEpisodeRead(PodcastEpisode episode) {
        synchronized (this) {
            ArrayList<String> readedPodcasts = getReadedPodcasts();

            if (readedPodcasts.contains(episode.getUrl())) {
                readedPodcasts.remove(episode.getUrl());
            }

            setReadedPodcasts(readedPodcasts);
            episode.getPodcast().removeReadEpisode();
        }
    }

    public void removeFavorite(WebRadios radio) {
        synchronized (this) {
            ArrayList<String> favorites = getFavorites();

            if (favorites.contains(String.valueOf(radio.getRadioId()))) {
                favorites.remove(String.valueOf(radio.getRadioId()));
            }

            setFavorites(favorites);
        }
    }

    public void setToken(String token) {
        synchronized (this) {
            editor.putString("token", token);
            editor.apply();
        }
    }

    /**
     * Serializes each mixtape to JSON and joins the documents with the separator string into one
     * value. An empty list is stored as "", which getMixtapes reads back as an empty list. Parsing
     * relies on no JSON document containing the separator.
     */
    public void setMixtapes(ArrayList<Mixtape> mixtapes) {
        synchronized (this) {
            Gson parser = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    .create();

            String[] result = new String[mixtapes.size()];
            for (int i = 0; i < mixtapes.size(); i++) {
                result[i] = parser.toJson(mixtapes.get(i));
            }

            editor.putString("mixtapes", TextUtils.join("‚‗‚", result)).apply();
        }
    }

    /**
     * Passing true re-enables tips and clears all four per-screen flags, so every tip shows again.
     * Passing false clears only the master flag.
     */
    public void setTips(boolean tips) {
        synchronized (this) {
            editor.remove("tips");
            editor.putBoolean("tips", tips);
            if (tips) {
                editor.putBoolean("home_tip", false);
                editor.putBoolean("wall_tip", false);
                editor.putBoolean("alarm_tip", false);
                editor.putBoolean("player_tip", false);
            }
            editor.apply();
        }
    }

    public boolean isFacebook() {
        synchronized (this) {
            return prefs.getBoolean("facebook", false);
        }
    }

    public void setCapping(int capping) {
        synchronized (this) {
            editor.remove("capping");
            editor.putInt("capping", capping);
            editor.apply();
        }
    }

    public void toggleEpisodeRead(PodcastEpisode episode) {
        synchronized (this) {
            if (isEpisodeRead(episode)) {
                unmarkEpisodeRead(episode);
            } else {
                markEpisodeRead(episode);
            }
        }
    }

    public void setFacebookToken(String token) {
        synchronized (this) {
            editor.putString("facebook_token", token);
            editor.apply();
        }
    }

    public void setValidateForm(boolean validateForm) {
        synchronized (this) {
            editor.remove("validate_form");
            editor.putBoolean("validate_form", validateForm);
            editor.apply();
        }
    }

    public boolean isTips() {
        synchronized (this) {
            return prefs.getBoolean("tips", false);
        }
    }

    /**
     * Changes a favourite only for premium radios or logged-in users; otherwise it returns false
     * and nothing changes. On success it posts FavoriteChangeEvent with the radio id after the
     * stored set is updated.
     */
    public boolean toggleFavorite(WebRadios radio) {
        synchronized (this) {
            if (radio.isPremium() || isLoggedIn()) {
                if (isFavorite(radio)) {
                    removeFavorite(radio);
                } else {
                    addFavorite(radio);
                }

                BaseApplication.getEventBus().post(new FavoriteChangeEvent(radio.getRadioId()));
                return true;
            }

            return false;
        }
    }

    /**
     * Returns -1 when no alarm radio has been chosen.
     */
    public int getAlarmRadioId() {
        synchronized (this) {
            return prefs.getInt("alarmRadioId", -1);
        }
    }

    public void setLastListenedRadio(int id) {
        synchronized (this) {
            editor.remove("last_listened_radio");
            editor.putInt("last_listened_radio", id);
            editor.apply();
        }
    }

    public void setEmail(String email) {
        synchronized (this) {
            editor.putString("email", email);
            editor.apply();
        }
    }

    public void setFirstAlarm(boolean firstAlarm) {
        synchronized (this) {
            editor.remove("first_alarm");
            editor.putBoolean("first_alarm", firstAlarm);
            editor.apply();
        }
    }

    public int getAlarmRepeating() {
        synchronized (this) {
            return prefs.getInt("alarmRepeating", 0);
        }
    }

    /**
     * Sets the counter that decrementMarketingCapping lowers and hasMarketingCapping tests.
     */
    public void setMarketingCapping(int capping) {
        synchronized (this) {
            editor.putInt("marketing_capping", capping);
            editor.apply();
        }
    }

    public void setFirstName(String firstName) {
        synchronized (this) {
            editor.putString("first_name", firstName);
            editor.apply();
        }
    }

    public void setLiveNotification(boolean liveNotification) {
        synchronized (this) {
            editor.remove("live_notification");
            editor.putBoolean("live_notification", liveNotification);
            editor.apply();
        }
    }

    /**
     * Returns a new list copied from the stored set, so callers may modify it freely. The list is
     * empty when the key is absent.
     */
    public ArrayList<String> getReadedPodcasts() {
        synchronized (this) {
            Set<String> titles = prefs.getStringSet("readed_podcasts", null);
            if (titles == null) {
                return new ArrayList<String>();
            }

            return new ArrayList<String>(titles);
        }
    }

    public void setAccountStatus(int accountStatus) {
        synchronized (this) {
            editor.putInt("account_status", accountStatus);
            editor.apply();
        }
    }

    public void setLastName(String lastName) {
        synchronized (this) {
            editor.putString("last_name", lastName);
            editor.apply();
        }
    }

    public void setMailNrj(boolean mailNrj) {
        synchronized (this) {
            editor.putBoolean("mail_nrj", mailNrj);
            editor.apply();
        }
    }

    public int getCapping() {
        synchronized (this) {
            return prefs.getInt("capping", 0);
        }
    }

    public void setGender(String gender) {
        synchronized (this) {
            editor.putString("gender", gender);
            editor.apply();
        }
    }

    public void setMailPartners(boolean mailPartners) {
        synchronized (this) {
            editor.putBoolean("mail_partners", mailPartners);
            editor.apply();
        }
    }

    /**
     * Reads the stored count (0 when absent) and stores one more, with no upper bound.
     */
    public void incrementCapping() {
        synchronized (this) {
            setCapping(getCapping() + 1);
        }
    }

    public void setBirthdate(String birthdate) {
        synchronized (this) {
            editor.putString("birthdate", birthdate);
            editor.apply();
        }
    }

    public void setGame(boolean game) {
        synchronized (this) {
            editor.putBoolean("GAME", game);
            editor.apply();
        }
    }

    /**
     * Returns the epoch (time 0) when nothing was stored. Otherwise it returns the moment computed
     * by updateLastCapping, which lies in the future at the time it is written.
     */
    public Date getLastCapping() {
        synchronized (this) {
            return new Date(prefs.getLong("last_capping", 0));
        }
    }

    public void setZipCode(String zipCode) {
        synchronized (this) {
            editor.putString("zip_code", zipCode);
            editor.apply();
        }
    }

    /**
     * Stores now plus rate_app_freq minutes, with the value taken from CamHandlerService and 30 as
     * its default. For example, "45" stores now plus 45 minutes. A non-numeric value keeps the
     * fallback of 30, and a negative number moves the time into the past.
     */
    public void updateLastCapping() {
        synchronized (this) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            String capping = CamHandlerService.getInstance(BaseApplication.getContext()).getValue("rate_app_freq", String.valueOf(30));
            int cappingInt = 30;

            try {
                cappingInt = Integer.parseInt(capping);
            } catch (NumberFormatException e) {
            }

            calendar.add(Calendar.MINUTE, cappingInt);

            editor.remove("last_capping");
            editor.putLong("last_capping", calendar.getTimeInMillis());
            editor.apply();
        }
    }

    public void setCountry(String country) {
        synchronized (this) {
            editor.putString("country", country);
            editor.apply();
        }
    }

    public void setPhone(String phone) {
        synchronized (this) {
            editor.putString("phone", phone);
            editor.apply();
        }
    }

    public boolean isValidateForm() {
        synchronized (this) {
            return prefs.getBoolean("validate_form", false);
        }
    }

    public void setStreet(String street) {
        synchronized (this) {
            editor.putString("street", street);
            editor.apply();
        }
    }

    public boolean isFirstAlarm() {
        synchronized (this) {
            return prefs.getBoolean("first_alarm", true);
        }
    }

    public void setHomeTip() {
        synchronized (this) {
            editor.remove("home_tip");
            editor.putBoolean("home_tip", true);
            editor.apply();

            resetTipsIfComplete();
        }
    }

    public void setCity(String city) {
        synchronized (this) {
            editor.putString("city", city);
            editor.apply();
        }
    }

    public void setWallTip() {
        synchronized (this) {
            editor.remove("wall_tip");
            editor.putBoolean("wall_tip", true);
            editor.apply();

            resetTipsIfComplete();
        }
    }

    public void setUid(String uid) {
        synchronized (this) {
            editor.putString("uid", uid);
            editor.apply();
        }
    }

    /**
     * Returns the first mixtape with an equal URL, or null. This runs without taking the instance
     * lock.
     */
    public Mixtape findMixtapeByUrl(String url) {
        for (Mixtape mixtape : getMixtapes()) {
            if (mixtape.getUrl().equals(url)) {
                return mixtape;
            }
        }

        return null;
    }

    public void setAlarmTip() {
        synchronized (this) {
            editor.remove("alarm_tip");
            editor.putBoolean("alarm_tip", true);
            editor.apply();

            resetTipsIfComplete();
        }
    }

    public void setPlayerTip() {
        synchronized (this) {
            editor.remove("player_tip");
            editor.putBoolean("player_tip", true);
            editor.apply();

            resetTipsIfComplete();
        }
    }

    /**
     * Uses commit on a fresh Editor, so this write reaches disk synchronously on the calling
     * thread, unlike the apply used elsewhere.
     */
    public void setLastWebRadio(String lastWebRadio) {
        prefs.edit().putString("last_web_radio", lastWebRadio).commit();
    }

    public boolean isHomeTip() {
        synchronized (this) {
            return prefs.getBoolean("home_tip", false);
        }
    }

    public boolean isWallTip() {
        synchronized (this) {
            return prefs.getBoolean("wall_tip", false);
        }
    }

    public boolean isAlarmTip() {
        synchronized (this) {
            return prefs.getBoolean("alarm_tip", false);
        }
    }

    public boolean isPlayerTip() {
        return prefs.getBoolean("player_tip", false);
    }

    public int getLastListenedRadio() {
        synchronized (this) {
            return prefs.getInt("last_listened_radio", -1);
        }
    }

    public String getRegistrationId() {
        synchronized (this) {
            return prefs.getString("registrationId", null);
        }
    }

    /**
     * Returns an empty list only when the key is absent. Otherwise the "all web radios" id comes
     * first, followed by the other stored ids in set order. For example, if the stored set holds
     * "5" and that id, the result is that id and then "5".
     */
    public ArrayList<String> getFavorites() {
        synchronized (this) {
            Set<String> favorites = prefs.getStringSet("favorites", null);
            if (favorites == null) {
                return new ArrayList<String>();
            }

            // The "all web radios" entry is always listed first
            ArrayList<String> newArray = new ArrayList<String>();
            int allWebRadioId = BaseApplication.getContext().getResources().getInteger(R.integer.all_webradios_id);
            // A copy is changed, as SharedPreferences does not allow callers to modify the Set
            // instance returned by getStringSet.
            favorites = new HashSet<String>(favorites);
            favorites.remove(String.valueOf(allWebRadioId));
            newArray.add(String.valueOf(allWebRadioId));
            newArray.addAll(favorites);

            return newArray;
        }
    }

    public boolean isLiveNotification() {
        synchronized (this) {
            return prefs.getBoolean("live_notification", false);
        }
    }

    /**
     * Marketing capping is active while the stored counter is above zero; a missing key reads as
     * 0.
     */
    public boolean hasMarketingCapping() {
        synchronized (this) {
            return (prefs.getInt("marketing_capping", 0) > 0);
        }
    }
}
