/*
 * Declares the app server's REST endpoints for Retrofit 1. Each method is asynchronous and returns
 * void, and it hands either the parsed body or a RetrofitError to its Callback. The GET reads
 * fetch the set-up, app infos, mixtapes, moods, live video, podcasts, frequencies and
 * questionnaire. The form POSTs send a single json field for questionnaire answers and account
 * actions, while like and dislike post a song rating under a radio's path.
 */
package fr.synonia.nrj.rest;

import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.Frequencies;
import fr.synonia.nrj.models.LiveVideo;
import fr.synonia.nrj.models.Mixtapes;
import fr.synonia.nrj.models.Mood;
import fr.synonia.nrj.models.Podcasts;
import fr.synonia.nrj.models.Questionnaire;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.UserAccountResponse;
import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The app's own server. Every call takes the licence key and the API level (null below 2); reads
 * also take the API version string, account calls the device id and their JSON text, such as
 * {"account":{"token":"..."}}. Answers come to the Callback.
 */
public interface MTSAPI {

    /**
     * Like every read below, only the path and the answer type differ; Retrofit leaves a null
     * apiVersion out of the query string, so below API level 2 no api parameter is sent.
     */
    @GET("/setup")
    void getSetup(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<Setup> callback);

    @GET("/appinfos")
    void getAppInfos(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<AppInfos> callback);

    /**
     * The mixtapes list only describes the packages; DownloadMixtapeTask fetches each package from
     * its url through a plain HttpURLConnection, outside this API.
     */
    @GET("/mixtapes")
    void getMixtapes(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<Mixtapes> callback);

    @GET("/moods")
    void getMoods(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<Mood.List> callback);

    @GET("/live")
    void getLiveVideo(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<LiveVideo> callback);

    @GET("/podcasts")
    void getPodcasts(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<Podcasts> callback);

    @GET("/frequencies")
    void getFrequencies(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<Frequencies> callback);

    /**
     * The questionnaire read here is answered through postQuestionnaire, whose raw Response only
     * tells success from failure.
     */
    @GET("/questionnaire")
    void getQuestionnaire(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("version") String version, Callback<Questionnaire> callback);

    /** The answers as {"answers":{"<question param>":"<answer id or text>"}}. */
    @FormUrlEncoded
    @POST("/questionnaire")
    void postQuestionnaire(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("device") String deviceId, @Field("json") String json, Callback<Response> callback);

    /** Signs in by {"account":{"token":...}} or {"account":{"email":...,"password":...}}. */
    @FormUrlEncoded
    @POST("/account/login")
    void postLogin(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("device") String deviceId, @Field("json") String json, Callback<UserAccountResponse> callback);

    /**
     * Facebook sign-in takes the same query parameters and gets the same UserAccountResponse
     * answer as postLogin; only the path differs.
     */
    @FormUrlEncoded
    @POST("/account/facebook")
    void postFacebookLogin(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("device") String deviceId, @Field("json") String json, Callback<UserAccountResponse> callback);

    /** Creates an account from {"account":{"email":...,"password":..., profile fields}}. */
    @FormUrlEncoded
    @POST("/account/create")
    void postCreateAccount(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("device") String deviceId, @Field("json") String json, Callback<UserAccountResponse> callback);

    /** Asks for a new password for {"account":{"email":...}}. */
    @FormUrlEncoded
    @POST("/account/password")
    void postForgottenPassword(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Query("device") String deviceId, @Field("json") String json, Callback<Response> callback);

    /** sg, artist and title come URL-encoded already. */
    @POST("/songs/{radio}/like")
    void like(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Path("radio") int radioId, @Query(value = "sg", encodeValue = false) String sg,
              @Query(value = "artist", encodeValue = false) String artist, @Query(value = "title", encodeValue = false) String title, Callback<Response> callback);

    /**
     * Takes the same parameters as like, with only the path differing; DislikeCallback, a
     * LikeCallback with like false, can take its answer and store the song as disliked.
     */
    @POST("/songs/{radio}/dislike")
    void dislike(@Query("key") String apiKey, @Query("api") Integer apiVersion, @Path("radio") int radioId, @Query(value = "sg", encodeValue = false) String sg,
                 @Query(value = "artist", encodeValue = false) String artist, @Query(value = "title", encodeValue = false) String title, Callback<Response> callback);
}
