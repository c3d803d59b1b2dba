/*
 * Declares paired setters and getters for persisted app flags and strings; each setter returns a
 * boolean result, and the permission and first-open pairs use boxed Boolean instead of boolean.
 */
package com.library.base.utils.sharedpreferences.impls;

/**
 * description: SharedPreferences管理者接口
 */

public interface IDataSPManager {
    boolean setAgreeLicense(boolean setIsAgree);
    boolean isAgreeLicense();
    boolean setStrToken(String strToken);
    String getStrToken();
    boolean setStrWYToken(String strWYToken);
    String getStrWYToken();
    boolean setStrWYUserId(String userId);
    String getStrWYUserId();
    boolean setIsPermissions(Boolean isPermissions);
    Boolean isPermissions();
    boolean setIsFirstOpen(Boolean isFirstOpen);
    Boolean isFirstOpen();
    boolean setStrUserName(String userName);
    String getStrUserName();
    boolean setIsAuth(boolean isAuth);
    boolean isAuth();
}
