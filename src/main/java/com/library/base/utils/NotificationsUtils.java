/*
 * Checks whether the app may post notifications, shows an in-app prompt offering to open the
 * notification settings, and launches the system screen for those settings. The prompt only
 * reports the user's choice through NotificationSettingListener and then closes itself. Opening
 * the settings is a separate call, goSystemNotificationSetting, made by whoever owns the listener.
 * That launch uses NOTIFICATION_REQUEST as its request code, so the calling activity recognizes
 * the return in onActivityResult by that value.
 */
package com.library.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.library.R;

public class NotificationsUtils {

    private static NotificationsUtils mInstance;

    /**
     * This field is public and not final, so a caller can change the request code before launching
     * the settings screen. The default is 1000.
     */
    public int NOTIFICATION_REQUEST = 1000;

    public static synchronized NotificationsUtils getInstance() {
        if (null == mInstance) {
            mInstance = new NotificationsUtils();
        }
        return mInstance;
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 通知权限设置
     * @param activity      activity对象
     */
    public void notificationSettingPermission(final Activity activity, final NotificationSettingListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View notifyView = inflater.inflate(R.layout.dialog_notification_setting, null);

        RelativeLayout layout = notifyView.findViewById(R.id.ll_notification_setting_background);
        SupportDisplay.resetAllChildViewParam(layout);

        ImageView iv_notification_setting_cancel = notifyView.findViewById(R.id.iv_notification_setting_cancel);
        TextView tv_notification_setting_ok = notifyView.findViewById(R.id.tv_notification_setting_ok);

        //取消点击事件
        iv_notification_setting_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. The dialog is dismissed either way, through the shared
                // DialogUtils dialog rather than a reference held here.
                if (clickListener != null) {
                    clickListener.onSkipListener();
                }
                DialogUtils.dismissDialog();
            }
        });

        //确定点击事件
        tv_notification_setting_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSettingListener();
                }
                DialogUtils.dismissDialog();

            }
        });

        //居中显示
        DialogUtils.showDialog(activity, notifyView, Gravity.CENTER, 1, false);
    }

    //跳转系统通知设置界面
    @SuppressLint("ObsoleteSdkInt")
    public void goSystemNotificationSetting(Activity activity) {

        Intent localIntent = new Intent();
        // Picks the intent by API level. From 26 up it opens the app details screen for this
        // package. From 21 to 25 it uses the notification settings action, with the package name
        // and uid as extras. At exactly 19 it opens app details with the default category. Any
        // other level, such as 20 or below 19, opens app details with FLAG_ACTIVITY_NEW_TASK
        // added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0及以上
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上到8.0以下
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", activity.getPackageName());
            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //4.4
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        } else {
            //其他版本
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(uri);
        }
        activity.startActivityForResult(localIntent, NOTIFICATION_REQUEST);
    }

    /**
     * onSettingListener fires from the confirm text and onSkipListener from the cancel image, each
     * just before the dialog closes.
     */
    public interface NotificationSettingListener {
        void onSettingListener(); //设置界面
        void onSkipListener();    //放弃设置
    }

}
