/*
 * Also backs the other tests: registerMedia gives each raw recording a length the media shadows
 * report, and launch starts MainPage and drains the main thread. start runs both, then prints the
 * tab titles and time labels and draws the decor view into a bitmap.
 */
package com.jp.shivtandav;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: hosts MainPage under Robolectric as Android hosts it on a phone, prints what the
 * screen shows and saves a screenshot to target/mainpage.png. Its name keeps it out of the test
 * run: mvn -B -q test -Dtest=MainPageStart, with -Dval=2 for track b.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPageStart {

    /** Tells the media shadows the length of each placeholder recording, as a decoder would. */
    public static void registerMedia() {
        // The tests derive their expected numbers from these lengths, such as 50 percent of a's
        // 30000 ms giving 15000.
        register(R.raw.a, 30000);
        register(R.raw.b, 40000);
        register(R.raw.shankh, 2000);
        register(R.raw.bell, 2000);
        register(R.raw.bell1, 2000);
    }

    private static void register(int raw, int millis) {
        Context context = RuntimeEnvironment.getApplication();
        // The URI is built exactly as MusicFragment builds it, so the shadows match the player's
        // data source to this entry.
        DataSource source = DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + raw));
        // Duration in milliseconds, and a preparation delay of 0 so the player is ready at once.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
        // MediaMetadataRetriever reads the length from here separately; MainFragmentTest clears it
        // to leave endPos empty.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    /** Launches MainPage, with "val" in its intent when val is not null, and lays it out. */
    public static ActivityController<MainPage> launch(Integer val) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPage.class);
        if (val != null) {
            intent.putExtra("val", val);
        }
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class, intent).setup();
        // Runs what start-up posted to the main thread, such as pending fragment work, so the
        // views are ready when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        registerMedia();
        // The -Dval system property; a value that is not a whole number makes Integer.valueOf
        // throw.
        String val = System.getProperty("val");
        MainPage page = launch(val == null ? null : Integer.valueOf(val)).get();
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        System.out.println("Time: " + ((TextView) page.findViewById(R.id.currentPos)).getText()
                + " / " + ((TextView) page.findViewById(R.id.endPos)).getText());

        View screen = page.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draws real pixels, so the PNG shows the laid-out screen.
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist.
        FileOutputStream out = new FileOutputStream("target/mainpage.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/mainpage.png");
    }
}
