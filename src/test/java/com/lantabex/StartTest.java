/*
 * Launches the app as the home screen would and checks the first screen's toolbar title and that
 * its list starts empty when nothing is stored.
 */
package com.lantabex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithEmptyRootLevel() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lantabex");
        ListActivity activity = (ListActivity) Robolectric.buildActivity(ListActivity.class, launch).setup().get();
        // Runs work posted to the main thread during setup, so anything that fills the adapter
        // later has run before the count is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Lantabex", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(0, activity.getRecyclerView().getAdapter().getItemCount());
    }
}
