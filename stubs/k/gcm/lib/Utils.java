// Replacement for the maker's more-apps client: instead of asking the server, it reads the
// server's answer, a JSON array of {"name", "package", "icon"} objects, from more_apps.json in the
// app's files directory.
package k.gcm.lib;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import k.gcm.lib.adapter.MoreAppsAdapter;
import k.gcm.lib.model.MoreAppsModel;

public class Utils {

    public interface MoreAppsListener {
        void onMoreApps(boolean loadedFromCache, ArrayList<MoreAppsModel> listModel);

        void onRefresh(ArrayList<MoreAppsModel> listModel);

        void onError();
    }

    public static final String MORE_APPS_FILE = "more_apps.json";

    /** Hands the list to the listener on the calling thread, or calls onError when it can't be read. */
    public static void requestMoreApps(Activity activity, MoreAppsListener listener) {
        ArrayList<MoreAppsModel> list = new ArrayList<MoreAppsModel>();
        try {
            File file = new File(activity.getFilesDir(), MORE_APPS_FILE);
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            JSONArray apps = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                list.add(new MoreAppsModel(app.getString("name"), app.getString("package"), app.optString("icon")));
            }
        } catch (IOException | JSONException e) {
            listener.onError();
            return;
        }
        listener.onMoreApps(true, list);
    }

    public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
        return new MoreAppsAdapter(context, list, defaultIcon);
    }
}
