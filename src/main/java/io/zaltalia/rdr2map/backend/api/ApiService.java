package io.zaltalia.rdr2map.backend.api;

import io.zaltalia.rdr2map.MapConfig;
import io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody;
import io.zaltalia.rdr2map.model.GameData;
import io.zaltalia.rdr2map.model.Note;
import io.zaltalia.rdr2map.model.SearchResult;
import io.zaltalia.rdr2map.model.TagFilters;
import io.zaltalia.rdr2map.model.User;

import ka.i0_2;

import kotlin.Metadata;

import vd.f_2;
import vd.i_2;
import vd.o_2;
import vd.p_2;
import vd.s_2;
import vd.t_2;

@Metadata(d1 = {"\u0000^\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0006\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u0000 32\u00020\u0001:\u00013J.\u0010\n\u001a\b\u0012\u0004\u0012\u00020\t0\b2\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u00042\n\b\u0003\u0010\u0007\u001a\u0004\u0018\u00010\u0006H\'J\"\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\r0\b2\b\b\u0001\u0010\u000b\u001a\u00020\u00062\b\b\u0001\u0010\f\u001a\u00020\u0002H\'J\"\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00110\b2\b\b\u0001\u0010\u000f\u001a\u00020\u00062\b\b\u0001\u0010\u0010\u001a\u00020\u0006H\'JT\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00110\b2\b\b\u0001\u0010\u0013\u001a\u00020\u00062\b\b\u0001\u0010\u000f\u001a\u00020\u00062\b\b\u0001\u0010\u0010\u001a\u00020\u00062\b\b\u0001\u0010\u0014\u001a\u00020\u00062\b\b\u0001\u0010\u0007\u001a\u00020\u00062\b\b\u0001\u0010\u0015\u001a\u00020\u00022\b\b\u0003\u0010\u0016\u001a\u00020\u0006H\'J\u000e\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00110\bH\'J\u0012\u0010\u001b\u001a\u00020\u001a2\b\b\u0001\u0010\u0019\u001a\u00020\u0002H\'J\u0012\u0010\u001c\u001a\u00020\u001a2\b\b\u0001\u0010\u0019\u001a\u00020\u0002H\'J\u0012\u0010\u001e\u001a\u00020\u001a2\b\b\u0001\u0010\u001d\u001a\u00020\u0002H\'J\u0012\u0010\u001f\u001a\u00020\u001a2\b\b\u0001\u0010\u001d\u001a\u00020\u0002H\'J\u0012\u0010 \u001a\u00020\u001a2\b\b\u0001\u0010\u001d\u001a\u00020\u0002H\'JL\u0010(\u001a\b\u0012\u0004\u0012\u00020\'0\b2\b\b\u0001\u0010!\u001a\u00020\u00062\b\b\u0001\u0010\"\u001a\u00020\u00062\n\b\u0001\u0010#\u001a\u0004\u0018\u00010\u00062\b\b\u0001\u0010%\u001a\u00020$2\b\b\u0001\u0010&\u001a\u00020$2\b\b\u0001\u0010\f\u001a\u00020\u0002H\'JV\u0010*\u001a\b\u0012\u0004\u0012\u00020\'0\b2\b\b\u0001\u0010)\u001a\u00020\u00062\b\b\u0001\u0010!\u001a\u00020\u00062\b\b\u0001\u0010\"\u001a\u00020\u00062\n\b\u0001\u0010#\u001a\u0004\u0018\u00010\u00062\b\b\u0001\u0010%\u001a\u00020$2\b\b\u0001\u0010&\u001a\u00020$2\b\b\u0001\u0010\f\u001a\u00020\u0002H\'J\u0012\u0010+\u001a\u00020\u001a2\b\b\u0001\u0010)\u001a\u00020\u0006H\'J\u0012\u0010.\u001a\u00020\u001a2\b\b\u0001\u0010-\u001a\u00020,H\'J*\u00101\u001a\u00020\u001a2\b\b\u0001\u0010\u0003\u001a\u00020\u00022\n\b\u0001\u0010/\u001a\u0004\u0018\u00010\u00062\n\b\u0001\u00100\u001a\u0004\u0018\u00010\u0006H\'J\u000e\u00103\u001a\b\u0012\u0004\u0012\u0002020\bH\'\u00a8\u00064"}, d2 = {"Lio/zaltalia/rdr2map/backend/api/a;", "", "", "gameId", "", "isMapbox", "", "recaptchaToken", "Lka/i0;", "Lio/zaltalia/rdr2map/model/GameData;", "g", "query", "mapId", "Lio/zaltalia/rdr2map/model/SearchResult;", "n", "email", "password", "Lio/zaltalia/rdr2map/model/User;", "e", "username", "passwordConfirmation", "referringGameId", "platform", "f", "m", "locationId", "Lka/a;", "j", "b", "categoryId", "h", "p", "l", "title", "description", "color", "", "latitude", "longitude", "Lio/zaltalia/rdr2map/model/Note;", "o", "noteId", "c", "d", "Lio/zaltalia/rdr2map/backend/request/VerifyPurchaseRequestBody;", "body", "i", "categoryIds", "tagIds", "k", "Lio/zaltalia/rdr2map/model/TagFilters;", "a", "app_sonsOfTheForestRelease"}, k = 1, mv = {1, 8, 0})
public interface ApiService {
    @od.d_2
    public static final Constants Companion = Constants.INSTANCE;

