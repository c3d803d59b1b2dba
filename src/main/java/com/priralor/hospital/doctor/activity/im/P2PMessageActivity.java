/*
 * Single-chat screen that fills in the hooks of IMP2PBaseMessageActivity. Back closes the screen.
 * The right button either opens a prescription or, for anyone who is not a friend patient, starts
 * adding a friend. The case-record and Chinese-medicine buttons open their screens. Every screen
 * opened here gets the chat's sessionId as "patientId".
 */
package com.priralor.hospital.doctor.activity.im;

import android.content.Intent;

import com.library.uikit.activity.IMP2PBaseMessageActivity;
import com.priralor.hospital.doctor.activity.patient.prescription.CaseRecordsActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.RecipeActivity;
import com.priralor.hospital.doctor.activity.patient.recipe.RecipeChineseActivity;

/**
 * 单聊界面：医生对好友患者可查看病例、开西药/中药处方；非好友时右上角为加好友
 */
public class P2PMessageActivity extends IMP2PBaseMessageActivity {

    @Override
    protected void backClickListener() {
        finish();
    }

    /**
     * 右上角文字或开西药处方按钮
     */
    @Override
    protected void rightClickListener() {
        // A prescription opens only when both flags agree: for example, a friend who is a doctor
        // (mIsFriend true, mIsToDoctor true) still falls through to doAddFriend.
        if (mIsFriend && !mIsToDoctor) {
            // 好友患者：开处方
            Intent intent = new Intent(this, RecipeActivity.class);
            intent.putExtra("patientId", sessionId);
            startActivity(intent);
        } else {
            // 非好友：加好友/加患者
            doAddFriend();
        }
    }

    /**
     * 病例记录
     */
    @Override
    protected void caseListClickListener() {
        Intent intent = new Intent(this, CaseRecordsActivity.class);
        intent.putExtra("patientId", sessionId);
        startActivity(intent);
    }

    /**
     * 开中药处方
     */
    @Override
    protected void createChineseCaseClickListener() {
        Intent intent = new Intent(this, RecipeChineseActivity.class);
        intent.putExtra("patientId", sessionId);
        startActivity(intent);
    }
}
