// Stand-in for the IM UI kit's DialogMaker: the kit's progress dialog.
package com.netease.nim.uikit.common.ui.dialog;

/**
 * 进度框。本替代品的请求都是进程内同步完成的，从不显示进度框，所以没有需要关闭的
 */
public class DialogMaker {
    public static void dismissProgressDialog() {
    }
}
