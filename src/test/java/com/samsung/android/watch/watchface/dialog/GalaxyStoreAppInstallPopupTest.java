/*
 * Tests the activity that asks the user to install the app from the store. Each test calls
 * launch() as a caller would, builds the activity from the intent that call started, and drives
 * the dialog it shows. The positive button opens the store page for the given package and
 * finishes. The negative button or a cancel finishes without opening anything. A missing store app
 * surfaces ActivityNotFoundException, and an intent without the extras finishes at once with no
 * dialog.
 */
package com.samsung.android.watch.watchface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.watch.watchface.aremoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalaxyStoreAppInstallPopupTest {
    private static final String PKG = "com.example.provider";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs launch() as a caller would and starts the activity from the intent it sent. */
    private ActivityController<GalaxyStoreAppInstallPopup> launch() {
        // Under Robolectric this only records the start request; the recorded intent is then used
        // to build the activity, so its extras are exactly the ones launch() sets.
        GalaxyStoreAppInstallPopup.launch(app, R.string.app_name, PKG);
        Intent sent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(GalaxyStoreAppInstallPopup.class, sent).setup();
    }

    private static AlertDialog dialog() {
        // Each test relies on the latest dialog being the one the activity has just shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void launchShowsDialogNamingTheApp() {
        launch();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The shown text depends on the app name resource passed to launch().
        assertEquals("Install Avatar watch face from the app store to use this feature.",
                message.getText().toString());
    }

    @Test
    public void positiveOpensStorePageAndFinishes() {
        GalaxyStoreAppInstallPopup activity = launch().get();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are handled through the main looper, so the looper is idled before
        // checking the started activity and finishing.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is the fixed scheme and path followed by the package passed to launch().
        assertEquals("samsungapps://ProductDetail/" + PKG, store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void negativeAndDismissFinishWithoutOpeningStore() {
        GalaxyStoreAppInstallPopup activity = launch().get();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // A second launch covers cancel, which must also finish the activity; checking isFinishing
        // first shows it was not already finishing.
        GalaxyStoreAppInstallPopup other = launch().get();
        assertFalse(other.isFinishing());
        dialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void positiveWithoutStoreAppThrows() {
        launch();
        // checkActivities(true) makes the shadow throw when no activity handles an intent, as on a
        // device without the store app; the exception escapes when the looper runs the click.
        shadowOf(app).checkActivities(true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(ActivityNotFoundException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void missingExtrasFinishAtOnce() {
        // Built straight from a bare intent, without the extras that launch() adds.
        GalaxyStoreAppInstallPopup activity = Robolectric.buildActivity(GalaxyStoreAppInstallPopup.class,
                new Intent(app, GalaxyStoreAppInstallPopup.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
