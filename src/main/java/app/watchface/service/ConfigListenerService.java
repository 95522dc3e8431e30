/*
 * Bound service that answers configuration requests from a companion app. A what 10 message
 * carries a bundle whose "msgId" picks a branch in handleRequest; any bundle it returns goes back
 * as a what 11 message to the sender's replyTo, which is also kept in replyMessenger until a what
 * 20 message clears it. Requests can also arrive as Intent extras through onStartCommand, and
 * those replies are dropped. Setting and result XML are read from the private files directory with
 * a fallback to assets, and edited result XML is saved there. Static helpers compress strings and
 * unpack or delete files.
 */
package app.watchface.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.resources.WatchFace;
import app.resources.WatchFaceDetails;
import app.resources.face.WatchfaceStateHelper;
import app.resources.face.WatchfaceXml;
import app.resources.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Service side of configuration to listen for any incoming watchface configuration requests.
 */
public class ConfigListenerService extends Service {
    public static String tag = "WatchfaceConfigListenerService";

    /**
     * Supplies the package name, service class name and settings and result file names for every
     * response. It stays null until setConfig is called, so every known msgId branch needs it set
     * first.
     */
    public WatchFaceDetails config;


    /**
     * Holds the replyTo of the latest what 10 message and is reset to null when a what 20 message
     * arrives.
     */
    public Messenger replyMessenger;
    public final Messenger messenger = new Messenger(new CompanionHandler());

    public ConfigListenerService() {
    }

    public void setConfig(WatchFaceDetails config) {
        this.config = config;
    }

