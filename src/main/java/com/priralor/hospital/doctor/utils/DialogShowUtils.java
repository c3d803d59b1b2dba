/*
 * Builds and shows the app's small dialogs: each show method inflates its own layout, fills the
 * views from its arguments, wires button or row taps to one of the nested callback interfaces, and
 * hands the view to a library dialog helper. Centered dialogs go through DialogUtils and are
 * closed by dialogDismiss. The usage and hospital pickers go through DialogBottomUtils and close
 * through its own dismiss call. No per-dialog state is stored; inputs and listeners are captured
 * by the click handlers, so one show call is all a caller needs. Handlers differ in whether they
 * close before the callback, after it, or leave closing to the listener.
 */
package com.priralor.hospital.doctor.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.utils.CommonUtils;
import com.library.base.utils.DialogBottomUtils;
import com.library.base.utils.DialogUtils;
import com.library.base.utils.SupportDisplay;
import com.library.base.utils.ToastShowUtils;
import com.library.glide.GlideUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.patient.adapter.UsageEnumAdapter;
import com.priralor.hospital.doctor.activity.patient.info.UsageEnumInfo;
import com.priralor.hospital.doctor.activity.register.adapter.HospitalAdapter;
import com.priralor.hospital.doctor.activity.register.info.HospitalInfo;

import java.util.ArrayList;

public class DialogShowUtils {
    /**
     * Shared instance, created lazily by getInstance; the class has no other fields, so every show
     * call works on freshly inflated views.
     */
    public static DialogShowUtils mDialogShowUtils = null;

    /**
     * 用法选择dialog
     */
    public interface DialogUsageItemClickListener{
        /**
         * Receives the tapped entry from the list given to usageEnumDialogShow, plus the same type
         * value, so one listener can serve all three title variants.
         */
        void onUsageItemClickListener(UsageEnumInfo usageEnumInfo, int type);
    }

    /**
     * 团队分类监听
     */
    public interface TeamTypeClickListener{
        /**
         * Called with 0 for the first row and 1 for the second row of the team-type dialog.
         */
        void onItemClickListener(int position);
    }

    public interface DialogItemClickListener{
        /**
         * Gets the row index in the hospital list; the caller maps it back to its own list, since
         * the list itself is not passed back.
         */
        void onItemClickListener(int position);
    }

    public interface NumChineseClickListener{
        /**
         * Gets the count typed in the herbal-medicine dialog, already checked to be above zero.
         */
        void onClickListener(int num);
    }

    public interface NumberClickListener{
        /**
         * Gets the count and price from the medicine dialog only after both passed the positive
         * and inventory checks.
         */
        void onClickListener(int num, float price);
    }

    public interface DialogClickListener{
        /**
         * Gets the tapped button view, so a listener shared by cancel and confirm can tell them
         * apart by view id.
         */
        void onClickListener(View view);
    }

    /**
     * Synchronized so two threads calling this first at the same moment cannot each create an
     * instance.
     */
    public static synchronized DialogShowUtils getInstance(){
        if (mDialogShowUtils == null){
            mDialogShowUtils = new DialogShowUtils();
        }
        return mDialogShowUtils;
    }

    /**
     * 用法选择dialog
     * @param activity
     * @param type 标题类型 1/2/3
     * @param listener
     */
    public void usageEnumDialogShow(Activity activity, final ArrayList<UsageEnumInfo> usageEnumList, final int type, final DialogUsageItemClickListener listener){
        // Inflated with a null parent; the dialog helper supplies the window the view is placed
        // in.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_usage, null);

        //type
        RecyclerView rvUsageType = view.findViewById(R.id.rv_dialog_usage_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvUsageType.setLayoutManager(linearLayoutManager);

        //标题
        TextView tvUsageTitle = view.findViewById(R.id.tv_usage_title);
        // Type 1, 2 or 3 picks the title string; any other value leaves whatever text the layout
        // itself sets.
        switch (type){
            case 1:
                tvUsageTitle.setText(R.string.usage_edit_014);
                break;
            case 2:
                tvUsageTitle.setText(R.string.usage_edit_015);
                break;
            case 3:
                tvUsageTitle.setText(R.string.usage_edit_016);
                break;
        }


        UsageEnumAdapter adapter = new UsageEnumAdapter(activity, usageEnumList);
        rvUsageType.setAdapter(adapter);
        adapter.setOnItemClickListener(new UsageEnumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Closes the bottom sheet before the callback, so a listener that opens another
                // dialog does so after this one is gone.
                DialogBottomUtils.dismissDialog();
                if (listener != null){
                    // position indexes the same list given to the adapter, e.g. tapping the second
                    // row returns usageEnumList.get(1).
                    listener.onUsageItemClickListener(usageEnumList.get(position), type);
                }
            }
        });

