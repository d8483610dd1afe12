/*
 * Declares the HTTP endpoints as a Retrofit interface. Each call returns an RxJava Single that
 * carries the decoded response, or a Completable when only success or failure matters. The calls
 * cover login, registration, game data, user categories, locations and notes, purchase
 * verification, search, account reset and Nazar cycles. Paths start with a slash, so Retrofit
 * resolves them against the host of the base URL. DefaultImpls supplies the defaults for omitted
 * register and getGameData arguments. Constants reads the base URL once from MapConfig's game
 * config.
 */
package io.zaltalia.rdr2map.backend.api;

import io.zaltalia.rdr2map.MapConfig;
import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody;
import io.zaltalia.rdr2map.model.GameData;
import io.zaltalia.rdr2map.model.Note;
import io.zaltalia.rdr2map.model.SearchResult;
import io.zaltalia.rdr2map.model.TagFilters;
import io.zaltalia.rdr2map.model.User;

import io.reactivex.Completable;
import io.reactivex.Single;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Points at the Constants singleton, so callers can reach getBaseUrl through the interface
     * itself.
     */
    @NotNull
    public static final Constants Companion = Constants.INSTANCE;

    @POST("/api/v1/login")
    @FormUrlEncoded
    @NotNull
    Single<User> login(@Field("email") @NotNull String email, @Field("password") @NotNull String password);

    /**
     * The platform argument is normally supplied by DefaultImpls as "android_app" when the caller
     * omits it.
     */
    @POST("/api/v1/register")
    @FormUrlEncoded
    @NotNull
    Single<User> register(@Field("username") @NotNull String username, @Field("email") @NotNull String email, @Field("password") @NotNull String password, @Field("password_confirmation") @NotNull String passwordConfirmation, @Field("recaptcha") @NotNull String recaptchaToken, @Field("referring_game_id") int referringGameId, @Field("platform") @NotNull String platform);

    /**
     * The query string expand=false is fixed in the path, and the mapbox flag is appended to it.
     * Retrofit leaves out the recaptcha header when the token is null.
     */
    @GET("/api/v1/games/{gameId}/full?expand=false")
    @NotNull
    Single<GameData> getGameData(@Path("gameId") int gameId, @Query("mapbox") boolean isMapbox, @Header("X-Recaptcha-Token") @Nullable String recaptchaToken);

    @POST("/api/v1/user/categories")
    @FormUrlEncoded
    @NotNull
    Completable addCategory(@Field("category") int categoryId);

    @DELETE("/api/v1/user/categories/{id}")
    @NotNull
    Completable deleteCategory(@Path("id") int categoryId);

    @POST("/api/v1/verify-purchase/google-play")
    @NotNull
    Completable verifyPurchase(@Body @NotNull VerifyPurchaseRequestBody body);

    @PUT("/api/v1/user/locations/{id}")
    @NotNull
    Completable updateLocation(@Path("id") int locationId);

    @DELETE("/api/v1/user/locations/{id}")
    @NotNull
    Completable deleteLocation(@Path("id") int locationId);

    /**
     * Retrofit leaves out null form fields, so a null categoryIds or tagIds sends no field at all.
     */
    @POST("/api/v1/account/reset")
    @FormUrlEncoded
    @NotNull
    Completable resetAccount(@Field("game_id") int gameId, @Field("category_ids") @Nullable String categoryIds, @Field("tag_ids") @Nullable String tagIds);

    @POST("/api/v1/user/categories/{id}/reset")
    @NotNull
    Completable resetCategory(@Path("id") int categoryId);

    @GET("/api/v1/user/full")
    @NotNull
    Single<User> getUser();

    @GET("/api/v1/search")
    @NotNull
    Single<SearchResult> search(@Query("query") @NotNull String query, @Query("map_id") int mapId);

    /**
     * Latitude and longitude are sent as the text form of the doubles. The color field is left out
     * when it is null.
     */
    @POST("/api/v1/user/notes")
    @FormUrlEncoded
    @NotNull
    Single<Note> createNote(@Field("title") @NotNull String title, @Field("description") @NotNull String description, @Field("color") @Nullable String color, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("map_id") int mapId);

    @PUT("/api/v1/user/notes/{id}")
    @FormUrlEncoded
    @NotNull
    Single<Note> updateNote(@Path("id") @NotNull String noteId, @Field("title") @NotNull String title, @Field("description") @NotNull String description, @Field("color") @Nullable String color, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("map_id") int mapId);

    @DELETE("/api/v1/user/notes/{id}")
    @NotNull
    Completable deleteNote(@Path("id") @NotNull String noteId);

    @GET("/api/v1/nazar-cycles")
    @NotNull
    Single<TagFilters> getNazarCycles();

    // Bridges for Kotlin default arguments; bits of the mask mark omitted parameters
    public static final class DefaultImpls {
        /**
         * Bit 64 (1 << 6) marks the seventh parameter, platform, as omitted. For example, a mask
         * of 64 sends "android_app" in place of the given platform. A non-null handler always
         * throws.
         */
        public static Single register(ApiService apiService, String username, String email, String password, String passwordConfirmation, String recaptchaToken, int referringGameId, String platform, int defaultsMask, Object handler) {
            if (handler == null) {
                return apiService.register(username, email, password, passwordConfirmation, recaptchaToken, referringGameId, (defaultsMask & 64) != 0 ? "android_app" : platform);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: register");
        }

        /**
         * Bit 4 (1 << 2) marks the third parameter as omitted, which sends a null recaptcha token
         * and so no header.
         */
        public static Single getGameData(ApiService apiService, int gameId, boolean isMapbox, String recaptchaToken, int defaultsMask, Object handler) {
            if (handler == null) {
                return apiService.getGameData(gameId, isMapbox, (defaultsMask & 4) != 0 ? null : recaptchaToken);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGameData");
        }
    }

    /**
     * BASE_URL is set once, when the class is initialised, so later changes to MapConfig are not
     * seen.
     */
    public static final class Constants {
        public static final Constants INSTANCE = new Constants();
        @NotNull
        public static final String BASE_URL = MapConfig.INSTANCE.getGameConfig().getBaseUrl();

        @NotNull
        public final String getBaseUrl() {
            return BASE_URL;
        }
    }
}
