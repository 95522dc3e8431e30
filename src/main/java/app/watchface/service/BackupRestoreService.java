/*
 * Bound Android service that takes Messenger messages on a handler and passes their bundles to two
 * abstract hooks that subclasses must implement. For what 0, the Message built by
 * buildGetDataReply is sent back through the sender's replyTo. For what 2, processData gets the
 * bundle and nothing is sent back. The class also offers helpers that read and write whole files
 * by name in the app's private files directory.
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

import app.resources.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BackupRestoreService extends Service {
    public static String tag = "WatchfaceBackupAndRestoreService";

    public BackupRestoreService() {
    }

    /**
     * Its binder is what onBind hands to clients, so every message a client sends is dispatched to
     * IncomingHandler.handleMessage.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public void onCreate() {
        Logger.info(tag, "onCreate()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(tag, "onBind()");
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {

    }

    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Logger.info(tag, "IPCMessengerConstants.MSG_GET_DATA");
                    Message replyMsg = buildGetDataReply(msg.getData());
                    try {
                        msg.replyTo.send(replyMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    // The Message that processData returns is discarded here, so this request type
                    // never gets a reply.
                    processData(msg.getData());
                    break;
                }
                default: {
                    // Any other what code falls through to the base Handler, which does nothing
                    // with it.
                    super.handleMessage(msg);
                }
            }
        }
    }

    public abstract Message buildGetDataReply(Bundle bundle);

    public abstract Message processData(Bundle bundle);

    /**
     * Returns an empty string when the file does not exist or reading fails, so callers cannot
     * tell a missing file from an empty one. The buffer is sized from available(), and the bytes
     * are decoded with the platform default charset.
     */
    public String readFile(String fileName) {
        String result = "";

        try {
            File file = new File(getFilesDir() + File.separator + fileName);
            if (file.exists()) {

                InputStream is = new FileInputStream(file);
                try {
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);

                    result = new String(buffer);
                } finally {
                    is.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Creates the file if it is missing, then replaces its contents, because FileOutputStream
     * opened without append truncates. IOExceptions are only printed, so a failed write is silent
     * to the caller.
     */
    public final void writeFile(String fileName, byte[] fileData) {
        FileOutputStream fos = null;
        try {
            File file = new File(getFilesDir() + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            fos.write(fileData);
        } catch (IOException e) {
            e.printStackTrace();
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

    static public String getTag() {
        return tag;
    }
}
