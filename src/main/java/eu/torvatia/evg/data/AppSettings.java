/*
 * Stores the app's user settings in a private SharedPreferences file named "Settings", with the
 * password kept encrypted under an AES key held in a second private file named "keystore". The
 * constructor loads or creates that key before any getter or setter runs, so the cipher helpers
 * always have a key. Plain values go through the typed save helpers, while the password goes
 * through saveProtected and readProtectedString, which encrypt and decrypt with AesCrypto. All
 * writes use commit(), so each value is on disk when its save method returns.
 */
package eu.torvatia.evg.data;

import android.content.Context;
import android.content.SharedPreferences;

import eu.torvatia.evg.crypto.AesCrypto;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AppSettings {

    public static final String ENTERTAINMENT_CHOICE_KEY_NAME = "entertainment_choice";
    public static final String NEWS_CHOICE_KEY_NAME = "news=choice";
    public static final String SETTINGS_CHOICE_KEY_NAME = "settings_choice";
    public static final String USERAGENT_KEY_NAME = "useragent";
    public static final String USERNAME_KEY_NAME = "username";
    public static final String PASSWORD_KEY_NAME = "password";
    public static final String GPSENABLED_KEY_NAME = "gps_enabled";
    public static final String PUSHENABLED_KEY_NAME = "push_enabled";
    public static final String REGISTRATIONID_KEY_NAME = "registration_id";
    public static final String REGISTERED_ON_BACKEND_KEY_NAME = "registered_on_backend";
    public static final String APP_VERSION_KEY_NAME ="app_version";
    /**
     * The two constants below name a separate preferences file and its entry, which hold the AES
     * key apart from the settings it protects.
     */
    public static final String KEYSTORE_NAME = "keystore";
    public static final String SECRETKEY_AES_KEY_NAME = "key";
    public static final String PREFS_NAME = "Settings";

    SharedPreferences mSettings;

    SecretKey mKey;


    /**
     * Throws if the stored key entry exists but decodes to no bytes, so a broken key store stops
     * construction instead of silently creating a new key.
     */
    public AppSettings(Context context) throws Exception {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loadKey(context);
    }

    /**
     * On first run the entry is empty, so a new key is generated and committed at once; later runs
     * rebuild the same key from the stored string with SecretKeySpec, which keeps earlier
     * encrypted values readable.
     */
    private void loadKey( Context context ) throws Exception {
        SharedPreferences keyStorage = context.getSharedPreferences(KEYSTORE_NAME, Context.MODE_PRIVATE);

        String keyString = keyStorage.getString(SECRETKEY_AES_KEY_NAME, "");
        if ( keyString.isEmpty() ) {
            mKey = AesCrypto.generateKey();
            //store key
            SharedPreferences.Editor editor = keyStorage.edit();
            editor.putString(SECRETKEY_AES_KEY_NAME, AesCrypto.toHex(mKey.getEncoded()));
            editor.commit();
        } else {
            byte[] key = AesCrypto.fromHex(keyString);
            if (key.length <= 0)
                throw new Exception("Key is empty but key was existing");
            mKey = new SecretKeySpec(key, "AES");
        }
    }

    /**
     * An absent or empty stored value returns defaultValue without decrypting. If decryption
     * throws, the exception is only printed and defaultValue is returned, so callers can't tell a
     * failed read from an unset value.
     */
    private synchronized String readProtectedString( String tag, String defaultValue ) {
        String encodedValue = mSettings.getString(tag, "");
        String result = defaultValue;
        if ( !encodedValue.isEmpty() ) {
            try {
                result = AesCrypto.decrypt(mKey, encodedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private synchronized void saveBoolean(String tag, boolean triggered) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(tag, triggered);
        editor.commit();
    }

    private synchronized void saveInt( String tag, int value ) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(tag, value);
        editor.commit();
    }

    /**
     * If encryption throws, the method returns before editing, so the previously stored value
     * stays in place.
     */
    private synchronized void saveProtected( String tag, String value ) {
        String encryptedValue;
        try {
            encryptedValue = AesCrypto.encrypt(mKey, value);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(tag, encryptedValue);
        editor.commit();
    }

    private synchronized void saveString(String tag, String value) {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(tag, value);
        editor.commit();
    }

    /**
     * Defaults to 1 when no version has been stored yet.
     */
    public int getAppVersion() {
        return mSettings.getInt(APP_VERSION_KEY_NAME, 1);
    }

    public String getPassword() {
        return readProtectedString(PASSWORD_KEY_NAME, "");
    }

    public String getRegistrationId() {
        return mSettings.getString(REGISTRATIONID_KEY_NAME, "");
    }

    /**
     * The key is used as given, so it shares one namespace with the fixed key names in this file.
     */
    public String getUrlParameter(String key) {
        return mSettings.getString(key, "");
    }

    public String getUserAgent() {
        return mSettings.getString(USERAGENT_KEY_NAME, "");
    }

    public String getUsername() {
        return mSettings.getString(USERNAME_KEY_NAME, "");
    }

    public boolean isDeviceRegisteredToBackend() {
        return mSettings.getBoolean(REGISTERED_ON_BACKEND_KEY_NAME, false);
    }

    /**
     * Like the other hint flags, this defaults to true until the user saves a choice.
     */
    public boolean isEntertainmentHintWished() {
        return mSettings.getBoolean(ENTERTAINMENT_CHOICE_KEY_NAME, true);
    }

    public boolean isGpsAllowed() {
        return mSettings.getBoolean(GPSENABLED_KEY_NAME, false);
    }

    public boolean isNewsHintWished() {
        return mSettings.getBoolean(NEWS_CHOICE_KEY_NAME, true);
    }

    /**
     * Push defaults to on, while GPS and backend registration default to off.
     */
    public boolean isPushEnabled() {
        return mSettings.getBoolean(PUSHENABLED_KEY_NAME, true);
    }

    public boolean isSettingsHintWished() {
        return mSettings.getBoolean(SETTINGS_CHOICE_KEY_NAME, true);
    }

    public void saveDeviceRegisteredToBackend(boolean active) {
        saveBoolean(REGISTERED_ON_BACKEND_KEY_NAME, active);
    }

    public void saveEntertainmentWishedState(boolean wished) {
        saveBoolean(ENTERTAINMENT_CHOICE_KEY_NAME, wished);
    }

    public void saveGPSAllowedState(boolean enabled) {
        saveBoolean(GPSENABLED_KEY_NAME, enabled);
    }

    public void saveNewsWishedState(boolean wished) {
        saveBoolean(NEWS_CHOICE_KEY_NAME, wished);
    }

    public void savePassword(String password) {
        saveProtected(PASSWORD_KEY_NAME, password);
    }

    public void savePushEnabledState(boolean enabled) {
        saveBoolean(PUSHENABLED_KEY_NAME, enabled);
    }

    public void saveRegistrationId(String regId) {
        saveString(REGISTRATIONID_KEY_NAME, regId);
    }

    public void saveSettingsWishedState(boolean wished) {
        saveBoolean(SETTINGS_CHOICE_KEY_NAME, wished);
    }

    /**
     * Calling the synchronized saveString from here is allowed because Java monitors are reentrant
     * on the same instance.
     */
    public synchronized void saveUrlParameter(String key, String value) {
        saveString(key, value);
    }

    public void saveUserAgent(String userAgent) {
        saveString(USERAGENT_KEY_NAME, userAgent);
    }

    public void saveUsername(String username) {
        saveString(USERNAME_KEY_NAME, username);
    }

    public void setAppVersion(int appVersion) {
        saveInt(APP_VERSION_KEY_NAME, appVersion);
    }
}
