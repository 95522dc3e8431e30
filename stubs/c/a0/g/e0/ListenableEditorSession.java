// Stand-in for androidx.wear.watchface.editor.ListenableEditorSession (androidx.wear.watchface is
// not served). x(int) stands for listenableOpenComplicationProviderChooser: it starts the system's
// complication provider chooser for one complication and returns a future that completes with the
// provider chosen there (null when the chooser is cancelled), once the host activity passes the
// chooser's result to onActivityResult.
package c.a0.g.e0;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public class ListenableEditorSession {
    public static final String ACTION_CHOOSE_PROVIDER = "android.support.wearable.complications.ACTION_CHOOSE_PROVIDER";
    public static final String EXTRA_COMPLICATION_ID = "android.support.wearable.complications.EXTRA_COMPLICATION_ID";
    public static final String EXTRA_PROVIDER_INFO = "android.support.wearable.complications.EXTRA_PROVIDER_INFO";
    public static final int REQUEST_CHOOSE_PROVIDER = 0xC0;

    private final Activity activity;
    private SettableFuture<b_2> pendingChoice;
    private int pendingComplicationId;

    public ListenableEditorSession(Activity activity) {
        this.activity = activity;
    }

    public ListenableFuture<b_2> x(int complicationId) {
        if (pendingChoice != null) {
            pendingChoice.set(null);
        }
        pendingChoice = SettableFuture.create();
        pendingComplicationId = complicationId;
        Intent intent = new Intent(ACTION_CHOOSE_PROVIDER);
        intent.putExtra(EXTRA_COMPLICATION_ID, complicationId);
        activity.startActivityForResult(intent, REQUEST_CHOOSE_PROVIDER);
        return pendingChoice;
    }

    /**
     * Completes the future of the chooser started by x(int) when the result is its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_PROVIDER || pendingChoice == null) {
            return;
        }
        SettableFuture<b_2> choice = pendingChoice;
        pendingChoice = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras() != null ? data.getExtras() : new Bundle();
            choice.set(new b_2(pendingComplicationId, extras.get(EXTRA_PROVIDER_INFO), extras));
        } else {
            choice.set(null);
        }
    }
}
