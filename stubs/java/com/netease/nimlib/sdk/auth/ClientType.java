// Stand-in for the IM SDK's ClientType: the kinds of client an account can sign in from.
package com.netease.nimlib.sdk.auth;

/**
 * 客户端类型
 */
public class ClientType {
    public static final int Android = 1;
    public static final int iOS = 2;
    public static final int Windows = 3;
    public static final int Web = 4;
    public static final int REST = 5;
    public static final int MAC = 6;
}
