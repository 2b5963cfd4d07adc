/*
 * Tests the notification and translation simulators, and holds the helpers the other test classes
 * import. open starts a screen from its home entry. pick answers that screen's gallery request.
 * type, find and text read and write views. pick must follow the click that starts the request,
 * since it takes the most recent request made for a result and writes the image where that request
 * asks.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTranslationTest {

    @Before
    public void mountStorage() {
        // The picked image is written to external storage, so storage must be mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens a screen from the home screen's entry, as a user does. */
    static <T extends Activity> T open(int entry, Class<T> screen) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(entry).performClick();
        // Builds the target screen from the intent the home entry started, so any extras it
        // carries arrive.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Answers the gallery pick the way the host does: the cropped image is written to EXTRA_OUTPUT. */
    static void pick(Activity activity, int resultCode) throws Exception {
        // Takes the most recent request made for a result. It fails if the screen did not start
        // one.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The screens start ACTION_PICK with an EXTRA_OUTPUT file.
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8 by 8 JPEG is enough for the screen to decode into a drawable.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file is written even for RESULT_CANCELED, so a test can check that the screen
        // ignores it. The empty data intent means the screen must read the output file, not the
        // returned data.
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Finds a view in an activity or inside another view. */
    static View find(Object screen, int id) {
        // Taking Object lets one helper search an activity or a view such as a list row or a
        // dialog's content.
        return screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
    }

    static String text(Object screen, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) find(screen, id)).getText().toString();
    }

    @Test
    public void sendsNotificationWithPickedAvatar() throws Exception {
        NotificationActivity activity = open(R.id.ir_notification, NotificationActivity.class);
        activity.findViewById(R.id.select_image_button).performClick();
        pick(activity, Activity.RESULT_OK);
        // The stored value is the full file path, not just a name.
        String saved = activity.getSharedPreferences("notification", Context.MODE_PRIVATE).getString("imagen", "");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "imagen_notificacion.jpg").getPath(), saved);
        assertNotNull(((ImageView) activity.findViewById(R.id.imagen_avatar)).getDrawable());

        type(activity, R.id.notificacion_title_title, "Hola");
        type(activity, R.id.notification_text_text, "Mensaje nuevo");
        activity.findViewById(R.id.make_notification_button).performClick();

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        // Title and text come from the two fields as typed.
        assertEquals("Hola", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Mensaje nuevo", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The picked image becomes the large icon.
        assertNotNull(notification.getLargeIcon());

        activity.findViewById(R.id.go_back_button).performClick();
        // The back button starts the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        NotificationActivity activity = open(R.id.ir_notification, NotificationActivity.class);
        // Kept so the check below can prove the very same drawable object is still shown.
        Drawable before = ((ImageView) activity.findViewById(R.id.imagen_avatar)).getDrawable();
        activity.findViewById(R.id.select_image_button).performClick();
        pick(activity, Activity.RESULT_CANCELED);
        // A cancelled pick changes neither the avatar nor the stored image path.
        assertSame(before, ((ImageView) activity.findViewById(R.id.imagen_avatar)).getDrawable());
        assertEquals("", activity.getSharedPreferences("notification", Context.MODE_PRIVATE).getString("imagen", ""));
    }

    @Test
    public void translationShowsWhatWasTyped() {
        TranslationActivity form = open(R.id.ir_translate, TranslationActivity.class);
        type(form, R.id.source_language_text, "Español");
        type(form, R.id.destination_language_text, "Inglés");
        type(form, R.id.source_text_text, "Hola");
        type(form, R.id.destination_text_text, "Hello");
        // Moves to the result screen through a started intent.
        form.findViewById(R.id.go_next).performClick();

        Activity result = Robolectric.buildActivity(TranslationResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("Español", text(result, R.id.source_language));
        // Each language shows twice, in two differently named views.
        assertEquals("Español", text(result, R.id.source_language_negro));
        assertEquals("Inglés", text(result, R.id.destination_language));
        assertEquals("Inglés", text(result, R.id.destination_language_blanco));
        assertEquals("Hola", text(result, R.id.source_text));
        assertEquals("Hello", text(result, R.id.destination_text));

        // Coming back to the form shows the last saved values; its back control closes it.
        TranslationActivity again = Robolectric.buildActivity(TranslationActivity.class).setup().get();
        // Built without an intent, the form still shows the last values entered.
        assertEquals("Hello", text(again, R.id.destination_text_text));
        again.findViewById(R.id.go_back).performClick();
        // go_back finishes the form and does not start the home screen.
        assertTrue(again.isFinishing());
    }
}
