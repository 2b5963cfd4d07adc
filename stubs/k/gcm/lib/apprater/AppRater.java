// Replacement for the maker's rate prompt: counts launches in its own preferences and, from the
// fifth, asks once to rate the app; the rate button opens the app's store page.
package k.gcm.lib.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        int launches = prefs.getInt("launch_count", 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launch_count", launches);
        if (launches >= LAUNCHES_UNTIL_PROMPT) {
            editor.putBoolean("dontshowagain", true);
            new AlertDialog.Builder(context)
                    .setMessage("If you enjoy this app, please take a moment to rate it.")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        }
                    })
                    .setNegativeButton("No, thanks", null)
                    .show();
        }
        editor.commit();
    }
}
