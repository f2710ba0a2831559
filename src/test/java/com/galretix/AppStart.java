package com.galretix;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command. Starts the stub server, launches the launcher activity,
 * lets it route, and prints the screen it lands on.
 */
public class AppStart extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent next = launch();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity landed = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("Landed on " + type.getSimpleName());
        for (String text : visibleTexts(landed.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
