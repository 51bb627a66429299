/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
