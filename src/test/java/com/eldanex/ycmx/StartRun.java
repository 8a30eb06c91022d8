/*
 * Drives the app from the launcher through each main tab and dumps every screen it reaches. start
 * saves a UnionID, opens LauncherActivity and uses the Intent it starts next to open MainActivity,
 * then clicks the four tab buttons in order. show prints the visible texts and draws the decor
 * view into a PNG. The NATIVE graphics mode is what lets that draw produce real pixels under
 * Robolectric.
 */
package com.eldanex.ycmx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: LauncherActivity with the stand-in's UnionID saved, as a user would
 * start the app. Prints what each screen it reaches shows and saves a PNG of it in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun extends AppTest {

    /**
     * Needs a laid-out window, because Bitmap.createBitmap throws on a zero width or height.
     */
    private static void show(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + ")");
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory on first use; a later run with the
        // same name overwrites the PNG.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    /**
     * Depth first in child order. A view that is not shown ends the walk for its whole subtree,
     * and empty texts are skipped.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        app.getSharedPreferences("User", 0).edit().putString("UnionID", "union-lin").commit();
        LauncherActivity launcher = open(LauncherActivity.class);
        show(launcher, "0-launcher");
        // A one-element array, since the lambda may only capture an effectively final local;
        // waitFor's condition stores the Intent in it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        MainActivity main = open(MainActivity.class, next[0]);
        // Waits until the home fragment's container holds a view, so the first screenshot is not
        // taken empty.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.Fragment_Middle_Layout_FrameLayout)).getChildCount() > 0);
        show(main, "1-home");
        int[] tabs = {R.id.Activity_Main_Layout_Btn1, R.id.Activity_Main_Layout_Btn2, R.id.Activity_Main_Layout_Btn3, R.id.Activity_Main_Layout_Btn4};
        String[] names = {"2-read", "3-game", "4-exchange", "5-my"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // A tab click gives no view to wait on, so this waits a fixed 500_000_000 ns, half a
            // second, before the screenshot.
            long loaded = System.nanoTime() + 500_000_000L;
            waitFor(() -> System.nanoTime() > loaded);
            show(main, names[i]);
        }
    }
}
