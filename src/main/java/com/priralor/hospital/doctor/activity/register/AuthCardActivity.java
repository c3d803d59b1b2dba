/*
 * Registration step where the user adds certificate photos before moving on. resetLayout reads the
 * RegisterInfo and an authFlag from the launching Intent, picks the title from the flag, and binds
 * a grid to mPhotoList through PhotoAdapter. The add button opens the PhotoUtils dialog with a
 * fresh file name and passes this activity as the callback. Camera or gallery results are routed
 * through onActivityResult into PhotoUtils, and onSuccessListener appends each returned path. Next
 * needs at least two photos, then stores them in RegisterInfo and forwards it, with the same flag,
 * to AuthOtherActivity.
 */
package com.priralor.hospital.doctor.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.utils.ToastShowUtils;
import com.library.camera.PhotoUtils;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.register.adapter.PhotoAdapter;
import com.priralor.hospital.doctor.activity.register.info.RegisterInfo;

import java.util.ArrayList;

/**
 * 描述：从业资格证上传页面
 */
public class AuthCardActivity extends BaseActivity implements View.OnClickListener, PhotoUtils.PhotoCallBack
{
    //数据
    private RegisterInfo mRegisterInfo;
    //从业人员资格证照片集合
    private ArrayList<String> mPhotoList;
    //从业人员资格证照片适配器
    private PhotoAdapter mPhotoAdapter;
    //页面验证标识
    private int mPageAuthFlag;

    //控件
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvNextBtn;
    private ImageView mIvAddPhoto;
    private GridView mGvPhotos;

    //照片名称
    private final String IMAGE_NAME = "card";
    //照片工具类
    private PhotoUtils mPhotoUtils = PhotoUtils.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_card);
    }

    /**
     * authFlag defaults to 0 when the extra is absent, which selects the registration title. Only
     * the value 1 selects the edit-profile title.
     */
    @Override
    protected void resetLayout()
    {
        //获取传入注册数据
        mRegisterInfo = (RegisterInfo) getIntent().getSerializableExtra("registerInfo");
        mPageAuthFlag = getIntent().getIntExtra("authFlag", 0);

        mTvTitle = findViewById(R.id.tv_common_title);
        if (mPageAuthFlag == 1)
        {
            //修改个人信息
            mTvTitle.setText(R.string.register_msg_036);
        } else
        {
            //注册信息
            mTvTitle.setText(R.string.register_msg_000);
        }

        //返回按钮
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        //下一步按钮
        mTvNextBtn = findViewById(R.id.tv_register_card_commit);
        mTvNextBtn.setOnClickListener(this);
        //添加照片按钮
        mIvAddPhoto = findViewById(R.id.iv_register_card_add_photo);
        mIvAddPhoto.setOnClickListener(this);

        // The adapter is built on this same list instance, so each path added later is visible to
        // it.
        mPhotoList = new ArrayList<>();
        mGvPhotos = findViewById(R.id.gv_register_card_photos);
        mPhotoAdapter = new PhotoAdapter(this, mPhotoList);
        mGvPhotos.setAdapter(mPhotoAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_common_back:
                //返回按钮
                finish();
                break;

            case R.id.tv_register_card_commit:
                //下一步按钮
                nextClickListener();
                break;

            case R.id.iv_register_card_add_photo:
                //添加照片按钮
                addPhotoClickListener();
                break;
        }
    }

    /**
     * 功能：下一步按钮点击
     */
    private void nextClickListener()
    {
        // An empty list and a one-photo list get different messages. For example, size 0 asks the
        // user to add photos, size 1 says two are needed, and size 2 or more proceeds.
        if (mPhotoList != null && mPhotoList.size() > 0)
        {
            if (mPhotoList.size() < 2)
            {
                //提示至少两张照片
                ToastShowUtils.showErrorMessage(this, R.string.register_msg_039);
            } else
            {
                //至少两张照片，进行下一步
                //保存数据包
                mRegisterInfo.setmImageCardList(mPhotoList);
                //跳转到其他认证信息页面
                Intent intent = new Intent(this, AuthOtherActivity.class);
                intent.putExtra("registerInfo", mRegisterInfo);
                // Passing the flag on keeps the next page in the same registration-or-edit mode.
                intent.putExtra("authFlag", mPageAuthFlag);
                baseStartActivity(intent);
            }
        } else
        {
            //提示请添加照片
            ToastShowUtils.showErrorMessage(this, R.string.register_msg_029);
        }
    }

    /**
     * 功能：添加照片点击
     */
    private void addPhotoClickListener()
    {
        // The timestamp keeps each name unique, so a name looks like "card1700000000000.jpg".
        String imageName = IMAGE_NAME + System.currentTimeMillis() + ".jpg";
        mPhotoUtils.photoDialogShow(this, imageName, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to PhotoUtils, which holds this activity as the callback given in
        // photoDialogShow.
        mPhotoUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSuccessListener(String imgPath)
    {
        // There is no duplicate check, so every returned path, even a repeated one, counts toward
        // the two-photo minimum.
        mPhotoList.add(imgPath);
        mPhotoAdapter.setImageList(mPhotoList);
        mPhotoAdapter.notifyDataSetChanged();
        mPhotoUtils.dismissDialog();
    }

    @Override
    public void onFailListener()
    {
        // On failure only the dialog closes, and mPhotoList is left unchanged.
        mPhotoUtils.dismissDialog();
    }
}
