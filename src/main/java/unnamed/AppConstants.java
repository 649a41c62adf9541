/*
 * App-wide constant tables: a premium badge for each premium type, and the two storage permission
 * sets. storagePermissions picks one set by platform version.
 */
package unnamed;

import android.Manifest;

import com.bloopbytes.estonia.R;

public class AppConstants {

    /**
     * Badge of each premium type, type 1 first.
     */
    public static final int[] PREMIUM_ICONS = {R.drawable.ic_crown_36dp, R.drawable.ic_crown_36dp,
            R.drawable.ic_crown_36dp, R.drawable.ic_crown_36dp, R.drawable.ic_crown_36dp};

    public static final String[] PERMISSIONS_NEW_API = {Manifest.permission.READ_MEDIA_AUDIO};

    public static final String[] PERMISSIONS_LEGACY = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The storage permissions this platform version asks for.
     */
    public static String[] storagePermissions() {
        // Returns READ_MEDIA_AUDIO alone where SdkVersion reports media permissions, otherwise the
        // external-storage read and write pair.
        return SdkVersion.usesMediaPermissions() ? PERMISSIONS_NEW_API : PERMISSIONS_LEGACY;
    }
}
