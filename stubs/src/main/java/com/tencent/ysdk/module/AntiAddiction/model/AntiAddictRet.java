/* Stand-in for the platform SDK (YSDK), which no registry serves. */
package com.tencent.ysdk.module.AntiAddiction.model;

/** An anti-addiction instruction, as the rules server sends it. */
public class AntiAddictRet {

    /** type of an instruction that ends play. */
    public static final int TYPE_LOGOUT = 2;

    public int ret;
    public String ruleFamily;
    public int type;
    public String title;
    public String content;
}
