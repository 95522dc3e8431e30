/*
 * Handles companion requests for the AR emoji watch face. Transfer requests unpack a received
 * archive from a content URI into files/avatar_temp and return a bundle carrying the outcome. A
 * save request promotes each avatar directory from avatar_temp into files/avatar, first emptying
 * cache/avatar and then moving any same-named current avatar there as a backup. A cancel request
 * deletes avatar_temp. onCreate builds the watch face details and hands them to setConfig.
 */
package com.samsung.android.watch.watchface.aremoji;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;

import app.resources.WatchFaceDetails;
import app.resources.mode.DisplayMode;
import app.avatar.offscreen.AREmojiWatchFace;
import app.watchface.service.ConfigListenerService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CompanionConfigListenerService extends ConfigListenerService {

    public static String TAG = "CompanionConfigListenerService";

    @Override
    public Bundle handleRequest(Bundle bundle) {
        Log.e(TAG, "CompanionConfigListenerService::onCompanionMessageRecevied()");
        String msgId = bundle.getString("msgId");

        if (msgId.equals("watchface_wifi_server_info") || msgId.equals("watchface_bt_transfer_request")) {
            Log.e(TAG, "msgId:" + msgId);
            String uriString = bundle.getString("uri");
            Uri uri = Uri.parse(uriString);
            // Stays 1 unless opening the URI or unpacking throws.
            int unzipped = 1;
            try {
                // avatar_temp is the staging area that a later save request promotes and a cancel
                // request deletes. FileNotFoundException is caught first because it is a subclass
                // of IOException.
                ConfigListenerService.unzip(getContentResolver().openInputStream(uri), new File(getFilesDir(), "avatar_temp"));
                Log.d(TAG, "unzip done");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                unzipped = 0;
            } catch (IOException e) {
                e.printStackTrace();
                unzipped = 0;
            }

            // The Wi-Fi response is the default; only the Bluetooth request switches it.
            String responseMsgId = "watchface_wifi_transfer_response";
            if (msgId.equals("watchface_bt_transfer_request")) {
                responseMsgId = "watchface_bt_transfer_response";
            }

            Bundle result = new Bundle();
            result.putString("msgId", responseMsgId);
            result.putString("packageName", this.config.getPackageName());
            // The result is 0 when the archive could not be unpacked.
            result.putInt("result", unzipped);

            return result;
        } else if (msgId.equals("watchface_modify_saved_request")) {
            //remove old avatar and rename new avatar
            File newAvatarFolder = new File(getFilesDir(), "avatar_temp");
            // Without a staged avatar, a save request does nothing here.
            if (newAvatarFolder.exists()) {
                Log.i(TAG, "avatar resource found!!");

                //remove more old avatar
                File oldAvatarCacheFolder = new File(getCacheDir(), "avatar");
                if (oldAvatarCacheFolder.exists()) {
                    // Clearing cache/avatar first means it holds at most the backups made by this
                    // save.
                    File[] oldAvatarFolders = oldAvatarCacheFolder.listFiles();
                    if (oldAvatarFolders != null) {
                        Log.i(TAG, "remove more old avatar");
                        for (int i= 0; i < oldAvatarFolders.length; i++) {
                            deleteRecursive(oldAvatarFolders[i]);
                        }
                    }
                } else {
                    //create folder
                    oldAvatarCacheFolder.mkdirs();
                }

                //create folder (new avatar)
                File avatarFolder = new File(getFilesDir(), "avatar");
                // The parent must exist for the renameTo calls below to succeed.
                if (!avatarFolder.exists()) {
                    avatarFolder.mkdirs();
                }

                //move avatar from the temp folder to files for watchface
                File[] newAvatarFolders = newAvatarFolder.listFiles();
                if (newAvatarFolders != null) {
                    for (int i= 0; i < newAvatarFolders.length; i++) {
                        File currentAvatar =  newAvatarFolders[i];

                        // Only directories are moved; plain files and the avatar_temp folder
                        // itself stay where they are.
                        if (currentAvatar.isDirectory()) {
                            Log.i(TAG, "currentAvatar:" + currentAvatar.getName());
                            boolean moveOldResult = false;
                            boolean moveNewResult = false;
                            String relativePathFromDir = "avatar/" + currentAvatar.getName();

                            //move old avatar for backup
                            File oldAvatar = new File(getFilesDir(), relativePathFromDir);

                            if (oldAvatar.exists()) {
                                // renameTo reports failure by returning false rather than
                                // throwing, so both outcomes are only logged.
                                moveOldResult = oldAvatar.renameTo(new File(getCacheDir(), relativePathFromDir));
                            }
                            //move new avatar
                            moveNewResult = currentAvatar.renameTo(new File(getFilesDir(), relativePathFromDir));
                            Log.i(TAG, "moveOldResult:" + moveOldResult + " moveNewResult:" + moveNewResult);
                        }
                    }
                }
            }
        } else if (msgId.equals("watchface_modify_canceled_request")) {
            File newAvatarFolder = new File(getFilesDir(), "avatar_temp");
            if (newAvatarFolder.exists()) {
                Log.i(TAG, "unnecessary avatar resource found!!");
                deleteRecursive(newAvatarFolder);
            }
        }

        // Save and cancel requests, and any other msgId, reach the superclass handler; transfer
        // requests have already returned their own bundle.
        return super.handleRequest(bundle);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate()");

        // The preview is built at 360x360 in companion customization mode.
        WatchFaceDetails.Builder builder = new WatchFaceDetails.Builder(new AREmojiWatchFace(getApplicationContext(), DisplayMode.COMPANION_CUSTOMIZATION, null), new Size(360,360));
        builder.setName("AREmoji");
        builder.setSettingsFileName("com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_settings.xml");
        builder.setResultFileName("com.samsung.android.watch.watchface.aremoji.AREmojiWatchFaceService_result.xml");
        builder.setPackageName(getPackageName());
        builder.setServiceClassName(getPackageName() + ".AREmojiWatchFaceService");

        setConfig(builder.build());
    }
}
