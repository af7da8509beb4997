package androidapps.angel.eycercise.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.jetbrains.annotations.NotNull;

/**
 * Object for one point of managing all preferences of this app
 */
public final class AppPrefs {

  public static final AppPrefs INSTANCE = new AppPrefs();

  private AppPrefs() {
    // private constructor
  }

  /**
   * Saves number of times the application was loaded
   */
  private void saveLoadCount(@NotNull Context context, int loadCount) {
    // commit() writes synchronously, so the new count is stored before incrementLoadCount returns.
    getEditor(context).putInt("pref_app_load_count", loadCount).commit();
  }

  /**
   * Increments the load count and returns the count from before the increment
   */
  public static int incrementLoadCount(@NotNull Context context) {
    // Returns the value read before saving, so the first launch yields 0 and the second yields 1.
    int loadCount = INSTANCE.getLoadCount(context);
    INSTANCE.saveLoadCount(context, loadCount + 1);
    return loadCount;
  }

  /**
   * Gets number of times the application was loaded
   */
  private int getLoadCount(@NotNull Context context) {
    return getPrefs(context).getInt("pref_app_load_count", 0);
  }

  /**
   * get an editor for the default preferences
   */
  @NotNull
  private SharedPreferences.Editor getEditor(@NotNull Context context) {
    return getPrefs(context).edit();
  }

  /**
   * get default preferences
   */
  @NotNull
  private SharedPreferences getPrefs(@NotNull Context context) {
    // Always the application's default preferences, whatever Context is passed, so every method
    // here reads and writes the same store.
    return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
  }

  /**
   * Gets text size to display content of the about dialog
   */
  public float getAboutTextSize(@NotNull Context context) {
    // Defaults to 16 when nothing is stored; AboutDialog maps that to seekbar progress 6.
    return getPrefs(context).getFloat("pref_about_text_size", 16.0f);
  }

  /**
   * Sets text size to display content of the about dialog
   */
  public void setAboutTextSize(@NotNull Context context, float aboutTextSize) {
    getEditor(context).putFloat("pref_about_text_size", aboutTextSize).commit();
  }

  /**
   * Gets alpha value of the window brightness
   */
  public float getBrightnessAlpha(@NotNull Context context) {
    return getPrefs(context).getFloat("pref_brightness_alpha", 0.0f);
  }

  /**
   * Sets alpha value of the window brightness
   */
  public void setBrightnessAlpha(@NotNull Context context, float brightnessAlpha) {
    getEditor(context).putFloat("pref_brightness_alpha", brightnessAlpha).commit();
  }
}
