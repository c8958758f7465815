/*
 * Runs the app once under Robolectric against a local StubServer and DriverStub. start points
 * serverUrl, reportUrl and driverPort at them before any activity is built, so requests and driver
 * connections go there. It then sets up every launcher activity and prints its view tree, and
 * finally creates each service the application started.
 */
package com.game.motionelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.motionelf.stub.DriverStub;
import com.game.motionelf.stub.StubServer;
import com.tormeren.util.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would: the server stand-in, the application, each
 * launcher activity of the manifest and each service that the application starts; prints what
 * each screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 is passed to each stub, and the address actually used is read back through url()
        // and port().
        StubServer server = StubServer.start(0);
        AppPaths.serverUrl = server.url();
        AppPaths.reportUrl = server.url() + "/API/androidData";
        AppPaths.driverPort = DriverStub.start(0).port();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            System.out.println("== " + info.activityInfo.name);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            print(Robolectric.buildActivity(type).setup().get().getWindow().getDecorView(), "  ");
        }
        Intent started;
        // Creating a service can start further services, so the loop runs until
        // getNextStartedService returns null.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("== service " + started.getComponent().getClassName());
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create();
        }
    }

    private static void print(View view, String indent) {
        // An invisible view hides its whole subtree, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Edit fields print as [text|hint]; other TextViews, buttons included, print only when
        // they hold text.
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getText() + "|" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so each screen prints as a flat list.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
