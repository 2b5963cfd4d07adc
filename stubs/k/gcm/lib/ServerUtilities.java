// Stand-in for the maker's push sign-up (not rebuilt): registers nothing.
package k.gcm.lib;

import android.content.Context;

public class ServerUtilities {

    public static void registerWithGCM(Context context) {
    }
}
