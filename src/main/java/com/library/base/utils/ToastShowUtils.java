/*
 * Shows short error toasts centred on the screen. The two no-argument helpers look up fixed error
 * strings and pass them through the String overload, which falls back to the common error text
 * when given null.
 */
package com.library.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.library.R;

/**
 * Toast显示工具类
 */

public class ToastShowUtils {
	
	public static void showCommonTimeout(Context context){
		ToastShowUtils.showErrorMessage(context, context.getString(R.string.common_error_timeout));
	}
	
	public static void showCommonErrorMsg(Context context){
		ToastShowUtils.showErrorMessage(context, context.getString(R.string.common_error_message));
	}
	
	/**
	 * 显示Toast错误信息
	 * @param context 上下文
	 * @param msgStr 需要显示的信息
	 */
	public static void showErrorMessage(Context context,String msgStr){
		// Null is replaced by the common error string before the toast is built.
		Toast t = Toast.makeText(context,
				msgStr == null ? context.getString(R.string.common_error_message) : msgStr, Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	/**
	 * 显示Toast错误信息
	 * @param context 上下文
	 * @param msgResid 需要显示的信息R.string文件中的ID
	 */
	public static void showErrorMessage(Context context,int msgResid){
		Toast t = Toast.makeText(context, msgResid,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
}
