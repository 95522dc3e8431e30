package com.samsung.android.watch.watchface.aremoji;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, the host here: Robolectric creates the Application named in
 * the manifest, then this does the system's part for the component asked for with
 * -Dcomponent=NAME (a component of the manifest). Run it with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        String component = System.getProperty("component", "BackupAndRestoreService");
        switch (component) {
            case "BackupAndRestoreService":
                backupAndRestore(app);
                break;
            default:
                throw new IllegalArgumentException("no start for component " + component);
        }
    }

    /** Binds the service as the backup client does, asks for its data and prints the reply. */
    private static void backupAndRestore(Application app) throws Exception {
        Class<? extends Service> type = serviceClass(app, "BackupAndRestoreService");
        Service service = Robolectric.buildService(type, new Intent()).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        System.out.println("Bound " + type.getName());
        Message[] reply = new Message[1];
        Message request = Message.obtain(null, 0);
        request.setData(new Bundle());
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = Message.obtain(msg);
            }
        });
        messenger.send(request);
        ShadowLooper.idleMainLooper();
        System.out.println("Sent what=0, reply what=" + reply[0].what
                + " resultXml=" + reply[0].getData().getString("resultXml"));
    }

    /** The class the manifest names for the service, loaded as the system loads it. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Application app, String name) throws Exception {
        ComponentName component = new ComponentName(app, app.getPackageName() + "." + name);
        String className = app.getPackageManager().getServiceInfo(component, 0).name;
        return (Class<? extends Service>) Class.forName(className);
    }
}
