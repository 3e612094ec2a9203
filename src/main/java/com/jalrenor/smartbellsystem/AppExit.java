package com.jalrenor.smartbellsystem;

import android.os.Process;

/**
 * ENDS THE APP. CALLERS UNBIND AND STOP MyService FIRST, SO NOTHING IS LEFT RUNNING.
 */
public final class AppExit {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
