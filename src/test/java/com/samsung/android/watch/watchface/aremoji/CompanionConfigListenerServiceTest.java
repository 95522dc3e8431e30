/*
 * Tests the service that answers the phone companion's configuration requests. Each test resolves
 * that service through the manifest and binds it. It then sends requests as Bundles keyed by
 * "msgId" and reads the first reply once the main looper has run. The cases cover unzipping a
 * transferred avatar into a temp folder and refusing zip entries that leave it. They also cover
 * committing or discarding that temp folder, the editable and resource-edit answers, and applying
 * a result XML to a headless face for a screenshot. Finally they cover requests that must get no
 * reply. bind() sets up the controller and Messenger before each test, and send() clears the
 * shared reply list on every call.
 */
package com.samsung.android.watch.watchface.aremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.avatar.offscreen.AREmojiWatchFace;
import app.resources.WatchFace;
import app.resources.mode.DisplayMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;

/** Each request is sent as the phone companion sends it: what=10 to the bound Messenger. */
@RunWith(RobolectricTestRunner.class)
public class CompanionConfigListenerServiceTest {
    /**
     * The settings and result file names below are built from this class name, and the editable
     * and resource-edit replies echo it or its ".zip" form.
     */
    private static final String SVC = "com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService";
    private static final String SETTINGS = SVC + "_settings.xml";
    /**
     * RESULT is read from assets for the resource-edit reply and is also the file a saved modify
     * writes into the files dir.
     */
    private static final String RESULT = SVC + "_result.xml";

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<? extends Service> controller;
    private Messenger service;
    /**
     * Filled by the reply handler on the main looper; send() clears it first so only the current
     * request's replies are counted.
     */
    private final List<Message> replies = new ArrayList<>();

    /** Binds the service that the manifest's companion action resolves to, as the phone app does. */
    @Before
    public void bind() throws Exception {
        // Resolving the action instead of naming the class also checks that the manifest declares
        // the action; resolveService returns null when nothing matches, and setup then fails.
        Intent action = new Intent("com.samsung.android.watch.watchface.aremoji.action.COMPANION_CONFIG")
                .setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(action, 0).serviceInfo.name;
        // create() runs onCreate before onBind, so the service is set up before it sees its first
        // message.
        controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
        // Wrapping the returned binder sends requests through the service's Messenger, as a caller
        // in another process would.
        service = new Messenger(controller.get().onBind(new Intent()));
    }

