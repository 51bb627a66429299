/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {

    void onWindowClose();
}
