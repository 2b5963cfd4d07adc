/*
 * Tests the home screen: which simulator each entry opens, the tap count kept in the "ads"
 * preferences, and the tutorial texts. tap clicks an entry and reads the class of the screen it
 * started. savedCount reads the stored count, or -1 if it was never written.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import fake.chat.whatsapp.messenger.twitter.simulador.chat.utils.ImagenTutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup runs create, start and resume, so clicks and the stored count work as on a real
        // start.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps an entry and returns the screen it opened. */
    private static String tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Taken from the started intents Robolectric records, not by actually opening the screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    private static int savedCount() {
        // -1 tells "never written" apart from a count reset to 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ads", Context.MODE_PRIVATE).getInt("contAd", -1);
    }

    @Test
    public void eachEntryOpensItsSimulator() {
        MainActivity activity = start();
        // Each of the first four taps raises the stored count by one.
        assertEquals(NotificationActivity.class.getName(), tap(activity, R.id.ir_notification));
        assertEquals(TranslationActivity.class.getName(), tap(activity, R.id.ir_translate));
        assertEquals(TwitterActivity.class.getName(), tap(activity, R.id.ir_twitter));
        assertEquals(InstagramActivity.class.getName(), tap(activity, R.id.ir_instagram));
        // The fifth tap shows the interstitial; closing it opens the chosen screen and restarts the count.
        assertEquals(FacebookActivity.class.getName(), tap(activity, R.id.ir_facebook));
        assertEquals(0, savedCount());
        assertEquals(WhatsActivity.class.getName(), tap(activity, R.id.ir_whatsapp));
        // The count starts again after the reset, so the sixth tap gives 1.
        assertEquals(1, savedCount());
    }

    @Test
    public void tapCountSurvivesRestart() {
        MainActivity first = start();
        for (int i = 0; i < 3; i++) {
            // Three taps on the same entry count three times.
            tap(first, R.id.ir_translate);
        }
        assertEquals(3, savedCount());
        // A new start reads the stored count instead of starting from zero.
        MainActivity second = start();
        tap(second, R.id.ir_twitter);
        assertEquals(4, savedCount());
        // The fifth tap in total, spread over two starts, still opens its screen and resets the
        // count.
        assertEquals(WhatsActivity.class.getName(), tap(second, R.id.ir_whatsapp));
        assertEquals(0, savedCount());
    }

    @Test
    public void everyTutorialImageHasItsText() {
        ImagenTutorial tutorial = new ImagenTutorial(RuntimeEnvironment.getApplication());
        // Five tutorial images.
        assertEquals(5, tutorial.getImagenes().length);
        for (String imagen : tutorial.getImagenes()) {
            // The image name is the failure message, so a missing text names its image.
            assertNotNull(imagen, tutorial.getTextos().get(imagen));
        }
    }
}
