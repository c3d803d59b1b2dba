/*
 * Persists a handful of app flags and strings (license agreement, authorisation and permission
 * flags, a first-launch marker, two tokens, a user id and a user name) by handing each value to
 * SharedPreferencesData under a fixed key. A single instance is shared through getInstance and
 * keeps the Context from the first call. Every accessor first checks that Context and, when it is
 * null, returns a fixed fallback instead of touching storage.
 */
package com.library.base.utils.sharedpreferences.impls;

import android.content.Context;

import com.library.base.utils.sharedpreferences.SharedPreferencesData;

/**
 * description: SharedPreferences管理者实现类
 */

public class DataManagerSPImpl implements IDataSPManager {
    /**
     * These strings are the stored keys; renaming one makes values saved under the old key
     * unreadable through this class.
     */
    private static final String KEY_IS_AGREE = "AgreeLicense";
    private static final String KEY_IS_AUTH = "mIsAuth";
    private static final String KEY_IS_PERMISSIONS = "isPermissions";
    private static final String KEY_FIRST_OPEN_APP = "firstOpenAPP";
    private static final String KEY_TOKEN = "strToken";
    private static final String KEY_WY_TOKEN = "strWYToken";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";

    private Context mContext = null;
    /**
     * Built on the first getInstance call and reused afterwards.
     */
    private static IDataSPManager mDataManager = null;

    /**
     * Only the first call's context is kept: later calls return the existing instance and ignore
     * their argument. Passing null the first time leaves every accessor on its fallback path.
     */
    public static IDataSPManager getInstance(Context context) {
        if (mDataManager == null) {
            mDataManager = new DataManagerSPImpl(context);
        }
        return mDataManager;
    }

    private DataManagerSPImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean setAgreeLicense(boolean isAgree) {
        // Every method repeats this guard; setters report false when no Context is held, so
        // callers can treat that as a failed write.
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_IS_AGREE, isAgree);
    }

    @Override
    public boolean isAgreeLicense() {
        if (mContext == null) {
            return false;
        }
        // The helper's result is cast to boolean here, whereas isPermissions and isFirstOpen
        // return it boxed.
        return  (boolean) SharedPreferencesData.getBooleanData(mContext, KEY_IS_AGREE);
    }

    @Override
    public boolean setStrToken(String strToken) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_TOKEN, strToken);
    }

    @Override
    public String getStrToken() {
        if (mContext == null) {
            return  null;
        }
        return  SharedPreferencesData.getStringData(mContext, KEY_TOKEN);
    }

    @Override
    public boolean setStrWYToken(String strWYToken) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_WY_TOKEN, strWYToken);
    }

    @Override
    public String getStrWYToken() {
        if (mContext == null) {
            return  null;
        }
        return  SharedPreferencesData.getStringData(mContext, KEY_WY_TOKEN);
    }


    @Override
    public boolean setStrWYUserId(String userId) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_USER_ID, userId);
    }

    @Override
    public String getStrWYUserId() {
        if (mContext == null) {
            return  null;
        }
        return  SharedPreferencesData.getStringData(mContext, KEY_USER_ID);
    }

    /**
     * The argument is unboxed with booleanValue, so callers must pass a non-null Boolean.
     */
    @Override
    public boolean setIsPermissions(Boolean isPermissions) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_IS_PERMISSIONS, isPermissions.booleanValue());
    }

    /**
     * Without a Context this reports true, unlike isAgreeLicense, which falls back to false;
     * isFirstOpen and isAuth share this true fallback.
     */
    @Override
    public Boolean isPermissions() {
        if (mContext == null) {
            return true;
        }
        return  SharedPreferencesData.getBooleanData(mContext, KEY_IS_PERMISSIONS);
    }

    @Override
    public boolean setIsFirstOpen(Boolean isFirstOpen) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_FIRST_OPEN_APP, isFirstOpen.booleanValue());
    }

    @Override
    public Boolean isFirstOpen() {
        if (mContext == null) {
            return true;
        }
        return  SharedPreferencesData.getBooleanData(mContext, KEY_FIRST_OPEN_APP);
    }

    @Override
    public boolean setStrUserName(String userName) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_USER_NAME, userName);
    }

    @Override
    public String getStrUserName() {
        if (mContext == null) {
            return  null;
        }
        return  SharedPreferencesData.getStringData(mContext, KEY_USER_NAME);
    }

    @Override
    public boolean setIsAuth(boolean isAuth) {
        if (mContext == null) {
            return false;
        }
        return  SharedPreferencesData.putData(mContext, KEY_IS_AUTH, isAuth);
    }

    @Override
    public boolean isAuth() {
        if (mContext == null) {
            return true;
        }
        return  SharedPreferencesData.getBooleanData(mContext, KEY_IS_AUTH);
    }
}
