/*
 * Launches the home screen on a fixed-size screen, checks that its six entries are visible, then
 * draws the whole window into a bitmap and saves it as a PNG. NATIVE graphics mode makes drawing
 * produce real pixels, so the image can be opened and looked at.
 */
package fake.chat.whatsapp.messenger.twitter.simulador.chat;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: launches MainActivity as Android would and writes its screen to target/screens/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsHomeScreenWithItsSixEntries() throws Exception {
        // setup attaches the window and runs layout, so the decor view has a size to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The six simulator entries.
        int[] entradas = {R.id.ir_notification, R.id.ir_translate, R.id.ir_twitter,
                R.id.ir_instagram, R.id.ir_facebook, R.id.ir_whatsapp};
        for (int id : entradas) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View decor = activity.getWindow().getDecorView();
        // The size comes from the qualifiers: 360 by 640 dp at xhdpi, which is 2 px per dp.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // A relative path, resolved against the directory the tests run from.
        File out = new File("target/screens/main.png");
        // Creates target/screens if missing, or the stream below would fail.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
