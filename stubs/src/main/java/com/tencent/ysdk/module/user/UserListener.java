/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
