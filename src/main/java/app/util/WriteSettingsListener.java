/*
 * Handles the OK button of the set-ringtone dialog by setting the stored song as default ringtone
 * when the app may write system settings, or otherwise sending the user to the screen that grants
 * that permission.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import app.player.BasePlayerActivity;

import com.galverex.optimus.mp3musicplayer.R;

final class WriteSettingsListener implements DialogInterface.OnClickListener {
  final Activity activity;
  final String songId;

  WriteSettingsListener(Activity activity, String songId) {
    this.activity = activity;
    this.songId = songId;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Before Android M, writing settings needs no runtime grant, so the ringtone is set directly.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      AppUtils.setDefaultRingtone(this.activity, this.songId);
    } else {
      if (Settings.System.canWrite(this.activity)) {
        AppUtils.setDefaultRingtone(this.activity, this.songId);
      } else {
        // Ask the user to grant the write-settings permission first
        Toast.makeText(this.activity, R.string.request_permissions_setting, Toast.LENGTH_LONG).show();
        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        i.setData(Uri.parse("package:" + this.activity.getPackageName()));

        // In this path the ringtone is not set here; the result comes back to the activity under
        // REQUEST_CODE_MODIFY_SETTINGS.
        this.activity.startActivityForResult(i, BasePlayerActivity.REQUEST_CODE_MODIFY_SETTINGS);
      }
    }
  }
}