    public class CompanionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: {
                    Logger.info(tag, "IPCMessengerConstants.COMPANION_MESSAGE");
                    replyMessenger = msg.replyTo;
                    Bundle ret = handleRequest(msg.getData());
                    // handleRequest returns null for an unknown msgId or a failed resource read,
                    // and in that case no reply is sent.
                    if (ret != null) {
                        // The reply has no target handler because it is delivered through the
                        // client's replyTo Messenger, not posted locally.
                        Message replyMsg = Message.obtain(null, 11);
                        replyMsg.setData(ret);
                        try {
                            msg.replyTo.send(replyMsg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 20: {
                    Logger.info(tag, "IPCMessengerConstants.COMPANION_MESSAGE_DISCONNECTED");
                    replyMessenger = null;
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(tag, "onBind()");
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
        int result
            0-failed
            1-success
        int reason is only set when result is 0
     */
    public Bundle handleRequest(Bundle msgData){
        // Each response echoes packageName and className from config and uses the request's msgId
        // with "_request" changed to "_response". A bundle without msgId makes this null, and the
        // first equals call then throws NullPointerException.
        String msgId = msgData.getString("msgId");
        Logger.info(tag, "msgId:" + msgId);

        if (msgId.equals("watchface_editable_request")) {
            Bundle ret = new Bundle();
            ret.putString("msgId", "watchface_editable_response");
            ret.putString("packageName", config.getPackageName());
            ret.putString("className", config.getServiceClassName());
            ret.putInt("result", 1);
            ret.putBoolean("isEditable", true);

            return ret;
        } else if (msgId.equals("watchface_resource_edit_request")) {
            try {
                Bundle ret = new Bundle();
                ret.putString("msgId", "watchface_resource_edit_response");
                ret.putString("packageName", config.getPackageName());
                ret.putString("className", config.getServiceClassName());
                ret.putInt("result", 1);

                int resourceVersion = msgData.getInt("resourceVersion");
                // The file content must parse as a plain integer, such as "3"; a copy in the files
                // directory takes precedence over the asset.
                int assetResourceVersion = Integer.parseInt(readFileOrAsset("resource_version.txt"));

                Logger.debug(tag, "companionVersion[" + resourceVersion + "] wearVersion[" + assetResourceVersion + "]");
                // For example, if the companion sends 2 and the file holds 3, the response names
                // "<className>.zip" and version 3. If both are 3, no zip is named and 3 is echoed
                // back.
                if (assetResourceVersion > resourceVersion) {
                    ret.putString("resourceZip", config.getServiceClassName() + ".zip");
                    ret.putInt("resourceVersion", assetResourceVersion);
                } else {
                    ret.putInt("resourceVersion", resourceVersion);
                }
                // The settings XML is sent deflate-compressed as bytes, and the result XML as a
                // plain string. compress returns null on failure, which would leave settingXml
                // null.
                ret.putByteArray("settingXml", compress(readFileOrAsset(config.getSettingsFileName())));
                ret.putString("resultXml", readFileOrAsset(config.getResultFileName()));

                return ret;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (msgId.equals("watchface_screenshot_request")) {
            String resultXmlBuffer = msgData.getString("resultXml");
            Logger.debug(tag, "resultXmlBuffer[" + resultXmlBuffer + "]");

            WatchFace wh = WatchFace.getInstance();
            if (wh != null) {
                // The companion's result XML is applied to the live WatchFace with flag true, and
                // only the reply's result reports whether an instance existed: 1 when applied, or
                // 0 with reason 1 when the instance is null.
                wh.applyFaceData(new WatchfaceXml(resultXmlBuffer), true);

                Bundle ret = new Bundle();
                ret.putString("msgId", "watchface_screenshot_response");
                ret.putString("packageName", config.getPackageName());
                ret.putString("className", config.getServiceClassName());
                ret.putInt("result", 1);

                return ret;
            } else {
                Logger.info(tag, "androidXHeadlessWatchface is null!!");

                Bundle ret = new Bundle();
                ret.putString("msgId", "watchface_screenshot_response");
                ret.putString("packageName", config.getPackageName());
                ret.putString("className", config.getServiceClassName());
                ret.putInt("result", 0);
                ret.putInt("reason", 1);

                return ret;
            }
        } else if (msgId.equals("watchface_modify_saved_request")) {
            final String resultXmlBuffer = msgData.getString("resultXml");
            Logger.debug(tag, "resultXmlBuffer[" + resultXmlBuffer + "]");

            WatchFace wh = WatchFace.getInstance();
            if (wh != null) {
                // The in-memory face is updated only when an instance exists, but the XML below is
                // written to the files directory either way.
                wh.setFaceData(new WatchfaceXml(resultXmlBuffer));
            } else {
                Logger.info(tag, "androidXHeadlessWatchface is null!!");
            }

            int saved = 1;
            try {
                // writeFile turns any IO failure into IllegalStateException, which is caught here
                // so the reply carries result 0 and no change notice is sent. getBytes uses the
                // platform default charset.
                writeFile(config.getResultFileName(), resultXmlBuffer.getBytes());
            } catch (IllegalStateException e) {
                saved = 0;
            }
            if (saved == 1) {
                WatchfaceStateHelper.notifyChanged(this);
            }

            Bundle ret = new Bundle();
            ret.putString("msgId", "watchface_modify_saved_response");
            ret.putString("packageName", config.getPackageName());
            ret.putString("className", config.getServiceClassName());
            ret.putInt("result", saved);

            return ret;
        } else if (msgId.equals("watchface_modify_canceled_request")) {

            // Cancel only acknowledges the request; nothing is reverted here.
            Bundle ret = new Bundle();
            ret.putString("msgId", "watchface_modify_canceled_response");
            ret.putString("packageName", config.getPackageName());
            ret.putString("className", config.getServiceClassName());
            ret.putInt("result", 1);

            return ret;
        } else {
            Logger.info(tag, "unhandled message: " + msgId);

            return null;
        }
    }

    /**
     * A file in the private files directory overrides the asset of the same name. The whole stream
     * is read into a buffer sized by available() and decoded with the default charset.
     */
    public final String readFileOrAsset(String fileName) throws IOException {
        InputStream is;
        try {
            is = new FileInputStream(new File(getFilesDir(), fileName));
            Logger.debug(tag, "files dir: " + fileName);
        } catch (FileNotFoundException e) {
            is = getAssets().open(fileName);
            Logger.debug(tag, "assets dir: " + fileName);
        }
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }

    public final void writeFile(String fileName, byte[] fileData) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE creates the file or truncates an existing one in the app's private
            // files directory.
            fos = openFileOutput(fileName, MODE_PRIVATE);
            fos.write(fileData);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The failure is rethrown rather than swallowed so handleRequest can report result 0.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static public byte[] compress(String string) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // Produces zlib-format deflate output. close() must run before toByteArray, because it
            // finishes the deflater and flushes the remaining compressed bytes. The method returns
            // null if writing fails.
            DeflaterOutputStream gos = new DeflaterOutputStream(os);
            gos.write(string.getBytes("UTF-8"));
            gos.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] compressed = os.toByteArray();
        return compressed;
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still has children. A
     * null listFiles result skips the children, a missing plain path only logs a warning, and
     * delete results are ignored.
     */
    static public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File child[] = fileOrDirectory.listFiles();
            if (child != null) {
                Logger.debug(tag, "delete childFileList len:" + child.length);

                for (int i = 0; i < child.length; i++) {
                    deleteRecursive(child[i]);
                }
            }
            fileOrDirectory.delete();
        } else {
            if (fileOrDirectory.exists()) {
                fileOrDirectory.delete();
            } else {
                Logger.warn(tag, "file not found!!");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        Logger.info(tag, "onStartCommand()");
        Bundle b = intent.getExtras();
        if (b != null) {
            // The returned bundle is discarded because a started request has no replyTo to answer.
            handleRequest(b);
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy()");
    }

    public static void unzip(InputStream stream, File destinationFolder) throws IOException {
        int size;

        Logger.debug(tag, "unzip");

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(stream);
            byte[] buffer = new byte[102400];
            // Both paths are canonical, so "..", "." and symlinks are resolved before the
            // comparison below.
            String destinationPath = destinationFolder.getCanonicalPath();
            // The trailing separator keeps a sibling such as ".../res2" from matching a
            // destination ".../res".
            String destinationPrefix = destinationPath.endsWith(File.separator) ? destinationPath : destinationPath + File.separator;
            for (ZipEntry ze; null != (ze = zipInputStream.getNextEntry());) {
                Logger.debug(tag, "--- unzip entry: " + ze.getName());

                File zipEntryOutput = new File(destinationFolder, ze.getName());
                String entryPath = zipEntryOutput.getCanonicalPath();
                // For example, with destination /data/files/res, the entry "../x" resolves to
                // /data/files/x, which fails both tests and throws before anything is written.
                if (!entryPath.equals(destinationPath) && !entryPath.startsWith(destinationPrefix)) {
                    throw new IOException("Zip entry outside of destination folder: " + ze.getName());
                }
                // Parent directories are created for file entries too, because an archive may omit
                // explicit directory entries.
                File entryDestinationDir = (ze.isDirectory() ? zipEntryOutput : zipEntryOutput.getParentFile());
                if (!entryDestinationDir.isDirectory() && !entryDestinationDir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + entryDestinationDir.getAbsolutePath());
                }
                if (ze.isDirectory()) {
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(zipEntryOutput);
                try {
                    // The 100 KiB buffer is reused for every entry, and read returns -1 at the end
                    // of the current entry, not at the end of the archive.
                    while ((size = zipInputStream.read(buffer)) != -1) {
                        fout.write(buffer, 0, size);
                    }
                } finally {
                    fout.close();
                }
            }
        } catch (Exception e) {
            Logger.debug(tag, "Failed to unzip, msg: " + e.getMessage());
            // This rethrow compiles under the IOException clause because Java's precise rethrow
            // sees that only IOException or unchecked exceptions can reach this catch.
            throw e;
        } finally {
            if (zipInputStream != null) {
                // Closing the ZipInputStream also closes the caller's stream.
                zipInputStream.close();
            }
        }
    }

    static public String getTag() {
        return tag;
    }
}
