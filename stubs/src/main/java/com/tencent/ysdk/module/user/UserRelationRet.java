/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {

    public int flag;
    public String msg;
    public String platform;
    public Vector<PersonInfo> persons = new Vector<>();
}
