package com.iss.lec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iss.lec.common.intf.ui.welcomepage.ui.AbstractWelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command's host (./start): runs the app from its launcher, follows it to the screen where it settles
 * (through the guide pages of a first launch), writes that screen to target/start.png and prints its visible texts. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        launch();
        settle(3000);
        if (current() instanceof AbstractWelcomeActivity) {
            // a first launch: the guide pages, paged through to their enter button as a user would
            print();
            ViewPager pages = (ViewPager) current().findViewById(R.id.vp_welcome);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            click(R.id.btn_welcome_enter);
            settle(3000);
        }
        Activity screen = current();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("lec.png", "target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print();
    }

    private void print() {
        System.out.println("screen: " + current().getClass().getName());
        for (String text : texts()) {
            System.out.println("  " + text);
        }
    }
}
