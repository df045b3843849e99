/*
 * Holds the external storage root path, read once when the class initializes.
 */
package app.util;

import android.os.Environment;

public final class StoragePaths {
  public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
}
