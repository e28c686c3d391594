/*
 * Starts the app through the launch intent the package manager resolves, sets up that activity
 * class and runs the main looper until idle. It then prints the title of each tab chip and the
 * address bar text, showing what the first screen holds.
 */
package com.selsavel.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app from its launcher intent, as Android does, and prints what the main
 * screen shows. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from the launcher component named in the manifest.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Lets posted work run, so the tab strip has laid out its rows before they are read.
        Screen.idle();

        RecyclerView tabs = activity.findViewById(R.id.rvTopTabs);
        // Only rows currently attached as children are printed.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildAt(i).findViewById(R.id.tvTabTitle)).getText());
        }
        System.out.println("Address: " + ((TextView) activity.findViewById(R.id.etAddress)).getText());
    }
}
