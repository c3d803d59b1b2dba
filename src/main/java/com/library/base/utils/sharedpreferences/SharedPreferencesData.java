/*
 * Reads and writes typed values in one private preference file named APP_INFO, through static
 * methods that share a single lazily opened SharedPreferences handle. Each method first checks its
 * context (and its key, where it takes one). On first use it opens the file with whichever context
 * arrives, then reads or edits it. Writes use commit, so each call blocks until the disk write
 * finishes and returns whether it succeeded. Readers return fixed defaults when a key or argument
 * is missing.
 */
package com.library.base.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesData {

	//应用缓存名
	private static final String PREFERENCE_NAME = "APP_INFO";
	
	/**
	 * Set by the first call to any method and reused afterwards, so contexts passed to later calls
	 * are not used to open the file.
	 */
	private static SharedPreferences mAppInfoSPreferences;
	
	/**
	 * 存放数据
	 * @param context 上下文
	 * @param str 键
	 * @param data 值
	 */
	public static boolean putData(Context context, String str,String data){
		boolean result = false;
		// A null context or key skips storage and returns false, the same result as a failed
		// commit.
		if (context != null && str != null){
			if(mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mAppInfoSPreferences.edit();
			// Null data removes the key instead of storing null, so getStringData returns null in
			// both cases.
			if (data == null){
				//如果数据为空就清除值
				editor.remove(str);
			} else {
				editor.putString(str, data);
			}
			// commit writes synchronously and reports whether the disk write succeeded.
			result = editor.commit();
		}
		return result;
	}
	
	/**
	 * 存放数据
	 * @param context 上下文
	 * @param str 键
	 * @param data 值
	 */
	public static boolean putData(Context context, String str,boolean data){
		boolean result = false;
		if (context != null && str != null){
			if(mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mAppInfoSPreferences.edit();
			editor.putBoolean(str, data);
			result = editor.commit();
		}
		return result;
	}
	
	/**
	 * 存放数据
	 * @param context 上下文
	 * @param str 键
	 * @param data 值
	 */
	public static boolean putData(Context context, String str,float data){
		boolean result = false;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mAppInfoSPreferences.edit();
			editor.putFloat(str, data);
			result = editor.commit();
		}
		return result;
	}
	
	/**
	 * 存放数据
	 * @param context 上下文
	 * @param str 键
	 * @param data 值
	 */
	public static boolean putData(Context context, String str,int data){
		boolean result = false;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mAppInfoSPreferences.edit();
			editor.putInt(str, data);
			result = editor.commit();
		}
		return result;
	}
	
	/**
	 * 存放数据
	 * @param context 上下文
	 * @param str 键
	 * @param data 值
	 */
	public static boolean putData(Context context, String str,long data){
		boolean result = false;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mAppInfoSPreferences.edit();
			editor.putLong(str, data);
			result = editor.commit();
		}
		return result;
	}
	
	/**
	 * 获取数据
	 * @param context 上下文
	 * @param str 键
	 */
	public static boolean getBooleanData(Context context, String str){
		// A missing key and null arguments both give false, so an absent flag reads the same as
		// one stored as false.
		boolean result = false;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			result = mAppInfoSPreferences.getBoolean(str, false);
		}
		return result;
	}
	
	/**
	 * 获取数据
	 * @param context 上下文
	 * @param str 键
	 */
	public static String getStringData(Context context, String str){
		String result = null;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			result = mAppInfoSPreferences.getString(str, null);
		}
		return result;
	}
	
	/**
	 * 获取数据
	 * @param context 上下文
	 * @param str 键
	 */
	public static float getFloatData(Context context, String str){
		// -1 is returned for null arguments and for an absent key, so a stored -1 reads the same
		// as no value.
		float result = -1;
		if (context != null && str != null){
			if(mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			result = mAppInfoSPreferences.getFloat(str, -1);
		}
		return result;
	}
	
	/**
	 * 获取数据
	 * @param context 上下文
	 * @param str 键
	 */
	public static int getIntData(Context context, String str){
		// Same -1 default as the float reader; for example, getIntData(ctx, null) returns -1
		// without opening the file.
		int result = -1;
		if (context != null && str != null){
			if(mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			result = mAppInfoSPreferences.getInt(str, -1);
		}
		return result;
	}
	
	/**
	 * 获取数据
	 * @param context 上下文
	 * @param str 键
	 */
	public static long getLongData(Context context, String str){
		long result = -1;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			// If the key was written through a different putData overload, SharedPreferences
			// throws ClassCastException instead of returning -1.
			result = mAppInfoSPreferences.getLong(str, -1);
		}
		return result;
	}
	
	/**
	 * 清除数据
	 * @param context 上下文
	 * @param str 键
	 */
	public static boolean deleteData(Context context, String str){
		boolean result = false;
		if (context != null && str != null){
			if (mAppInfoSPreferences == null){
				mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mAppInfoSPreferences.edit();
			editor.remove(str);
			// False here means null arguments or a failed write.
			result = editor.commit();
		}
		return result;
	}
	
	/**
	 * 清除所有数据
	 * @param context 上下文
	 */
	public static boolean clearAllData(Context context){
		if (context == null){
			return false;
		}
		if (mAppInfoSPreferences == null){
			mAppInfoSPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		// Clears every key in APP_INFO at once; only the context is checked, since no key is
		// taken.
		return mAppInfoSPreferences.edit().clear().commit();
	}
}
