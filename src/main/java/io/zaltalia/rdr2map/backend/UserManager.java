/*
 * Keeps the session token and the user's JSON in the session preferences and mirrors the user into
 * the store. The single instance is created on the first call to instance(). Its constructor
 * dispatches a login for any saved user, so the store learns of an earlier session at that moment.
 * login and sync both store the response with saveSession and then dispatch LoginAction on the
 * main thread. clearSession wipes the preferences and dispatches a logout.
 */
package io.zaltalia.rdr2map.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.zaltalia.rdr2map.App;
import io.zaltalia.rdr2map.backend.api.ApiProvider;
import io.zaltalia.rdr2map.data.store.StoreActions;
import io.zaltalia.rdr2map.data.store.StoreKt;
import io.zaltalia.rdr2map.model.User;
import io.zaltalia.rdr2map.utils.MoshiProvider;
import timber.log.Timber;

/**
 * Keeps the login session (token and user) in preferences, so it outlives the app process.
 */
public class UserManager {
    static final String PREFS = "session";
    /**
     * 15 × 60 × 1000 gives 900,000 ms, which is fifteen minutes.
     */
    static final long SYNC_INTERVAL_MS = 15 * 60 * 1000;

    private static UserManager instance;

    private final JsonAdapter<User> userAdapter = MoshiProvider.INSTANCE.getMoshi().adapter(User.class);
    private boolean syncing;
    private long lastSync;

    private UserManager() {
        // A session kept from an earlier run is put in the store straight away
        User saved = getUser();
        if (saved != null) {
            StoreKt.getStore().dispatch(new StoreActions.LoginAction(saved));
        }
    }

    public static synchronized UserManager instance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public User getUser() {
        String json = prefs().getString("user", null);
        try {
            // A missing key gives null. Unreadable JSON is logged and also gives null instead of
            // throwing.
            return json == null ? null : userAdapter.fromJson(json);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public boolean isLoggedIn() {
        // Only the token counts, so a token whose saved user cannot be read still reports logged
        // in.
        return getToken() != null;
    }

    public boolean isSyncing() {
        return syncing;
    }

    // A sync is due when logged in and none ran in this process within the interval
    public boolean needsSync() {
        // lastSync starts at 0, so the first check after login in a process is due: now minus 0 is
        // far above 900,000.
        return isLoggedIn() && System.currentTimeMillis() - lastSync > SYNC_INTERVAL_MS;
    }

    public Single<User> login(String email, String password) {
        return ApiProvider.INSTANCE.getApi().login(email, password)
                .doOnSuccess(this::saveSession)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(user -> StoreKt.getStore().dispatch(new StoreActions.LoginAction(user)));
    }

    // Refreshes the user from the backend; one at a time
    public void sync() {
        if (syncing || !isLoggedIn()) {
            return;
        }
        // The flag is cleared in both handlers, so a failed call does not block later syncs.
        syncing = true;
        ApiProvider.INSTANCE.getApi().getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    saveSession(user);
                    // Set only on success, so needsSync stays true after a failure.
                    lastSync = System.currentTimeMillis();
                    syncing = false;
                    StoreKt.getStore().dispatch(new StoreActions.LoginAction(user));
                }, error -> {
                    syncing = false;
                    Timber.e(error, "User sync failed");
                });
    }

    public void clearSession() {
        prefs().edit().clear().apply();
        // With the timer reset, the next login is due for a sync at once.
        lastSync = 0;
        StoreKt.getStore().dispatch(StoreActions.LogoutAction.INSTANCE);
    }

    private void saveSession(User user) {
        prefs().edit()
                .putString("token", user.getAuthToken())
                .putString("user", userAdapter.toJson(user))
                .apply();
    }
}
