/*
 * Requests a fixed set of runtime permissions and sorts the outcome into success, a retryable
 * failure, or a rejection that needs the app's details page. requestPermissions asks only for
 * those still denied, or reports success at once. The activity then passes the system's answer to
 * requestResult, which picks one of the three callbacks. The two calls share the static
 * mListPermissions: after a request it holds only the permissions denied at that moment, and
 * requestResult replaces it with those denied in the answer. Later requests therefore ask only for
 * that remaining list. showPermissionDialog separately shows a message with settings and exit
 * buttons.
 */
package com.library.base.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.library.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {


    /**
     * Manifest.permission.WRITE_EXTERNAL_STORAGE
     */
    private static final String PERMISSIONS_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Manifest.permission.GET_ACCOUNTS
     */
    private static final String PERMISSIONS_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    private static final String PERMISSIONS_PHONE = Manifest.permission.READ_PHONE_STATE;

    private static final String PERMISSIONS_CALL_PHONE = Manifest.permission.CALL_PHONE;

    private static final String PERMISSIONS_CAMERA = Manifest.permission.CAMERA;

    private static final String PERMISSIONS_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;

    private static PermissionUtil permissionUtil;

    private static List<String> mListPermissions;


    /**
     * Adds five permissions: storage, phone state, call, camera and audio recording.
     */
    private void addAllPermissions(final List<String> permissions) {
        permissions.add(PERMISSIONS_STORAGE);
        permissions.add(PERMISSIONS_PHONE);
        permissions.add(PERMISSIONS_CALL_PHONE);
        permissions.add(PERMISSIONS_CAMERA);
        permissions.add(PERMISSIONS_RECORD_AUDIO);
    }

    /**
     * 单例
     */
    public static PermissionUtil getInstance() {
        if (permissionUtil == null) {
            permissionUtil = new PermissionUtil();
        }
        return permissionUtil;
    }

    public boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /*
     *查找未授权的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public List<String> findDeniedPermissions(Activity activity, List<String> permissions) {
        // checkSelfPermission exists only from API 23, so callers check isOverMarshmallow first.
        // Denied permissions come back in input order, and the list is empty when all are granted.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }


    /**
     * 请求权限
     * @param activity    上下文
     * @param requestCode 回调值
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(final Activity activity, final int requestCode,
                                   PermissionCallBack permissionCallBack) {
        // The list is built only when null, so on later calls it still holds whatever the previous
        // request or result left in it.
        if (mListPermissions == null) {
            mListPermissions = new ArrayList<String>();
            addAllPermissions(mListPermissions);
        }
        // Below API 23 the method returns without calling any callback.
        if (!isOverMarshmallow()) {
            return;
        }
        // The shared list is narrowed to the denied ones. For example, if storage and camera are
        // granted, the system is asked for phone state, call and audio only.
        mListPermissions = findDeniedPermissions(activity, mListPermissions);
        if (mListPermissions != null && mListPermissions.size() > 0) {
            //没有申请的权限
            activity.requestPermissions(mListPermissions.toArray(new String[mListPermissions.size()]),
                    requestCode);
        } else {
            //权限已全部申请
            permissionCallBack.onPermissionSuccess();
        }
    }

    public void requestResult(final Activity activity, String[] permissions, int[] grantResults,
                              PermissionCallBack permissionCallBack) {
        // Reset here and refilled only with the permissions denied in this answer, which becomes
        // the list the next requestPermissions call checks.
        mListPermissions = new ArrayList<>();

        ArrayList<String> listFailPermissions = new ArrayList<String>();
        ArrayList<String> listRejectPermissions = new ArrayList<String>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                CommonLOG.e(permissions[i]);
                if (isOverMarshmallow()) {
                    //拒绝授权
                    boolean showRequestPermission = activity.
                            shouldShowRequestPermissionRationale(permissions[i]);
                    mListPermissions.add(permissions[i]);
                    // shouldShowRequestPermissionRationale is true when a denied permission can
                    // still be asked again, so it counts as a failure. It is false after a refusal
                    // that cannot be asked again, so it counts as a rejection needing the settings
                    // page.
                    if (showRequestPermission) {
                        //授权失败
                        listFailPermissions.add(permissions[i]);
                    } else {
                        //拒绝授权
                        listRejectPermissions.add(permissions[i]);
                    }
                }
            }
        }
        CommonLOG.e("deniedPermissions:" + mListPermissions.size() + " permissions:" + permissions.length);
        //授权失败，再次授权
        if (listFailPermissions.size() > 0) {
            permissionCallBack.onPermissionFail();
            CommonLOG.e("permission", "权限获取失败！");
            return;
        }

        //拒绝授权，前往应用详情页设置
        if (listRejectPermissions.size() > 0) {
            StringBuffer builder = new StringBuffer();
            String storage = null;
            String phone = null;
            // Storage gets its own label, while every other recognized permission overwrites the
            // single phone label, so the last one wins. Rejecting camera then audio leaves only
            // the audio label. Phone state has no branch and adds no label.
            for (int i = 0; i < listRejectPermissions.size(); i++) {
                String permission = listRejectPermissions.get(i);
                if (PERMISSIONS_STORAGE.equals(permission)) {
                    //存储
                    storage = activity.getString(R.string.permission_storage);
                } else if (PERMISSIONS_ACCOUNTS.equals(permission)) {
                    //读取手机账号信息
                    phone = activity.getString(R.string.permission_accounts);
                } else if (PERMISSIONS_CALL_PHONE.equals(permission)) {
                    //拨打电话
                    phone = activity.getString(R.string.permission_call_phone);
                } else if (PERMISSIONS_CAMERA.equals(permission)) {
                    //相机
                    phone = activity.getString(R.string.permission_camera);
                } else if (PERMISSIONS_RECORD_AUDIO.equals(permission)) {
                    //录音
                    phone = activity.getString(R.string.permission_record_audio);
                }
            }
            // Joins at most two labels, storage first with "、" between them. If neither label was
            // set, the text stays empty.
            if (storage != null && phone != null) {
                builder.append(storage);
                builder.append("、");
                builder.append(phone);
            } else if (storage != null) {
                builder.append(storage);
            } else if (phone != null) {
                builder.append(phone);
            }
            String appName = activity.getString(R.string.app_name);
            String strDialog =
                    String.format(activity.getString(R.string.permission_message), appName, builder.toString(), "\"");
            permissionCallBack.onPermissionReject(strDialog);
            CommonLOG.e("permission", "权限被拒绝！");
            return;
        }
        // Reached when no failure or rejection was recorded, including when every result was
        // granted.
        permissionCallBack.onPermissionSuccess();
        CommonLOG.e("permission", "权限获取成功！");
    }


    public interface PermissionCallBack {
        void onPermissionSuccess();

        void onPermissionFail();

        void onPermissionReject(String str);
    }

    /**
     * 弹出提示框
     * @param context            上下文
     * @param msg                提示信息
     * @param cancelListener     取消
     * @param okListener         确定
     */
    public void showPermissionDialog(Context context, String msg,
                                     final DialogCancelListener cancelListener,
                                     final DialogOKListener okListener) {
        String warn = context.getString(R.string.permission_warn);
        String setting = context.getString(R.string.permission_setting);
        String exit = context.getString(R.string.permission_exit);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(warn);
        builder.setMessage(msg);
        // Each button calls its listener if one was given, then dismisses the dialog.
        builder.setPositiveButton(setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onOKPressed();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onCancelPressed();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public interface DialogCancelListener {
        void onCancelPressed();
    }

    public interface DialogOKListener {
        void onOKPressed();
    }
}