        DialogBottomUtils.showDialogBottom(activity, view);
    }

    public void imageDialogShow(Activity activity, String imgUrl){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_big_photo, null);

        //dialog高度
        LinearLayout llBackground = view.findViewById(R.id.ll_dialog_photo_background);
        SupportDisplay.resetAllChildViewParam(llBackground);

        ImageView ivImage = view.findViewById(R.id.iv_dialog_photo_image);

        GlideUtils.loadImage(activity, imgUrl, 0, ivImage);

        // Shown through DialogUtils like the other centered dialogs, so dialogDismiss can close
        // it.
        DialogUtils.showDialog(activity, view, true);
    }

    /**
     * 团队分类选择dialog
     * @param activity
     * @param itemClickListener
     */
    public void teamTypeDialogShow(Activity activity, final TeamTypeClickListener itemClickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_team_type, null);

        //学科读写
        RelativeLayout rlAcademicBg = view.findViewById(R.id.rl_dialog_team_type_academic_bg);
        rlAcademicBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows close first and then report their fixed index, 0 here and 1 below.
                dialogDismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(0);
                }
            }
        });

        //患者读写
        RelativeLayout rlPatientBg = view.findViewById(R.id.rl_dialog_team_type_patient_bg);
        rlPatientBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(1);
                }
            }
        });

        DialogUtils.showDialog(activity, view, true);
    }

    /**
     * 加好友dialog
     * @param activity
     * @param content
     */
    public void friendDialogShow(Activity activity, String content, final DialogClickListener clickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_friend, null);

        //dialog高度
        LinearLayout llBackground = view.findViewById(R.id.ll_dialog_friend_background);
        SupportDisplay.resetAllChildViewParam(llBackground);

        TextView tvDialogFriendContent = view.findViewById(R.id.tv_dialog_friend_content);
        tvDialogFriendContent.setText(content);

        //按钮
        TextView tvCancel = view.findViewById(R.id.tv_dialog_friend_cancel);
        TextView tvOk = view.findViewById(R.id.tv_dialog_friend_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes; no callback is made.
                dialogDismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not close the dialog here; it stays open until the listener calls
                // dialogDismiss or the helper closes it.
                if (clickListener != null){
                    clickListener.onClickListener(v);
                }
            }
        });

        DialogUtils.showDialog(activity, view, Gravity.CENTER);
    }

    /**
     * 药品数量和价格dialog
     * @param activity
     */
    public void medicineNumberDialogShow(final Activity activity, final String strInventory, String medicineName, int number, float price, final NumberClickListener clickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_medicine_number, null);

        //dialog高度
        LinearLayout llBackground = view.findViewById(R.id.ll_dialog_medicine_number_background);
        SupportDisplay.resetAllChildViewParam(llBackground);

        TextView tvMedicineName = view.findViewById(R.id.tv_dialog_medicine_number_name);
        tvMedicineName.setText(medicineName);

        final EditText etNumber = view.findViewById(R.id.et_dialog_medicine_number);
        // The int is turned into text by concatenation, e.g. 3 becomes "3".
        etNumber.setText(number + "");

        //价格
        final EditText etPrice = view.findViewById(R.id.et_dialog_medicine_price);
        // Float concatenation always prints a decimal part, e.g. 10f shows as "10.0" and 12.5f as
        // "12.5".
        etPrice.setText(price + "");

        //按钮
        TextView tvCancel = view.findViewById(R.id.tv_dialog_medicine_number_cancel);
        TextView tvOk = view.findViewById(R.id.tv_dialog_medicine_number_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at tap time and trimmed, so the values the doctor edited in
                // the dialog are the ones checked.
                int number = CommonUtils.convertInt(etNumber.getText().toString().trim());
                float price = CommonUtils.convertFloat(etPrice.getText().toString().trim());
                // A missing listener, a count of 0 or less, or a price of 0 or less all fall to
                // the recipe_021 message and keep the dialog open.
                if (clickListener != null && number > 0 && price > 0){
                    // The inventory text is converted on each tap and compared inclusively: with
                    // strInventory "5", a count of 5 passes while 6 shows recipe_032 filled with
                    // "5".
                    if (number <=CommonUtils.convertInt(strInventory)) {
                        clickListener.onClickListener(number, price);
                        // The callback runs before the dialog closes.
                        dialogDismiss();
                    }else {
                        ToastShowUtils.showErrorMessage(activity, activity.getString(R.string.recipe_032,strInventory));
                    }
                }else {
                    ToastShowUtils.showErrorMessage(activity, R.string.recipe_021);
                }
            }
        });

        DialogUtils.showDialog(activity, view, Gravity.CENTER);
    }

    /**
     * 中药选择数量dialog
     * @param activity
     */
    public void medicineChineseNumDialogShow(final Activity activity, String name, int number, final NumChineseClickListener clickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_medicine_chinese, null);

        //dialog高度
        LinearLayout llBackground = view.findViewById(R.id.ll_dialog_medicine_chinese_background);
        SupportDisplay.resetAllChildViewParam(llBackground);

        TextView tvMedicineName = view.findViewById(R.id.tv_dialog_medicine_chinese_name);
        tvMedicineName.setText(name);

        final EditText etNumber = view.findViewById(R.id.et_dialog_medicine_chinese_num);
        etNumber.setText(number + "");

        //按钮
        TextView tvCancel = view.findViewById(R.id.tv_dialog_medicine_chinese_cancel);
        TextView tvOk = view.findViewById(R.id.tv_dialog_medicine_chinese_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = CommonUtils.convertInt(etNumber.getText().toString().trim());
                // Only a positive count with a listener set goes through; anything else shows
                // recipe_061 and leaves the dialog open for another try.
                if (clickListener != null && number > 0){
                    clickListener.onClickListener(number);
                    dialogDismiss();
                }else {
                    ToastShowUtils.showErrorMessage(activity, R.string.recipe_061);
                }
            }
        });

        DialogUtils.showDialog(activity, view, Gravity.CENTER);
    }

    /**
     * 退出dialog
     * @param activity
     */
    public void exitDialogShow(Activity activity, final DialogClickListener clickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);

        //按钮
        TextView tvCancel = view.findViewById(R.id.tv_dialog_exit_cancel);
        TextView tvOk = view.findViewById(R.id.tv_dialog_exit_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only forward to the listener and neither closes the dialog, so the
                // listener has to check the view id and call dialogDismiss itself.
                if (clickListener != null){
                    clickListener.onClickListener(v);
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onClickListener(v);
                }
            }
        });

        DialogUtils.showDialog(activity, view, Gravity.CENTER);
    }

    /**
     * 订单售出dialog
     * @param activity
     */
    public void saleDialogShow(Activity activity, final DialogClickListener clickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sale, null);

        //按钮
        TextView tvCancel = view.findViewById(R.id.tv_dialog_sale_cancel);
        TextView tvOk = view.findViewById(R.id.tv_dialog_sale_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports and then closes; cancel above only closes.
                if (clickListener != null){
                    clickListener.onClickListener(v);
                }

                dialogDismiss();
            }
        });

        DialogUtils.showDialog(activity, view, Gravity.CENTER);
    }

    /**
     * 隐藏dialog
     */
    public void dialogDismiss(){
        // Closes whatever DialogUtils is showing; the sheets from usageEnumDialogShow and
        // hospitalDialogShow are closed through DialogBottomUtils instead.
        DialogUtils.dismissDialog();
    }

    /**
     * 退出登陆
     * @param activity
     * @param clickListener
     */
    public void logoutDialogShow(Activity activity, final DialogClickListener clickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_logout, null);

        //按钮
        TextView tvCancel = view.findViewById(R.id.tv_dialog_logout_cancel);
        TextView tvOk = view.findViewById(R.id.tv_dialog_logout_ok);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports and then closes; confirm below only reports, leaving closing to
                // the listener.
                if (clickListener != null){
                    clickListener.onClickListener(v);
                }

                dialogDismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onClickListener(v);
                }
            }
        });

        DialogUtils.showDialog(activity, view, Gravity.CENTER);
    }

    /**
     * 医院选择dialog
     * @param activity
     */
    public void hospitalDialogShow(final Activity activity, int titleId, ArrayList<HospitalInfo> hospitalList, final DialogItemClickListener itemClickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_hospital, null);

        TextView tvCancel = view.findViewById(R.id.tv_dialog_hospital_cancel);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_hospital_title);
        // titleId is a string resource id, not text.
        tvTitle.setText(titleId);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without any callback.
                DialogBottomUtils.dismissDialog();
            }
        });

        // A null list is swapped for an empty one so the adapter gets data and shows no rows; the
        // reassignment is local and does not reach the caller.
        if (hospitalList == null){
            hospitalList = new ArrayList<HospitalInfo>();
        }
        ListView lvContent = view.findViewById(R.id.lv_dialog_hospital_content);
        HospitalAdapter adapter = new HospitalAdapter(activity, hospitalList);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null){
                    // Here the callback comes first and the sheet closes after, the reverse of
                    // usageEnumDialogShow.
                    itemClickListener.onItemClickListener(position);
                }

                DialogBottomUtils.dismissDialog();
            }
        });

        DialogBottomUtils.showDialogBottom(activity, view);
    }


}
