/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.user;

public interface UserRelationListener {

    void OnRelationNotify(UserRelationRet ret);
}
