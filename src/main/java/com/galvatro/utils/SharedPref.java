/*
 * Wraps the private "SharedPref" preferences file with typed save and get methods, and stores
 * arbitrary objects as Gson JSON strings. The instance from with() and any instance built directly
 * share the static preferences and editor, so all of them read and write the same file. Each save,
 * remove or removeAll applies through the shared editor, which writes to disk asynchronously.
 * isTrial and isRegister read the stored profile under "profileData", and isWifiConnected uses the
 * context stored by with().
 */
package com.galvatro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvatro.object.Profile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class SharedPref {
    private static final String TAG = "SharedPref";
    private static Gson GSON = new Gson();
    /**
     * One editor is reused for every write, and each call applies it immediately, so a write is
     * never left waiting for another call.
     */
    static SharedPreferences.Editor editor;

    static SharedPreferences preferences;
    static SharedPref singleton;
    Type typeOfObject = new TypeToken<Object>() {
    }.getType();
    Context context;

    /**
     * Constructing an instance directly replaces the static preferences and editor that the
     * singleton uses.
     */
    public SharedPref(Context context) {
        preferences = context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The first call fixes the instance. The stored context is the application context of the one
     * passed first, and isWifiConnected uses it. This is not synchronized.
     */
    public static SharedPref with(Context context) {
        if (singleton == null) {
            singleton = new SharedPref.Builder(context).build();
            singleton.context = context.getApplicationContext();
        }
        return singleton;
    }

    public void save(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public void save(String key, String value) {
        editor.putString(key, value).apply();
    }

    public void save(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void save(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public void save(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void save(String key, Set<String> set) {
        editor.putStringSet(key, set).apply();
    }

    /**
     * True when no profile is stored or the stored profile has no subscription id.
     */
    public boolean isTrial() {
        Profile profile = getObject("profileData", Profile.class);
        return profile== null || profile.getUserData().subscription_id == null;
    }

    public boolean isRegister(){
        return getObject("profileData", Profile.class)!=null;
    }

    /**
     * Stored as a JSON string and read back only through getObject with a compatible class; a null
     * object or an empty key is rejected before anything is written.
     */
    public void save(String key, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }
        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("key is empty or null");
        }
        editor.putString(key, GSON.toJson(object)).apply();
    }

    /**
     * Returns null when the key is absent, and turns any Gson parse failure into
     * IllegalArgumentException.
     */
    public <T> T getObject(String key, Class<T> a) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        } else {
            try {
                return GSON.fromJson(json, a);
            } catch (Exception e) {
                throw new IllegalArgumentException("Object storaged with key " + key + " is instanceof other class");
            }
        }
    }

    public boolean getBoolean(String key, boolean value) {
        return preferences.getBoolean(key, value);
    }

    public String getString(String key, String value) {
        return preferences.getString(key, value);
    }

    public int getInt(String key, int value) {
        return preferences.getInt(key, value);
    }

    public float getFloat(String key, float value) {
        return preferences.getFloat(key, value);
    }

    public long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public Set<String> getStringSet(String key, Set<String> value) {
        return preferences.getStringSet(key, value);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    /**
     * Clears every key, including profileData, so isRegister returns false afterwards.
     */
    public void removeAll() {
        editor.clear();
        editor.apply();
    }

    /**
     * Reports only the Wi-Fi network's state, using the context from with(); other networks don't
     * count.
     */
    public boolean isWifiConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return activeNetwork.isConnected();
    }

    /**
     * Rejects a null context and converts it to the application context before building a
     * SharedPref.
     */
    private static class Builder {

        private final Context context;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        public SharedPref build() {
            return new SharedPref(context);
        }
    }
}
