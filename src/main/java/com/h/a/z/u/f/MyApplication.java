/*
 * Application entry that starts the dcLoader pay SDK in every process. It loads the native library
 * megjb only in the main process, found by a process name equal to the package name.
 */
package com.h.a.z.u.f;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.unicom.dcLoader.Utils;

public class MyApplication extends Application {
    String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo procInfo : ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        // Returns an empty name when the current pid is not listed, which makes onCreate skip the
        // library load.
        return "";
    }

    public void onCreate() {
        super.onCreate();
        if (getProcessName(this).equals(getPackageName())) {
            Log.i("xyf", "[unipay] Do application init");
            System.loadLibrary("megjb");
        }
        Utils.getInstances().initSDK(this, new PayResultListener(this));
    }
}
