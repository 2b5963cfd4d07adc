/*
 * Tests the Twitter and Instagram simulators: each has two input steps and a preview, and back on
 * the preview returns to step two. Picked images are stored as file paths in their preferences,
 * and with storage unmounted no picker starts. click and back idle the main looper after acting,
 * so fragment changes have finished before any view is read. FacebookTest also imports click.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.find;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.open;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.pick;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.text;
import static fake.chat.whatsapp.messenger.twitter.simulador.chat.NotificationTranslationTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwitterInstagramTest {

    @Before
    public void mountStorage() {
        // Picking needs mounted storage; withoutStorageNoPickerOpens unmounts it on purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void click(Object screen, int id) {
        find(screen, id).performClick();
        // Fragment switches are posted to the main looper; without idling, the old step's views
        // would still be in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void back(Activity activity) {
        // Back runs the screen's own step logic, and the idle finishes any fragment change it
        // posts.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TwitterActivity tweetThroughBothSteps() {
        TwitterActivity activity = open(R.id.ir_twitter, TwitterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.tweet_name_text, "Ana");
        type(activity, R.id.tweet_username_text, "ana_g");
        type(activity, R.id.tweet_tweet_text, "Hola mundo");
        // Second step: date and counts.
        click(activity, R.id.next_fragment);
        type(activity, R.id.twitter_date_text, "1 ene. 2026");
        type(activity, R.id.twitter_retweets_text, "12");
        type(activity, R.id.twitter_favourites_text, "34");
        // A second next shows the preview.
        click(activity, R.id.next_fragment);
        return activity;
    }

    @Test
    public void tweetPreviewShowsBothSteps() {
        TwitterActivity activity = tweetThroughBothSteps();
        // The step container is hidden while the preview shows.
        assertEquals(View.GONE, activity.findViewById(R.id.twiteer_pasos).getVisibility());
        assertEquals("Ana", text(activity, R.id.twitter_result_name));
        // The username gets an "@" prefix here but shows bare in the reply line below.
        assertEquals("@ana_g", text(activity, R.id.twitter_result_usuario));
        assertEquals("ana_g", text(activity, R.id.reply_usuario));
        assertEquals("Hola mundo", text(activity, R.id.twitter_result_tweet));
        assertEquals("1 ene. 2026", text(activity, R.id.twitter_result_date));
        assertEquals("12", text(activity, R.id.twitter_result_retweets));
        assertEquals("34", text(activity, R.id.twitter_result_favourites));
    }

    @Test
    public void backFromPreviewReturnsToSecondStep() {
        TwitterActivity twitter = tweetThroughBothSteps();
        back(twitter);
        // Back brings the steps container back on step two.
        assertEquals(View.VISIBLE, twitter.findViewById(R.id.twiteer_pasos).getVisibility());
        // The value typed in step two is still there.
        assertEquals("12", text(twitter, R.id.twitter_retweets_text));
        click(twitter, R.id.previous_fragment);
        // Going back one more step shows step one's fields as typed.
        assertEquals("ana_g", text(twitter, R.id.tweet_username_text));

        InstagramActivity instagram = postThroughBothSteps();
        back(instagram);
        assertEquals(View.VISIBLE, instagram.findViewById(R.id.instagram_pasos).getVisibility());
        // Instagram keeps its second step's description after back in the same way.
        assertEquals("Buen día", text(instagram, R.id.instagram_description_text));
    }

    private static InstagramActivity postThroughBothSteps() {
        InstagramActivity activity = open(R.id.ir_instagram, InstagramActivity.class);
        // Lets the first step's fragment attach before typing into it.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.instagram_name_text, "luis");
        type(activity, R.id.instagram_date_text, "2 h");
        type(activity, R.id.instagram_toolbar_text, "Instagram");
        // Name, date and toolbar title belong to step one; description and likes to step two.
        click(activity, R.id.next_fragment);
        type(activity, R.id.instagram_description_text, "Buen día");
        type(activity, R.id.instagram_like_text, "56 Me gusta");
        click(activity, R.id.next_fragment);
        return activity;
    }

    @Test
    public void instagramPreviewShowsBothSteps() {
        InstagramActivity activity = postThroughBothSteps();
        assertEquals(View.GONE, activity.findViewById(R.id.instagram_pasos).getVisibility());
        assertEquals("luis", text(activity, R.id.usuario_ins));
        // The name shows in two places on the preview.
        assertEquals("luis", text(activity, R.id.ins_usuario_abajo));
        assertEquals("2 h", text(activity, R.id.ins_date));
        // The text from instagram_toolbar_text becomes the preview's toolbar title.
        assertEquals("Instagram", text(activity, R.id.toolbar_title));
        assertEquals("Buen día", text(activity, R.id.ins_desription));
        assertEquals("56 Me gusta", text(activity, R.id.ins_like));
    }

    @Test
    public void pickedImagesLandInPreviews() throws Exception {
        TwitterActivity twitter = open(R.id.ir_twitter, TwitterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Kept to prove that the preview's image is replaced.
        Drawable before = ((ImageView) twitter.findViewById(R.id.result_twitter_imagen)).getDrawable();
        twitter.findViewById(R.id.cambiar_avatar).performClick();
        pick(twitter, Activity.RESULT_OK);
        // A new drawable object means the picked image was loaded.
        assertNotSame(before, ((ImageView) twitter.findViewById(R.id.result_twitter_imagen)).getDrawable());
        // The avatar is saved as avatar_twitter.jpg in the external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "avatar_twitter.jpg").getPath(),
                twitter.getSharedPreferences("twitter", Context.MODE_PRIVATE).getString("imagen", ""));

        InstagramActivity instagram = open(R.id.ir_instagram, InstagramActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The photo picker button is on the second step, so move there first.
        click(instagram, R.id.next_fragment);
        instagram.findViewById(R.id.cambiar_photo).performClick();
        pick(instagram, Activity.RESULT_OK);
        assertNotNull(((ImageView) instagram.findViewById(R.id.photo_ins)).getDrawable());
        // The post photo is saved under "photo" in the "instagram" preferences.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "photo_instagram.jpg").getPath(),
                instagram.getSharedPreferences("instagram", Context.MODE_PRIVATE).getString("photo", ""));
    }

    @Test
    public void withoutStorageNoPickerOpens() {
        InstagramActivity instagram = open(R.id.ir_instagram, InstagramActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops what was started so far, so the final check only looks at what happens after
        // storage is unmounted.
        shadowOf(instagram).clearNextStartedActivities();
        // Both buttons below are pressed with storage unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        instagram.findViewById(R.id.cambiar_avatar).performClick();
        // Moving to step two reaches the photo button.
        click(instagram, R.id.next_fragment);
        instagram.findViewById(R.id.cambiar_photo).performClick();
        // Neither button started a request for a result.
        assertNull(shadowOf(instagram).getNextStartedActivityForResult());
    }
}
