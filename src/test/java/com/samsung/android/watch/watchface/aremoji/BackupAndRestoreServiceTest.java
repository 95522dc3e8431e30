/*
 * Checks the backup service's message protocol through a Messenger bound as a backup client would
 * bind it. Message 0 asks for a backup and is answered with message 1, which carries the stored
 * result XML under "resultXml". Message 2 carries a result XML to restore. The restore tests first
 * load and enable a WatchfaceStateHelper on the same files, check that the restored file reaches
 * it as property changes, and disable it at the end.
 */
package com.samsung.android.watch.watchface.aremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.resources.face.WatchfaceStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupAndRestoreServiceTest {
    /**
     * The result file the face shares with the service. Backup reads it and restore overwrites it.
     */
    private static final String RESULT =
            "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml";
    /**
     * The settings file passed to the state helper together with the result file.
     */
    private static final String SETTINGS =
            "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_settings.xml";

    private Service service;
    private Messenger client;
    /**
     * Copies of every reply, in the order they arrive.
     */
    private final List<Message> replies = new ArrayList<>();

    /** Binds the service the manifest names, as the backup client does. */
    @Before
    public void bind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, app.getPackageName() + ".BackupAndRestoreService");
        // Loads the class the manifest lists for that component name, so a manifest entry that
        // points elsewhere fails here.
        Class<?> type = Class.forName(app.getPackageManager().getServiceInfo(name, 0).name);
        // create() runs onCreate. onBind then gives the binder that the client Messenger wraps.
        service = Robolectric.buildService(type.asSubclass(Service.class), new Intent()).create().get();
        client = new Messenger(service.onBind(new Intent()));
    }

    /**
     * Each message gets its own reply Messenger on a main-looper handler, so replies arrive only
     * when the looper runs.
     */
    private void send(int what, Bundle data) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.setData(data);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                // Message.obtain(reply) keeps a copy, because the looper recycles the delivered
                // Message once handleMessage returns.
                replies.add(Message.obtain(reply));
            }
        });
        client.send(msg);
        // Runs the service's handling and the delivery of its reply. Without it the reply list
        // would still be empty.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backupRepliesWithTheStoredResultXml() throws Exception {
        // Puts a known result file in place before asking for the backup.
        Files.write(new File(service.getFilesDir(), RESULT).toPath(),
                "<watchface/>".getBytes(StandardCharsets.UTF_8));
        send(0, new Bundle());
        // A reply with what 1 answers a backup request sent with what 0.
        assertEquals(1, replies.get(0).what);
        assertEquals("<watchface/>", replies.get(0).getData().getString("resultXml"));
    }

    @Test
    public void restoreWritesTheResultXmlAndResetsARunningFace() throws Exception {
        // Reads the same settings and result files as the service, and is enabled so a restore can
        // reach it.
        WatchfaceStateHelper face = new WatchfaceStateHelper(service, SETTINGS, RESULT);
        face.load();
        face.setEnabled(true);
        List<String> changed = new ArrayList<>();
        face.addListener(new WatchfaceStateHelper.Listener() {
            @Override public void onRefreshRequested() { changed.add("refresh"); }
            @Override public void onPropertiesChanged(List<String> keys) { changed.addAll(keys); }
        });
        String restored = "<watchface><property name=\"clocktype\" value=\"top_clock\"/></watchface>";
        Bundle data = new Bundle();
        data.putString("resultXml", restored);
        // On restore the service must write the XML unchanged. The enabled helper must report the
        // changed key first and then ask for a refresh.
        send(2, data);

        assertEquals(restored, new String(Files.readAllBytes(
                new File(service.getFilesDir(), RESULT).toPath()), StandardCharsets.UTF_8));
        assertEquals("top_clock", face.getString("clocktype"));
        assertEquals(List.of("clocktype", "refresh"), changed);
        face.setEnabled(false);
    }

    @Test
    public void restoreWithoutAPropertyTellsTheFaceItsDefault() throws Exception {
        // Before the restore, the stored file sets background to default_male.
        Files.write(new File(service.getFilesDir(), RESULT).toPath(),
                "<watchface><property name=\"background\" value=\"default_male\"/></watchface>".getBytes(StandardCharsets.UTF_8));
        WatchfaceStateHelper face = new WatchfaceStateHelper(service, SETTINGS, RESULT);
        face.load();
        face.setEnabled(true);
        List<String> changed = new ArrayList<>();
        face.addListener(new WatchfaceStateHelper.Listener() {
            @Override public void onRefreshRequested() { }
            @Override public void onPropertiesChanged(List<String> keys) { changed.addAll(keys); }
        });
        Bundle data = new Bundle();
        data.putString("resultXml", "<watchface/>");
        // The restored XML has no background, so the helper must fall back to default_female and
        // report only that key.
        send(2, data);

        assertEquals("default_female", face.getString("background"));
        assertEquals(List.of("background"), changed);
        face.setEnabled(false);
    }

    @Test
    public void aMissingResultFileIsBackedUpAsEmpty() throws Exception {
        send(0, new Bundle());
        // With no result file, the backup answers with an empty string, not null.
        assertEquals("", replies.get(0).getData().getString("resultXml"));
    }
}
