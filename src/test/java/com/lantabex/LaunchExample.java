package com.lantabex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, or with -Dlink=URL sends that link as a VIEW intent to
 * InterceptorDeepLinkActivity; runs it until idle and prints the title and every row on screen.
 * Run: mvn -q test -Dtest=LaunchExample [-Dlink=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void launch() {
        AppHost.waitUntilIdle(); // AppHost starts the programme stand-in and points the app at it
        String link = System.getProperty("link");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lantabex");
        if (link != null && !link.isEmpty()) {
            Robolectric.buildActivity(InterceptorDeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        AppHost.waitUntilIdle();

        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (String row : MainScreenTest.rows(activity.getRecyclerView())) {
            System.out.println("  " + row);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.getComponent().getClassName() + " " + started.getData());
        }
    }
}
