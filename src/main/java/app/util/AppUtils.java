/*
 * Static helpers that start the app's screens and services, format track durations, apply the
 * stored theme and night-mode preferences, and set or share a song. openMusicList delegates to
 * openMusicListWithOptions, which packs the item into string-keyed extras through putMusicExtras
 * before launching the song list. The ringtone path runs from showSetRingtoneDialog through
 * WriteSettingsListener, which calls back into setDefaultRingtone once writing system settings is
 * allowed. The two preference readers share the default shared preferences, under keys s22 and
 * s23.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.galverex.optimus.mp3musicplayer.R;
import com.galverex.optimus.mp3musicplayer.data.object.Album;
import com.galverex.optimus.mp3musicplayer.data.object.Artist;
import com.galverex.optimus.mp3musicplayer.data.object.Genres;
import com.galverex.optimus.mp3musicplayer.data.object.Music;
import com.galverex.optimus.mp3musicplayer.data.object.Playlist;
import com.galverex.optimus.mp3musicplayer.data.object.Song;
import com.galverex.optimus.mp3musicplayer.ui.home.dialog.ColorPickerDialog;
import com.galverex.optimus.mp3musicplayer.ui.search.SearchActivity;
import com.galverex.optimus.mp3musicplayer.ui.song_list.SongListActivity;
import com.galverex.optimus.mp3musicplayer.util.lib.ringdroid.RingdroidEditActivity;

import java.io.File;

public class AppUtils {
  /**
   * From Android O on, a service started this way must call startForeground soon after it starts
   * or the system stops it; older versions use a plain start.
   */
  public static void startServiceCompat(Context context, Intent serviceIntent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(serviceIntent);
    } else {
      context.startService(serviceIntent);
    }
  }

  public static void openSearch(Context context) {
    Intent i = new Intent(context, SearchActivity.class);
    // NEW_TASK lets a non-activity context start it.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(i);
  }

  public static boolean isLollipopOrHigher() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Splits a millisecond count into hours, minutes and seconds, dropping leftover milliseconds,
   * and pads each part to two digits. For example 3725000 gives 1 h, 2 min, 5 s and "01:02:05";
   * 65000 gives "01:05", since the hours part is left out when it is zero.
   */
  public static String formatDuration(int duration) {
    int hours = duration / 3600000;
    duration %= 3600000;
    int minutes = duration / 60000;
    duration %= 60000;
    int seconds = duration / 1000;
    String result = "";
    // Hours of 100 or more print all their digits, e.g. "100:00:00".
    if (hours > 0) {
      if (hours < 10) {
        result = result + "0" + hours + ":";
      } else {
        result = result + hours + ":";
      }
    }

    if (minutes < 10) {
      result = result + "0" + minutes;
    } else {
      result = result + minutes;
    }

    result = result + ":";
    if (seconds < 10) {
      result = result + "0" + seconds;
    } else {
      result = result + seconds;
    }

    return result;
  }

  public static void openMusicList(Context context, Music music) {
    openMusicListWithOptions(context, music, null);
  }

  /**
   * Puts the item's id under s4, its title under s0 and the parcelable item itself under s13, then
   * the type-specific extras. Because putMusicExtras throws for anything other than an album,
   * artist, playlist or genre, such input fails before any activity starts.
   */
  public static void openMusicListWithOptions(Context context, Music music, ActivityOptionsCompat options) {
    Bundle bundle = new Bundle();
    bundle.putString("s4", music.getId());
    bundle.putString("s0", music.getTitle());
    bundle.putParcelable("s13", music);

    putMusicExtras(bundle, music);

    Intent i = new Intent(context, SongListActivity.class);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    i.putExtras(bundle);
    // Null options, which openMusicList always passes, start the list without a transition;
    // otherwise the options bundle carries the animation.
    if (options == null) {
      context.startActivity(i);
    } else {
      context.startActivity(i, options.toBundle());
    }
  }

  /**
   * s3 encodes the kind: 1 album, 2 artist, 3 playlist, 4 genre. Albums also carry the s10 flag
   * and their album art under s9.
   */
  private static void putMusicExtras(Bundle bundle, Music item) {
    if (item instanceof Album) {
      bundle.putBoolean("s10", true);
      bundle.putString("s9", ((Album) item).getAlbumArt());
      bundle.putInt("s3", 1);
    } else if (item instanceof Artist) {
      bundle.putInt("s3", 2);
    } else if (item instanceof Playlist) {
      bundle.putInt("s3", 3);
    } else {
      // Anything reaching this branch that is not a genre, a Song for example, is rejected.
      if (!(item instanceof Genres)) {
        throw new IllegalArgumentException("Not accept item instance of Song");
      }

      bundle.putInt("s3", 4);
    }

  }

  /**
   * Reads the mode stored under s22: 9 picks automatic, 7 always night, and 8, a missing value or
   * any other number picks day mode. The default label falls through into case 8's body, so e.g. a
   * stored 5 gives MODE_NIGHT_NO.
   */
  public static void applyNightModeSetting(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    switch (preferences.getInt("s22", 8)) {
      case 9:
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
        break;
      default:
      case 8:
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        break;
      case 7:
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

  }

  /**
   * Maps the color name stored under s23 to the matching AppTheme style; a missing preference and
   * any name without a branch here both end in Indigo 500. setTheme only affects views inflated
   * afterwards, so this must run before the activity sets its content view.
   */
  public static void applyThemeFromPrefs(Activity activity) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    String theme = sharedPreferences.getString("s23", ColorPickerDialog.MaterialColor.INDIGO_500.name());

    if (ColorPickerDialog.MaterialColor.RED_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Red_500);
    } else if (ColorPickerDialog.MaterialColor.RED_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Red_700);
    } else if (ColorPickerDialog.MaterialColor.PINK_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Pink_500);
    } else if (ColorPickerDialog.MaterialColor.PINK_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Pink_700);
    } else if (ColorPickerDialog.MaterialColor.PURPLE_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Purple_500);
    } else if (ColorPickerDialog.MaterialColor.PURPLE_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Purple_700);
    } else if (ColorPickerDialog.MaterialColor.DEEP_PURPLE_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Deep_purple_500);
    } else if (ColorPickerDialog.MaterialColor.DEEP_PURPLE_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Deep_purple_700);
    } else if (ColorPickerDialog.MaterialColor.INDIGO_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Indigo_500);
    } else if (ColorPickerDialog.MaterialColor.INDIGO_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Indigo_700);
    } else if (ColorPickerDialog.MaterialColor.BLUE_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Blue_500);
    } else if (ColorPickerDialog.MaterialColor.BLUE_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Blue_700);
    } else if (ColorPickerDialog.MaterialColor.LIGHT_BLUE_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Light_blue_500);
    } else if (ColorPickerDialog.MaterialColor.LIGHT_BLUE_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Light_blue_700);
    } else if (ColorPickerDialog.MaterialColor.CYAN_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Cyan_500);
    } else if (ColorPickerDialog.MaterialColor.CYAN_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Cyan_700);
    } else if (ColorPickerDialog.MaterialColor.TEAL_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Teal_500);
    } else if (ColorPickerDialog.MaterialColor.TEAL_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Teal_700);
    } else if (ColorPickerDialog.MaterialColor.GREEN_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Green_500);
    } else if (ColorPickerDialog.MaterialColor.GREEN_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Green_700);
    } else if (ColorPickerDialog.MaterialColor.LIGHT_GREEN_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Light_green_500);
    } else if (ColorPickerDialog.MaterialColor.LIGHT_GREEN_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Light_green_700);
    } else if (ColorPickerDialog.MaterialColor.LIME_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Lime_700);
    } else if (ColorPickerDialog.MaterialColor.AMBER_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Amber_700);
    } else if (ColorPickerDialog.MaterialColor.ORANGE_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Orange_500);
    } else if (ColorPickerDialog.MaterialColor.ORANGE_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Orange_700);
    } else if (ColorPickerDialog.MaterialColor.DEEP_ORANGE_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Deep_orange_500);
    } else if (ColorPickerDialog.MaterialColor.DEEP_ORANGE_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Deep_orange_700);
    } else if (ColorPickerDialog.MaterialColor.BROWN_500.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Brown_500);
    } else if (ColorPickerDialog.MaterialColor.BROWN_700.name().equals(theme)) {
      activity.setTheme(R.style.AppTheme_Brown_700);
    } else {
      activity.setTheme(R.style.AppTheme_Indigo_500);
    }

  }

  /**
   * filePath is passed as the intent's data Uri with ACTION_EDIT. No NEW_TASK flag is set, unlike
   * openSearch, so the context has to be an activity.
   */
  public static void editAudio(Context mContext, String filePath) {
    Intent intent = new Intent(mContext, RingdroidEditActivity.class);
    intent.setAction(Intent.ACTION_EDIT);
    intent.setData(Uri.parse(filePath));
    mContext.startActivity(intent);
  }

  /**
   * OK hands the choice to WriteSettingsListener, which checks the write-settings permission
   * before setting songId; Cancel has no listener and only closes the dialog.
   */
  public static void showSetRingtoneDialog(Activity activity, String songId, String songName) {
    (new AlertDialog.Builder(activity)).setTitle(songName)
      .setMessage(R.string.dialog_set_ringtone_message)
      .setPositiveButton(android.R.string.ok, new WriteSettingsListener(activity, songId))
      .setNegativeButton(android.R.string.cancel, null)
      .create()
      .show();
  }

  /**
   * Builds a content Uri by appending songId to the external audio collection Uri, adding a slash
   * if absent, so id "42" becomes ".../42", and makes it the default phone ringtone. A null or
   * empty id does nothing and shows no toast.
   */
  public static void setDefaultRingtone(Activity activity, String songId) {
    if (!TextUtils.isEmpty(songId)) {
      String externalAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
      if (!externalAudioUri.endsWith("/")) {
        externalAudioUri = externalAudioUri + "/";
      }

      Uri fileUri = Uri.parse(externalAudioUri + songId);
      RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, fileUri);
      Toast.makeText(activity, R.string.default_ringtone_success_message, Toast.LENGTH_SHORT)
        .show();
    }

  }

  /**
   * Sends the song's file as an audio stream through a chooser titled with share_file_title; a
   * null song does nothing.
   */
  public static void shareSong(Context context, Song selectedSong) {
    if (selectedSong != null) {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("audio/*");
      sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(selectedSong.getPath())));
      context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_file_title)));
    }
  }

  /**
   * Returns the resource id the attribute points to in the activity's theme, following references.
   * A non-positive attribute gives 0, and so does one the theme doesn't define, since the fresh
   * TypedValue then keeps its zero resourceId.
   */
  public static int resolveThemeAttr(Activity activity, int attrRes) {
    if (attrRes <= 0) {
      return 0;
    } else {
      TypedValue typedValue = new TypedValue();
      Resources.Theme theme = activity.getTheme();
      theme.resolveAttribute(attrRes, typedValue, true);
      return typedValue.resourceId;
    }
  }
}