    /**
     * Returns the data of the first reply, or null when the service sent none by the time the main
     * looper is idle.
     */
    private Bundle send(Bundle request) throws Exception {
        Message msg = Message.obtain(null, 10);
        msg.setData(request);
        // Replies are posted to the main looper, so they only arrive once that looper runs.
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns.
                replies.add(Message.obtain(reply));
            }
        });
        replies.clear();
        service.send(msg);
        // Runs the queued main-looper tasks, which covers both the service handling the request
        // and the delivery of its reply.
        ShadowLooper.idleMainLooper();
        if (replies.isEmpty()) {
            return null;
        }
        // Every reply carries what 11, the answer to the request code 10.
        assertEquals(11, replies.get(0).what);
        return replies.get(0).getData();
    }

    /**
     * The "msgId" string alone chooses which request the service handles.
     */
    private static Bundle request(String msgId) {
        Bundle b = new Bundle();
        b.putString("msgId", msgId);
        return b;
    }

    /**
     * Registers a classpath resource under a content URI with the shadow resolver, so the service
     * reads it through ContentResolver like any content URI.
     */
    private Uri content(String resource) throws IOException {
        Uri uri = Uri.parse("content://companion.test/" + resource);
        shadowOf(app.getContentResolver()).registerInputStream(uri, getClass().getResourceAsStream(resource));
        return uri;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it, so file and asset contents can be compared as
     * strings.
     */
    private static String text(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Creates the parent folders first, so tests can seed nested avatar paths in an empty files
     * dir.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void transferUnzipsAvatarIntoTemp() throws Exception {
        // A Wi-Fi server-info request is answered with a transfer response, and result 1 marks
        // success.
        Bundle req = request("watchface_wifi_server_info");
        req.putString("uri", content("avatar.zip").toString());
        Bundle reply = send(req);

        assertEquals("watchface_wifi_transfer_response", reply.getString("msgId"));
        assertEquals(app.getPackageName(), reply.getString("packageName"));
        assertEquals(1, reply.getInt("result"));
        // Entry paths inside the zip are kept under avatar_temp, so "a1_optimized/model.gltf"
        // lands in that subfolder.
        File model = new File(app.getFilesDir(), "avatar_temp/a1_optimized/model.gltf");
        assertEquals("{\"asset\":{\"version\":\"2.0\"}}", text(Files.newInputStream(model.toPath())));
    }

    @Test
    public void transferRefusesEntriesOutsideTemp() throws Exception {
        // zip_slip.zip holds an entry whose path climbs out of the temp folder. The whole transfer
        // must report result 0, and no file may appear beside the files dir.
        Bundle req = request("watchface_bt_transfer_request");
        req.putString("uri", content("zip_slip.zip").toString());
        Bundle reply = send(req);

        assertEquals("watchface_bt_transfer_response", reply.getString("msgId"));
        assertEquals(0, reply.getInt("result"));
        assertFalse(new File(app.getFilesDir().getParentFile(), "escaped.txt").exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modifySavedMovesAvatarWritesResultAndRunningFaceFollows() throws Exception {
        // A new avatar is seeded in avatar_temp and an old one in avatar, so the test can tell
        // which copy ends up where.
        File temp = new File(app.getFilesDir(), "avatar_temp/a1_optimized");
        write(new File(temp, "model.gltf"), "new");
        temp.mkdirs();
        Files.copy(getClass().getResourceAsStream("a1.png"), new File(temp, "a1.png").toPath());
        write(new File(app.getFilesDir(), "avatar/a1_optimized/model.gltf"), "old");
        // A face already running in customization mode must pick up the saved result without being
        // recreated.
        AREmojiWatchFace face = new AREmojiWatchFace(app, DisplayMode.CUSTOMIZATION, null);
        face.create();
        String resultXml = text(getClass().getResourceAsStream("result_a1.xml"));

        Bundle req = request("watchface_modify_saved_request");
        req.putString("resultXml", resultXml);
        try {
            // The finally block destroys the face even when an assertion fails.
            Bundle reply = send(req);

            assertEquals("watchface_modify_saved_response", reply.getString("msgId"));
            assertEquals(1, reply.getInt("result"));
            File avatar = new File(app.getFilesDir(), "avatar/a1_optimized");
            // The temp avatar replaces the live one, and the previous live avatar is moved into
            // the cache dir rather than deleted.
            assertEquals("new", text(Files.newInputStream(new File(avatar, "model.gltf").toPath())));
            assertEquals("old", text(Files.newInputStream(new File(app.getCacheDir(), "avatar/a1_optimized/model.gltf").toPath())));
            assertFalse(temp.exists());
            // The result XML from the request is stored verbatim under the service-named file.
            assertEquals(resultXml, text(Files.newInputStream(new File(app.getFilesDir(), RESULT).toPath())));
            // The running face took the new values and built its preview from the moved avatar.
            assertEquals("top_clock", face.getStringProperty("clocktype"));
            assertEquals("a1", face.getStringProperty("background"));
            // The 720x720 green preview cropped to 450x450.
            Bitmap cropped = BitmapFactory.decodeFile(new File(avatar, "a1_cropped.png").getPath());
            assertEquals(450, cropped.getWidth());
            assertEquals(450, cropped.getHeight());
            assertEquals(Color.rgb(0, 160, 0), cropped.getPixel(449, 449));
        } finally {
            face.destroy();
        }
    }

    @Test
    public void modifyCanceledDeletesTemp() throws Exception {
        write(new File(app.getFilesDir(), "avatar_temp/a1_optimized/model.gltf"), "new");
        Bundle reply = send(request("watchface_modify_canceled_request"));

        assertEquals("watchface_modify_canceled_response", reply.getString("msgId"));
        assertEquals(1, reply.getInt("result"));
        // The whole avatar_temp folder is removed, not only the avatar inside it.
        assertFalse(new File(app.getFilesDir(), "avatar_temp").exists());
    }

    @Test
    public void editableRequestAnswersEditable() throws Exception {
        Bundle reply = send(request("watchface_editable_request"));

        assertEquals("watchface_editable_response", reply.getString("msgId"));
        assertEquals(app.getPackageName(), reply.getString("packageName"));
        // The reply names the service class together with the package.
        assertEquals(SVC, reply.getString("className"));
        assertTrue(reply.getBoolean("isEditable"));
    }

    @Test
    public void resourceEditSendsSettingsResultAndZipWhenPhoneIsOlder() throws Exception {
        Bundle req = request("watchface_resource_edit_request");
        // At phone version 0 the watch reports version 1 and includes the zip name in its reply.
        req.putInt("resourceVersion", 0);
        Bundle reply = send(req);

        assertEquals("watchface_resource_edit_response", reply.getString("msgId"));
        assertEquals(1, reply.getInt("result"));
        assertEquals(SVC + ".zip", reply.getString("resourceZip"));
        assertEquals(1, reply.getInt("resourceVersion"));
        String settings = text(app.getAssets().open(SETTINGS));
        // settingXml arrives as zlib-compressed bytes and is inflated before it is compared with
        // the asset, while resultXml is sent as plain text.
        assertEquals(settings, text(new InflaterInputStream(
                new java.io.ByteArrayInputStream(reply.getByteArray("settingXml")))));
        assertEquals(text(app.getAssets().open(RESULT)), reply.getString("resultXml"));

        // With the phone already at version 1 no zip name is sent, but the watch's version is
        // still reported.
        req.putInt("resourceVersion", 1);
        reply = send(req);
        assertNull(reply.getString("resourceZip"));
        assertEquals(1, reply.getInt("resourceVersion"));
    }

    @Test
    public void screenshotAppliesResultToHeadlessFace() throws Exception {
        // The screenshot request works on the headless face; the next test shows it fails when no
        // such face exists.
        AREmojiWatchFace face = new AREmojiWatchFace(app, DisplayMode.ANDROIDX_HEADLESS, null);
        face.create();
        Bundle req = request("watchface_screenshot_request");
        req.putString("resultXml", text(getClass().getResourceAsStream("result_a1.xml")));
        try {
            Bundle reply = send(req);

            assertEquals("watchface_screenshot_response", reply.getString("msgId"));
            assertEquals(1, reply.getInt("result"));
            assertEquals("top_clock", face.getStringProperty("clocktype"));
        } finally {
            face.destroy();
        }
        // destroy() must clear WatchFace.getInstance(), so no face is left behind for later tests.
        assertNull(WatchFace.getInstance());
    }

    @Test
    public void screenshotWithoutHeadlessFaceFails() throws Exception {
        Bundle req = request("watchface_screenshot_request");
        req.putString("resultXml", text(getClass().getResourceAsStream("result_a1.xml")));
        Bundle reply = send(req);

        assertEquals("watchface_screenshot_response", reply.getString("msgId"));
        assertEquals(0, reply.getInt("result"));
        // With no headless face to apply the result to, the reply carries result 0 and reason 1.
        assertEquals(1, reply.getInt("reason"));
    }

    @Test
    public void unknownMsgIdGetsNoReply() throws Exception {
        // An unknown msgId gets no reply at all rather than an error reply, which is why send()
        // can return null.
        assertNull(send(request("watchface_unknown_request")));
    }

    @Test
    public void startServiceExtrasAreHandledWithoutReply() throws Exception {
        write(new File(app.getFilesDir(), "avatar_temp/a1_optimized/model.gltf"), "new");
        // The same request Bundle, sent as start-command extras, is still processed even though
        // there is no Messenger to reply to; the temp folder must still be deleted.
        Intent intent = new Intent().putExtras(request("watchface_modify_canceled_request"));
        controller.withIntent(intent).startCommand(0, 1);

        assertFalse(new File(app.getFilesDir(), "avatar_temp").exists());
    }
}
