// Stand-in for the IM SDK's StatusBarNotificationConfig: the status-bar notification settings.
package com.netease.nimlib.sdk;

/**
 * 状态栏通知配置。本替代品不发状态栏通知，所以没有可配置项，只在登录时被保存和传递
 */
public class StatusBarNotificationConfig {
}
