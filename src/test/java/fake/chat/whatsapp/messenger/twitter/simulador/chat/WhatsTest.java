/*
 * Robolectric tests that drive the contact list activity and the chat activity through their
 * dialogs, as a user would. Each test opens the list, adds contacts through the add dialog, and
 * opens a row. Robolectric does not launch activities, so the test builds the next activity from
 * the intent the previous one started. The tests check that a name is required, that contacts are
 * saved and reloaded in insertion order, that saved messages appear as bubbles with formatted
 * hours, and what the time and date pickers report back into the dialog.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.open;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.pick;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.text;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.type;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.TwitterInstagramTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhatsTest {

    @Before
    public void mountStorage() {
        // Runs before every test, so that any code checking the external storage state sees it as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Creates a contact through the add dialog, picking an avatar if asked; returns the dialog. */
    private static Dialog addContact(WhatsActivity activity, String name, String state, boolean avatar) throws Exception {
        // Each call opens a fresh add dialog and takes the newest one, so repeated calls never
        // reuse a closed dialog.
        click(activity, R.id.crear_chat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only when asked, picks an image with RESULT_OK and checks that the avatar view then
        // holds a drawable, so contacts without a photo can also be tested.
        if (avatar) {
            dialog.findViewById(R.id.select_avatar_contact).performClick();
            pick(activity, Activity.RESULT_OK);
            assertNotNull(((ImageView) dialog.findViewById(R.id.contact_avatar_image)).getDrawable());
        }
        ((EditText) dialog.findViewById(R.id.chat_mensaje)).setText(name);
        ((EditText) dialog.findViewById(R.id.contacto_fecha)).setText(state);
        // Save is pressed whatever the fields hold; the dialog is returned so callers can check
        // whether it stayed open after a refusal.
        dialog.findViewById(R.id.button_save_contact).performClick();
        return dialog;
    }

    private static WhatsContactoActivity openRow(WhatsActivity activity, int row) {
        ((ViewGroup) activity.findViewById(R.id.listado_contactos)).getChildAt(row).performClick();
        // The row click only records an intent, so the chat activity is built from that intent and
        // taken through setup.
        return Robolectric.buildActivity(WhatsContactoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** Opens the message dialog from the send button, as the user does. */
    private static Dialog messageDialog(WhatsContactoActivity chat) {
        click(chat, R.id.send_msg);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chatShowsSentAndReceivedBubbles() throws Exception {
        WhatsActivity list = open(R.id.ir_whatsapp, WhatsActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.whats_principio).getVisibility());
        addContact(list, "Ana", "Disponible", true);
        addContact(list, "Luis", "En el trabajo", false);
        // Index 1 is Luis only because contacts keep the order they were added in; he was added
        // without an avatar, so his photo is null.
        assertNull(WhatsActivity.getContactos().get(1).getFoto());
        // The whats_principio view is visible with no contacts and hidden once one exists.
        assertEquals(View.GONE, list.findViewById(R.id.whats_principio).getVisibility());
        assertEquals("Luis", text(((ViewGroup) list.findViewById(R.id.listado_contactos)).getChildAt(1), R.id.chat_mensaje));

        WhatsContactoActivity chat = openRow(list, 1);
        assertEquals("Luis", text(chat, R.id.nombre_contacto));
        assertEquals("En el trabajo", text(chat, R.id.estado_contacto));

        type(chat, R.id.message, "Hola");
        Dialog sent = messageDialog(chat);
        assertEquals("Hola", text(sent.findViewById(android.R.id.content), R.id.chat_mensaje));
        sent.findViewById(R.id.rb_msg_received).performClick();
        // The time is handed straight to the listener with a null view instead of going through
        // the picker; 9 and 5 must come back as "9:05 AM", with zero-padded minutes and 12-hour
        // time.
        chat.onTimeSet(null, 9, 5);
        sent.findViewById(R.id.button_save_msg).performClick();

        Dialog received = messageDialog(chat);
        ((EditText) received.findViewById(R.id.chat_mensaje)).setText("¿Qué tal?");
        // The direction group is reached as the parent of rb_sent, and its second child is
        // clicked.
        RadioGroup direction = (RadioGroup) received.findViewById(R.id.rb_sent).getParent();
        direction.getChildAt(1).performClick();
        // Choosing that second option hides rl_esconder in the dialog.
        assertEquals(View.GONE, received.findViewById(R.id.rl_esconder).getVisibility());
        // 21 and 40 must come back as "9:40 PM".
        chat.onTimeSet(null, 21, 40);
        received.findViewById(R.id.button_save_msg).performClick();

        ViewGroup bubbles = (ViewGroup) chat.findViewById(R.id.contenedor_chats);
        // Each save adds exactly one bubble, in save order.
        assertEquals(2, bubbles.getChildCount());
        View right = bubbles.getChildAt(0);
        assertEquals("Hola", text(right, R.id.chat_msg));
        assertEquals("9:05 AM", text(right, R.id.chat_hour));
        assertEquals(R.mipmap.wa_ic_received,
                shadowOf(((ImageView) right.findViewById(R.id.chat_img)).getDrawable()).getCreatedFromResId());
        View left = bubbles.getChildAt(1);
        assertEquals("¿Qué tal?", text(left, R.id.chat_msg));
        assertEquals("9:40 PM", text(left, R.id.chat_hour));
        // Only the first message's bubble carries the chat_img icon; the second one has no such
        // view.
        assertNull(left.findViewById(R.id.chat_img));

        chat.onBackPressed();
        // Back from the chat starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactWithoutNameIsRefused() throws Exception {
        WhatsActivity list = open(R.id.ir_whatsapp, WhatsActivity.class);
        Dialog dialog = addContact(list, "", "Disponible", true);
        // An empty name gives the falta_nombre toast and keeps the dialog open. No row is added,
        // and nothing is written under "contactos" in the "whats" preferences.
        assertEquals(list.getString(R.string.falta_nombre), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.listado_contactos)).getChildCount());
        assertFalse(list.getSharedPreferences("whats", Context.MODE_PRIVATE).contains("contactos"));
    }

    @Test
    public void openedContactsReloadInOrder() throws Exception {
        WhatsActivity list = open(R.id.ir_whatsapp, WhatsActivity.class);
        // An empty state is accepted; only the name is checked.
        addContact(list, "Ana", "", true);
        addContact(list, "Luis", "", true);
        WhatsContactoActivity chat = openRow(list, 0);
        click(chat, R.id.ir_atras_contactos);

        // This is a new list activity built from the intent started by the back button, so its
        // rows must come from saved data, in the same order.
        WhatsActivity again = Robolectric.buildActivity(WhatsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.whats_principio).getVisibility());
        ViewGroup rows = (ViewGroup) again.findViewById(R.id.listado_contactos);
        assertEquals(2, rows.getChildCount());
        assertEquals("Ana", text(rows.getChildAt(0), R.id.chat_mensaje));
        assertEquals("Luis", text(openRow(again, 1), R.id.nombre_contacto));
    }

    @Test
    public void contactsAddedOnEachVisitAreKept() throws Exception {
        // Each open call creates a new list activity, so the third visit shows the contacts added
        // on both earlier visits.
        addContact(open(R.id.ir_whatsapp, WhatsActivity.class), "Ana", "", false);
        addContact(open(R.id.ir_whatsapp, WhatsActivity.class), "Luis", "", false);
        ViewGroup rows = (ViewGroup) open(R.id.ir_whatsapp, WhatsActivity.class).findViewById(R.id.listado_contactos);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void pickersAnswerInTheDialog() throws Exception {
        // A zone where it is now 15:xx, so that the 12-hour and 24-hour fields differ.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Offset is ((15 − UTC hour + 36) mod 24 − 12) hours. For a UTC hour of 10 that gives 41
        // mod 24 − 12 = +5, so local 15. For 20 it gives 31 mod 24 − 12 = −5, again 15. The +36
        // keeps the dividend positive, and the result stays between −12 and +11.
        TimeZone.setDefault(new SimpleTimeZone(((15 - utcHour + 36) % 24 - 12) * 3600000, "afternoon"));
        WhatsActivity list = open(R.id.ir_whatsapp, WhatsActivity.class);
        addContact(list, "Ana", "", true);
        WhatsContactoActivity chat = openRow(list, 0);
        Dialog dialog = messageDialog(chat);

        click(dialog.findViewById(android.R.id.content), R.id.msg_tiempo);
        assertTrue(chat.tpd.isAdded());
        // The picker opens at the current local hour, and the test expects it shown as "15", not
        // "3".
        assertEquals("15", text(chat.tpd.getView(), R.id.hours));
        // The default zone is restored straight after the picker check, before the fixed-time
        // assertions below.
        TimeZone.setDefault(zone);
        chat.onTimeSet(null, 14, 30);
        assertEquals("2:30 PM", text(dialog.findViewById(android.R.id.content), R.id.msg_tiempo));

        click(dialog.findViewById(android.R.id.content), R.id.msg_fecha);
        assertTrue(chat.dpd.isAdded());
        // The month argument counts from 0, so 0 is written as 1, with the day first in the field.
        chat.onDateSet(chat.dpd, 2026, 0, 5);
        assertEquals("5/1/2026", text(dialog.findViewById(android.R.id.content), R.id.msg_fecha));
    }
}
