/*
 * Runs the app from its launcher activity under Robolectric and follows the screens it opens. A
 * fresh server is started first, and each screen is printed as it comes. The loop advances through
 * Screens.next until a login screen or one of the two home screens is reached, paging through the
 * user guide when it appears. An optional login from a system property leads on to the home
 * screen. Finally the last screen's decor view is drawn into a bitmap and written as a PNG.
 */
package qz.cn.com.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start (not a test: Surefire's default includes leave it out; the README runs it by name).
 * Starts the server stand-in, opens the launcher through the manifest, with the application class, follows
 * the screens that it opens, prints each screen's class and texts, and writes a PNG of the last screen to
 * app/target/screenshots/start.png. With -Dstart.login=<phone>/<password>/<enterprise code> it then logs in
 * on the login screen and follows on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started before the application opens anything, so the first screen's
        // requests already have a server to reach.
        Screens.freshServer();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is read from the manifest's launch intent instead of being named here, so
        // whichever activity the manifest declares is the one started.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Screens.open(launcher, launch);
        show(screen);
        // Each screen other than the guide is expected to open the next by itself, as a splash
        // screen does; Screens.next waits for that.
        while (!(screen instanceof LoginActivity) && !(screen instanceof MainActivity)
                && !(screen instanceof PersonalMainActivity)) {
            if (screen instanceof UserGuideActivity) {
                // The first run's guide: page to its last page and tap its go button.
                ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(3);
                // The pause lets the pager settle, so the button is laid out and shown before the
                // tap.
                Screens.idle(500);
                Screens.tap(screen.findViewById(R.id.tv_goto));
            }
            screen = Screens.next();
            show(screen);
        }
        String login = System.getProperty("start.login");
        if (screen instanceof LoginActivity && login != null && !login.isEmpty()) {
            // The value is split on slashes: the first two parts are required, and the third
            // defaults to an empty enterprise code, so "phone/password" works but a value without
            // a slash fails with an index error.
            String[] parts = login.split("/");
            Screens.logIn(screen, parts[0], parts[1], parts.length > 2 ? parts[2] : "");
            screen = Screens.next();
            View home = screen.getWindow().getDecorView();
            // More than four texts on the home screen is the sign that its data has arrived, not
            // just its frame.
            Screens.waitUntil("the home screen to show its content", () -> Screens.texts(home).size() > 4);
            Screens.idle(1000);
            show(screen);
        }
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the configured 360x640 dp screen
        // at xhdpi makes non-zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot of the last screen: " + out.getAbsolutePath());
        // Runs any tasks still queued on the main looper before the method returns.
        shadowOf(screen.getMainLooper()).idle();
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " (application "
                + screen.getApplication().getClass().getName() + ")");
        // Each text in the screen's view tree is printed on its own indented line under the class
        // names of the screen and the application.
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
