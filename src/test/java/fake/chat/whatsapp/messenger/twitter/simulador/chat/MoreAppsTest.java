/*
 * Tests the home screen's share button and the "more apps" screen. The list is read from
 * more_apps.json in the app's files directory, with two rows when the file is present and a toast
 * and no adapter when it is missing. Either way the progress bar ends up hidden.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /** Taps "more apps" on the home screen and opens the screen it leads to. */
    private static MoreApps openMoreApps() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.more_apps).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreApps.class.getName(), next.getComponent().getClassName());
        // Built from the intent the home screen started, as when a user taps the button.
        return Robolectric.buildActivity(MoreApps.class, next).setup().get();
    }

    @Test
    public void shareSendsStoreLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.share_app).performClick();
        // Sharing starts a plain-text ACTION_SEND and does not open a screen of the app.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The link contains the app's own package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(
                "play.google.com/store/apps/details?id=fake.chat.whatsapp.messenger.twitter.simulador.chat"));
    }

    @Test
    public void moreAppsListsTheApps() throws Exception {
        // Writes the list before opening the screen, since the screen reads the file. Empty icon
        // values leave no image to load.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "more_apps.json"))) {
            out.write(("[{\"name\":\"Notas\",\"package\":\"com.example.notas\",\"icon\":\"\"},"
                    + "{\"name\":\"Linterna\",\"package\":\"com.example.linterna\",\"icon\":\"\"}]").getBytes("UTF-8"));
        }
        MoreApps screen = openMoreApps();
        ListView list = (ListView) screen.findViewById(R.id.lv_apps);
        // Both entries become rows.
        assertEquals(2, list.getAdapter().getCount());
        // Asks the adapter directly for the second row; its child 1 holds the name.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("Linterna", ((TextView) row.getChildAt(1)).getText().toString());
        // Once the list is shown, the progress bar is hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.toolbar_progress_bar).getVisibility());
    }

    @Test
    public void noListShowsError() {
        MoreApps screen = openMoreApps();
        // With no file the screen falls back to this toast and leaves the list with no adapter.
        assertEquals("Error, check ur internet conection.", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) screen.findViewById(R.id.lv_apps)).getAdapter());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.toolbar_progress_bar).getVisibility());
    }
}
