package com.garsazo.lovetest.academy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" without an emulator: launches the manifest's MAIN/LAUNCHER activity under Robolectric.
 *   mvn -q -pl 001_garsazo test -Dtest=LaunchApp              text dump + PNG (x86_64)
 *   mvn -q -pl 001_garsazo test -Dtest='LaunchApp#launch'     text dump only (any machine, also Arm)
 *   ... -Dscreenshot.dir=/some/dir                            where the PNG goes (default target/screenshots)
 * screenshot() needs GraphicsMode NATIVE, i.e. nativeruntime-dist-compat's native library; 1.0.19 has
 * linux/x86_64 (and mac, windows) but no linux/aarch64 one: on Arm Linux run LaunchApp#launch only.
 * The class name does not match surefire's default includes (*Test, Test*, *Tests, *TestCase), so a plain
 * "mvn test" never runs it; only -Dtest=LaunchApp does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        View root = launchLauncherActivity().getWindow().getDecorView();
        dumpTexts(root, "  ");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws Exception {
        View root = launchLauncherActivity().getWindow().getDecorView();
        assertTrue("window has no size", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x"
                + root.getHeight() + " px, " + png.length() + " bytes)");
        assertTrue(png.length() > 0);
    }

    /** Finds MAIN/LAUNCHER in the manifest (android_merged_manifest) and runs create/start/resume/visible. */
    static Activity launchLauncherActivity() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> type =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launched " + type.getName());
        return activity;
    }

    private static void dumpTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dumpTexts(g.getChildAt(i), indent);
        }
    }
}
