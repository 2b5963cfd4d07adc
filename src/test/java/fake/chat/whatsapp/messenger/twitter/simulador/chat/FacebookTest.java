/*
 * Robolectric tests that walk the Facebook post editor through its steps, add comments through a
 * dialog, and check the result screen and the "facebook" preferences it writes. toThirdStep fills
 * the first two steps. comment then works the dialog on the third step. result builds
 * FacebookActivityResult from the intent the editor starts. The editor, the result screen and the
 * home screen share state only through those preferences, so each check reads them or rebuilds a
 * screen after the earlier one has written.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.open;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.pick;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.text;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.type;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.TwitterInstagramTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.Comment;
import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.ObjectSerializer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Before
    public void mountStorage() {
        // The picked photo is written to a file in external storage. TwitterInstagramTest shows
        // that when storage is unmounted no picker opens, so storage is mounted before every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static SharedPreferences prefs() {
        // Same preferences file the screens write, so the tests can check what was stored, such as
        // the serialized comment list under "comentarios".
        return RuntimeEnvironment.getApplication().getSharedPreferences("facebook", Context.MODE_PRIVATE);
    }

    /** Fills both steps: a photo post by Juan with the given tagged people and location. */
    private static FacebookActivity toThirdStep(String tagged, String location) throws Exception {
        FacebookActivity activity = open(R.id.ir_facebook, FacebookActivity.class);
        // Runs work posted to the main looper, such as the first step's fragment, so the fields
        // below exist before typing.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.face_name_text, "Juan");
        type(activity, R.id.face_date_text, "Ayer");
        // Choosing the photo radio makes the second step show its photo block, which the next
        // assertion checks. statusPostHidesPhotoBlock covers the case without it.
        activity.findViewById(R.id.rb_photo).performClick();
        click(activity, R.id.next_fragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mostrar_photo).getVisibility());
        type(activity, R.id.face_posttext_text, "De viaje");
        type(activity, R.id.face_tagged_text, tagged);
        type(activity, R.id.face_who_likes_text, "A Pedro le gusta");
        type(activity, R.id.face_location_text, location);
        activity.findViewById(R.id.face_select_photo).performClick();
        // Writes a small JPEG where the editor asked and returns RESULT_OK, so the post has a
        // photo.
        pick(activity, Activity.RESULT_OK);
        // Ends on the third step, where button_add_comment lives.
        click(activity, R.id.next_fragment);
        return activity;
    }

    /** Opens the comment dialog, picks an avatar if asked, fills it and presses save; returns the dialog. */
    private static Dialog comment(Activity activity, String name, String comment, String date, boolean avatar) throws Exception {
        click(activity, R.id.button_add_comment);
        // The dialog opened by the click just above is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (avatar) {
            dialog.findViewById(R.id.select_avatar_comment).performClick();
            // The dialog's avatar button starts its own gallery request, answered here like the
            // post photo.
            pick(activity, Activity.RESULT_OK);
        }
        ((EditText) dialog.findViewById(R.id.chat_mensaje)).setText(name);
        ((EditText) dialog.findViewById(R.id.contacto_fecha)).setText(comment);
        ((EditText) dialog.findViewById(R.id.comment_date)).setText(date);
        ((EditText) dialog.findViewById(R.id.comment_numer_likes)).setText("3");
        // Save may refuse and leave the dialog open, so the dialog is returned for the caller to
        // check.
        dialog.findViewById(R.id.button_save_comment).performClick();
        return dialog;
    }

    private static Activity result(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early if the editor started any screen other than the result.
        assertEquals(FacebookActivityResult.class.getName(), next.getComponent().getClassName());
        // Building from the started intent passes along whatever extras the editor put in it.
        return Robolectric.buildActivity(FacebookActivityResult.class, next).setup().get();
    }

    @Test
    public void postWithCommentsRendersInResult() throws Exception {
        FacebookActivity editor = toThirdStep("Ana,Luis,Eva", "Madrid");
        // Only Rosa picks an avatar, so the two stored comments differ in foto.
        comment(editor, "Rosa", "¡Qué bonito!", "1 h", true);
        comment(editor, "Tomás", "Genial", "2 h", false);
        // One row per saved comment, in the order they were added.
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.container_listado_comentarios)).getChildCount());
        // Tomás picked no avatar, so his comment does not take Rosa's.
        ArrayList<Comment> saved = (ArrayList<Comment>) ObjectSerializer.deserialize(prefs().getString("comentarios", null));
        // Rosa's comment got the picked image name; Tomás's stays null.
        assertNotNull(saved.get(0).getFoto());
        assertNull(saved.get(1).getFoto());
        click(editor, R.id.next_fragment);

        Activity result = result(editor);
        // Three tagged names give the first name plus the count of the others: "Ana,Luis,Eva"
        // becomes "Ana y otras 2 personas " (with a trailing space), since 3 minus the first is 2.
        // The location is prefixed with the "at" string.
        assertEquals(result.getString(R.string.status_update, "Juan", "Ana y otras 2 personas ",
                result.getString(R.string.at) + " Madrid"), text(result, R.id.face_nombre_condatos));
        assertEquals("Ayer", text(result, R.id.face_post_date));
        assertEquals("De viaje", text(result, R.id.face_post_text));
        assertEquals("A Pedro le gusta", text(result, R.id.face_people_like));
        ViewGroup comments = (ViewGroup) result.findViewById(R.id.contenedor_comment_post);
        assertEquals(2, comments.getChildCount());
        // Child 1 is the second comment, so the order of the list is kept on the result screen.
        assertEquals("Genial", text((ViewGroup) comments.getChildAt(1), R.id.contacto_fecha));
        assertEquals("2 h", text((ViewGroup) comments.getChildAt(1), R.id.comment_date));
        assertEquals(View.VISIBLE, result.findViewById(R.id.face_full_photo_container).getVisibility());

        // Back reopens the editor at step 3 with the saved comments.
        result.onBackPressed();
        // Back starts a new editor, built here from the intent it sent.
        FacebookActivity reopened = Robolectric.buildActivity(FacebookActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // Lets the editor restore its third step and comment rows before counting them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) reopened.findViewById(R.id.container_listado_comentarios)).getChildCount());

        // The home screen's start clears the comments and the post photo.
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's start leaves photo_post empty.
        assertEquals("", prefs().getString("photo_post", ""));
        // Stepping back and forward rebuilds the comment rows from the now cleared preferences.
        click(reopened, R.id.previous_fragment);
        click(reopened, R.id.next_fragment);
        assertEquals(0, ((ViewGroup) reopened.findViewById(R.id.container_listado_comentarios)).getChildCount());
    }

    @Test
    public void commentWithoutDateIsRefused() throws Exception {
        FacebookActivity editor = toThirdStep("Ana", "");
        // Empty date, no avatar: the only missing field is the date.
        Dialog dialog = comment(editor, "Rosa", "Hola", "", false);
        assertEquals(editor.getString(R.string.faltan_datos), ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open so the user can fill the date in.
        assertTrue(dialog.isShowing());
        // Nothing was stored: a missing key reads as null, and deserialize returns null for it.
        assertNull(ObjectSerializer.deserialize(prefs().getString("comentarios", null)));
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.container_listado_comentarios)).getChildCount());
    }

    @Test
    public void statusLineForOneAndTwoTaggedWithoutLocation() throws Exception {
        // Two names and no location.
        FacebookActivity editor = toThirdStep("Ana,Luis", "");
        // toThirdStep stops on the third step, so one more next opens the result.
        click(editor, R.id.next_fragment);
        Activity result = result(editor);
        // Exactly two names are joined with "y", and an empty location leaves the third part
        // empty.
        assertEquals(result.getString(R.string.status_update, "Juan", "Ana y Luis", ""), text(result, R.id.face_nombre_condatos));

        // commit writes at once, so the result screen built next reads the single name.
        prefs().edit().putString("tagged", "Ana").commit();
        // Built without an intent, so the status line comes from the stored preferences alone.
        result = Robolectric.buildActivity(FacebookActivityResult.class).setup().get();
        assertEquals(result.getString(R.string.status_update, "Juan", "Ana", ""), text(result, R.id.face_nombre_condatos));
    }

    @Test
    public void statusPostHidesPhotoBlock() {
        // No type is picked, so the post stays a status post.
        FacebookActivity editor = open(R.id.ir_facebook, FacebookActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        click(editor, R.id.next_fragment);
        // Leaving the first step of a status post stores "no mostrar" and hides the photo block.
        assertEquals("no mostrar", prefs().getString("mostrar_foto", ""));
        assertEquals(View.GONE, editor.findViewById(R.id.ll_mostrar_photo).getVisibility());
        // Two more steps reach the result screen, which also hides its photo container.
        click(editor, R.id.next_fragment);
        click(editor, R.id.next_fragment);
        assertEquals(View.GONE, result(editor).findViewById(R.id.face_full_photo_container).getVisibility());
    }
}
