/*
 * An activity that exists only to show a confirmation dialog offering to install an app. launch()
 * starts it with the app name's string resource and the package name. onCreate checks both, shows
 * the dialog, and on confirm opens a samsungapps ProductDetail link for the package. Because the
 * dismiss listener finishes the activity, it lasts only as long as the dialog.
 */
package com.samsung.android.watch.watchface.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.util.Logger;

public class GalaxyStoreAppInstallPopup extends Activity {

    public static void launch(Context context, int appNameResId, String packageName) {
        Intent intent = new Intent(context, GalaxyStoreAppInstallPopup.class);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("extra_app_name_resource_id", appNameResId);
        intent.putExtra("extra_package_name", packageName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int appNameResId = intent.getIntExtra("extra_app_name_resource_id", -1);
        String packageName = intent.getStringExtra("extra_package_name");

        // -1 is the default for a missing name extra, so missing or empty extras finish the
        // activity without showing a dialog.
        if (appNameResId == -1 || packageName == null || packageName.isEmpty()) {
            Logger.error("GalaxyStoreAppInstallPopup", "wrong appNameResId["+appNameResId+"] or packageName["+packageName+"]");

            finish();
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.Theme_AppCompat_Dialog_Alert);

        // The app's display name fills the format argument of the install message.
        builder.setMessage(String.format(getString(StringIds.popup_meesage_install_app), getString(appNameResId)));

        // Both buttons show icons only: the labels are empty and the icons are set below.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.info("GalaxyStoreAppInstallPopup", "ok");

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                  Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
            }
        });

        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.info("GalaxyStoreAppInstallPopup", "cancel");
            }
        });
        builder.setPositiveButtonIcon(getResources().getDrawable(DrawableIds.basic_bottom_button_ic_done_40x40));
        builder.setNegativeButtonIcon(getResources().getDrawable(DrawableIds.basic_bottom_button_ic_cancel_40x40));
        // A button press also dismisses the dialog, so this finish covers confirm, cancel and back
        // alike.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.info("GalaxyStoreAppInstallPopup", "dismissed");
                finish();
            }
        });

        builder.create().show();
    }
}