    @o_2("/api/v1/login")
    @vd.e_2
    @od.d_2
    i0_2<User> login(@vd.c_2("email") @od.d_2 String email, @vd.c_2("password") @od.d_2 String password);

    @o_2("/api/v1/register")
    @vd.e_2
    @od.d_2
    i0_2<User> register(@vd.c_2("username") @od.d_2 String username, @vd.c_2("email") @od.d_2 String email, @vd.c_2("password") @od.d_2 String password, @vd.c_2("password_confirmation") @od.d_2 String passwordConfirmation, @vd.c_2("recaptcha") @od.d_2 String recaptchaToken, @vd.c_2("referring_game_id") int referringGameId, @vd.c_2("platform") @od.d_2 String platform);

    @f_2("/api/v1/games/{gameId}/full?expand=false")
    @od.d_2
    i0_2<GameData> getGameData(@s_2("gameId") int gameId, @t_2("mapbox") boolean isMapbox, @i_2("X-Recaptcha-Token") @od.e_2 String recaptchaToken);

    @o_2("/api/v1/user/categories")
    @vd.e_2
    @od.d_2
    ka.a_2 addCategory(@vd.c_2("category") int categoryId);

    @vd.b_2("/api/v1/user/categories/{id}")
    @od.d_2
    ka.a_2 deleteCategory(@s_2("id") int categoryId);

    @o_2("/api/v1/verify-purchase/google-play")
    @od.d_2
    ka.a_2 verifyPurchase(@vd.a_2 @od.d_2 VerifyPurchaseRequestBody body);

    @p_2("/api/v1/user/locations/{id}")
    @od.d_2
    ka.a_2 updateLocation(@s_2("id") int locationId);

    @vd.b_2("/api/v1/user/locations/{id}")
    @od.d_2
    ka.a_2 deleteLocation(@s_2("id") int locationId);

    @o_2("/api/v1/account/reset")
    @vd.e_2
    @od.d_2
    ka.a_2 resetAccount(@vd.c_2("game_id") int gameId, @vd.c_2("category_ids") @od.e_2 String categoryIds, @vd.c_2("tag_ids") @od.e_2 String tagIds);

    @o_2("/api/v1/user/categories/{id}/reset")
    @od.d_2
    ka.a_2 resetCategory(@s_2("id") int categoryId);

    @f_2("/api/v1/user/full")
    @od.d_2
    i0_2<User> getUser();

    @f_2("/api/v1/search")
    @od.d_2
    i0_2<SearchResult> search(@t_2("query") @od.d_2 String query, @t_2("map_id") int mapId);

    @o_2("/api/v1/user/notes")
    @vd.e_2
    @od.d_2
    i0_2<Note> createNote(@vd.c_2("title") @od.d_2 String title, @vd.c_2("description") @od.d_2 String description, @vd.c_2("color") @od.e_2 String color, @vd.c_2("latitude") double latitude, @vd.c_2("longitude") double longitude, @vd.c_2("map_id") int mapId);

    @p_2("/api/v1/user/notes/{id}")
    @vd.e_2
    @od.d_2
    i0_2<Note> updateNote(@s_2("id") @od.d_2 String noteId, @vd.c_2("title") @od.d_2 String title, @vd.c_2("description") @od.d_2 String description, @vd.c_2("color") @od.e_2 String color, @vd.c_2("latitude") double latitude, @vd.c_2("longitude") double longitude, @vd.c_2("map_id") int mapId);

    @vd.b_2("/api/v1/user/notes/{id}")
    @od.d_2
    ka.a_2 deleteNote(@s_2("id") @od.d_2 String noteId);

    @f_2("/api/v1/nazar-cycles")
    @od.d_2
    i0_2<TagFilters> getNazarCycles();

    // Bridges for Kotlin default arguments; bits of the mask mark omitted parameters
    @Metadata(k = 3, mv = {1, 8, 0}, xi = 48)
    public static final class DefaultImpls {
        public static i0_2 register(ApiService apiService, String username, String email, String password, String passwordConfirmation, String recaptchaToken, int referringGameId, String platform, int defaultsMask, Object handler) {
            if (handler == null) {
                return apiService.register(username, email, password, passwordConfirmation, recaptchaToken, referringGameId, (defaultsMask & 64) != 0 ? "android_app" : platform);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: register");
        }

        public static i0_2 getGameData(ApiService apiService, int gameId, boolean isMapbox, String recaptchaToken, int defaultsMask, Object handler) {
            if (handler == null) {
                return apiService.getGameData(gameId, isMapbox, (defaultsMask & 4) != 0 ? null : recaptchaToken);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGameData");
        }
    }

    @Metadata(d1 = {"\u0000\u0010\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010\u000e\n\u0002\b\b\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002¢\u0006\u0004\b\b\u0010\tR\u0017\u0010\u0007\u001a\u00020\u00028\u0006¢\u0006\f\n\u0004\b\u0003\u0010\u0004\u001a\u0004\b\u0005\u0010\u0006¨\u0006\n"}, d2 = {"Lio/zaltalia/rdr2map/backend/api/a$a;", "", "", "b", "Ljava/lang/String;", "a", "()Ljava/lang/String;", "BASE_URL", "<init>", "()V", "app_sonsOfTheForestRelease"}, k = 1, mv = {1, 8, 0})
    public static final class Constants {
        public static final Constants INSTANCE = new Constants();
        @od.d_2
        public static final String BASE_URL = MapConfig.INSTANCE.getGameConfig().getBaseUrl();

        @od.d_2
        public final String getBaseUrl() {
            return BASE_URL;
        }
    }
}
