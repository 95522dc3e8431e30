package com.samsung.android.watch.watchface.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import c.b.k.b_2;

import app.resources.DrawableIds;
import lib.watch.face.sdk.core.StringIds;
import lib.watch.face.sdk.core.StyleIds;
import lib.watch.face.sdk.core.log.Logger;

public class GalaxyStoreAppInstallPopup extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Both extras are checked
     * in onCreate, and the activity closes at once if either is missing.
     */
    public static void launch(Context context, int appNameResId, String packageName) {
        Intent intent = new Intent(context, GalaxyStoreAppInstallPopup.class);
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
        // -1 is the fallback when the extra is absent, and it is treated as invalid below.
        int appNameResId = intent.getIntExtra("extra_app_name_resource_id", -1);
        String packageName = intent.getStringExtra("extra_package_name");

        if (appNameResId == -1 || packageName == null || packageName.isEmpty()) {
            Logger.error("GalaxyStoreAppInstallPopup", "wrong appNameResId["+appNameResId+"] or packageName["+packageName+"]");

            finish();
            return;
        }


        b_2.a builder = new b_2.a(this, StyleIds.Theme_AppCompat_Dialog_Alert);

        builder.f(String.format(getString(StringIds.popup_meesage_install_app), getString(appNameResId)));

        builder.k("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.info("GalaxyStoreAppInstallPopup", "ok");

                // Opens the store's product detail page for packageName in its own task.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                  Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
            }
        });

        builder.g("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.info("GalaxyStoreAppInstallPopup", "cancel");
            }
        });
        builder.l(getResources().getDrawable(DrawableIds.basic_bottom_button_ic_done_40x40));
        builder.h(getResources().getDrawable(DrawableIds.basic_bottom_button_ic_cancel_40x40));
        // The activity exists only to host the dialog, so any dismissal finishes it.
        builder.i(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.info("GalaxyStoreAppInstallPopup", "dismissed");
                finish();
            }
        });

        builder.a().show();
    }
}
