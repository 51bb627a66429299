/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

    /** Extra data sent with a crash report; null for none. */
    byte[] OnCrashExtDataNotify();

    /** Extra message sent with a crash report. */
    String OnCrashExtMessageNotify();
}
