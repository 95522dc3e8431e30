/*
 * Backup and restore service that serves and replaces one stored XML file, named after
 * AREmojiWatchFaceService's canonical name plus _result.xml. buildGetDataReply reads the file into
 * the incoming bundle under resultXml. processData writes the bundle's resultXml back to that file
 * and then resets the watch face state.
 */
package com.samsung.android.watch.watchface.aremoji;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.watchface.service.BackupRestoreService;
import app.resources.face.WatchfaceStateHelper;

public class BackupAndRestoreService extends BackupRestoreService {
    public static String TAG = "BackupAndRestoreService";
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate()");
    }

    @Override
    public Message buildGetDataReply(Bundle bundle) {
        Log.e(TAG, "getData");

        // The reply's what code is 1 for the read path; processData replies with 3.
        Message reply = Message.obtain(null, 1);
        String resultXml = readFile(AREmojiWatchFaceService.class.getCanonicalName()+"_result.xml");
        bundle.putString("resultXml", resultXml);
        reply.setData(bundle);
        return reply;
    }

    @Override
    public Message processData(Bundle bundle) {
        Log.e(TAG, "setData");
        Message reply = Message.obtain(null, 3);
        String data = bundle.getString("resultXml");
        // processData expects the bundle to carry resultXml, and that string's bytes in the
        // default charset replace the file.
        writeFile(AREmojiWatchFaceService.class.getCanonicalName()+"_result.xml", data.getBytes());

        WatchfaceStateHelper.reset(this.getApplicationContext());
        return reply;
    }
}
