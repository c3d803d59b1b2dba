/*
 * Lets the user take or pick an image, crops it and reports the cropped file's path.
 * photoDialogShow stores the crop file name and callback on the shared singleton and opens a
 * bottom dialog whose buttons check permissions, requesting them if missing, before launching the
 * gallery or camera. The host Activity must forward onRequestPermissionsResult and
 * onActivityResult here. A granted permission resumes the launch, a gallery or camera result
 * becomes a uri sent to the system crop screen, and the crop result fires onSuccessListener. The
 * shot and the crop both live in one images folder on external storage.
 */
package com.library.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.library.R;
import com.library.base.utils.DialogBottomUtils;

import java.io.File;

/**
 * description: 图片选择工具类
 */
public class PhotoUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PhotoUtils mInstance;
    /**
     * Ends with a separator so names can be appended directly, e.g. the success path becomes
     * <external storage>/images/PhotoCopy.jpg with the default crop name.
     */
    private static final String ACCOUNT_DIR = Environment.getExternalStorageDirectory() + File.separator + "images/";
    /**
     * Fixed name, so each camera shot overwrites the previous one in ACCOUNT_DIR.
     */
    private String IMAGE_NAME = "PhotoName.jpg";
    /**
     * Replaced on every photoDialogShow call; the success path is built from its value when the
     * crop returns, so a new dialog opened before then changes the reported file.
     */
    public String CUTTING_IMAGE_NAME = "PhotoCopy.jpg";
    // 请求识别码
    private static final int REQUEST_IMAGE_ALBUM = 0;
    private static final int REQUEST_IMAGE_CAMERA = 1;
    private static final int REQUEST_IMAGE_CUTTING = 2;
    /**
     * Permission request codes, kept apart from the activity request codes 0 to 2 above.
     */
    private static final int REQUEST_ALBUM_PERMISSIONS  = 200;
    private static final int REQUEST_CAMERA_PERMISSIONS = 300;
    /**
     * Set by photoDialogShow; stays with the singleton until the next call replaces it.
     */
    private PhotoCallBack mCallBack;

    /**
     * onSuccessListener receives a file path, not a uri; onFailListener fires only when a
     * permission request is denied.
     */
    public interface PhotoCallBack{
        void onSuccessListener(String uiPath);
        void onFailListener();
    }

    public static PhotoUtils getInstance() {
        if (mInstance == null) {
            synchronized (PhotoUtils.class) {
                if (mInstance == null) {
                    mInstance = new PhotoUtils();
                }
            }
        }
        return mInstance;
    }


    /**
     * 检查照相机权限
     *
     * @param activity Activity
     * @return 是否有权限
     */
    private boolean checkCameraPermission(Activity activity) {
        // Storage write access is required too, since the shot and its crop are files in
        // ACCOUNT_DIR.
        int permissionWrite = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        return permissionWrite == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求拍照权限
     *
     * @param activity Activity
     */
    private void requestCameraPermissions(Activity activity) {
        // The order storage, then camera, matters: onRequestPermissionsResult reads
        // grantResults[0] and [1] in that order.
        ActivityCompat.requestPermissions
                (
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                        REQUEST_CAMERA_PERMISSIONS
                );
    }

    /**
     * 检查相册权限
     *
     * @param activity Activity
     * @return 是否有权限
     */
    private boolean checkAlbumPermission(Activity activity) {
        int permissionWrite = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求相册权限
     *
     * @param activity Activity
     */
    private void requestAlbumPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ALBUM_PERMISSIONS);
    }

    /**
     * 权限处理结果
     *
     * @param requestCode  code
     * @param grantResults request result
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // The request code chooses which launch to resume; the grantResults length checks also
        // cover an empty array, which Android delivers when the request is interrupted.
        switch (requestCode) {
            case REQUEST_ALBUM_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAlbum(activity);
                }else {
                    if(mCallBack != null){
                        mCallBack.onFailListener();
                    }
                }
                break;
            case REQUEST_CAMERA_PERMISSIONS:
                // Both storage and camera must be granted.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    startCamera(activity);
                }else {
                    if(mCallBack != null){
                        mCallBack.onFailListener();
                    }
                }
                break;
        }
    }

    /**
     * 照片结果回调
     *
     * @param requestCode 调用区分标志
     * @param resultCode  返回区分标志
     * @param data        Intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //是否选择，没选择就不会继续
        if (resultCode == Activity.RESULT_OK) {
            // Any other request code is ignored, and a cancelled result skips the switch without
            // calling the callback.
            switch (requestCode) {
                // 如果是直接从相册获取
                case REQUEST_IMAGE_ALBUM:
                    startPhotoZoom(activity,getImageUri(activity, data));
                    break;
                // 如果是调用相机拍照时
                case REQUEST_IMAGE_CAMERA:
                    // The camera wrote its shot to the file given in startCamera, so the uri is
                    // rebuilt from that same path instead of being read from data.
                    File file = new File(ACCOUNT_DIR, IMAGE_NAME);
                    Uri imgUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //通过FileProvider创建一个content类型的Uri
                        imgUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                    } else {
                        imgUri = Uri.fromFile(file);
                    }
                    startPhotoZoom(activity,imgUri);
                    break;

                case REQUEST_IMAGE_CUTTING:
                    // The crop screen wrote to the output file set in startPhotoZoom, so the path
                    // is reported from the current CUTTING_IMAGE_NAME.
                    if(mCallBack != null){
                        mCallBack.onSuccessListener(ACCOUNT_DIR + CUTTING_IMAGE_NAME);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开相册
     *
     * @param activity Activity
     */
    private void startAlbum(Activity activity) {
        // Repeated here because the call in photoDialogShow may run before storage permission is
        // granted.
        createDirs();
        //设置请求参数
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // If no app can handle the pick intent, nothing is launched and the callback never fires.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_IMAGE_ALBUM);
        }
    }

    /**
     * 启动拍照
     *
     * @param activity Activity
     */
    private void startCamera(Activity activity) {
        // 创建文件夹
        createDirs();
        File file = new File(ACCOUNT_DIR, IMAGE_NAME);
        //调起系统相机
        Intent intent;
        Uri uri;
        // From N the camera gets a FileProvider content uri, which requires the authority
        // packageName + ".provider" to be declared and to cover ACCOUNT_DIR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = Uri.fromFile(file);
        }

        // With EXTRA_OUTPUT set, the camera saves the full image to that uri, which is why
        // onActivityResult ignores the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
    }

    /**
     * 打开截图界面
     *
     * @param uri 原始图片
     */
    private  void startPhotoZoom(Activity activity, Uri uri) {
        File cutFile = new File(ACCOUNT_DIR, CUTTING_IMAGE_NAME);
        Uri cutOutUri;
        try {
            // Removes an earlier crop of the same name before the crop screen writes a new one
            // there.
            if (cutFile.exists()){
                cutFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        cutOutUri = Uri.fromFile(cutFile);
        // Relies on a device app answering this crop action; the extras below ask for a JPEG
        // written to cutOutUri rather than bitmap data in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", cutOutUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, REQUEST_IMAGE_CUTTING);
    }

    @SuppressLint("NewApi")
    private Uri getImageUri(Activity activity, Intent intent) {
        String imgPath = null;
        Uri imgUri = intent.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //是否是android 4.4及其以上版本
            // 判断是否为document类型的uri
            if (DocumentsContract.isDocumentUri(activity, imgUri)) {
                String docId = DocumentsContract.getDocumentId(imgUri);
                if ("com.android.providers.media.documents".equals(imgUri.getAuthority())) {
                    // Media document ids have the form type:id, e.g. "image:42" gives id 42 and
                    // the selection _id=42 against the external images table.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imgPath = getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(imgUri.getAuthority()) && TextUtils.isDigitsOnly(docId)) {
                    //将content类型的uri转换成file类型
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    // Only numeric download ids are mapped, appended to the public downloads uri;
                    // other authorities leave imgPath null.
                    imgPath = getImagePath(activity, contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(imgUri.getScheme())) { // 判断是否是content类型的uri
                imgPath = getImagePath(activity, imgUri, null);
            } else if ("file".equalsIgnoreCase(imgUri.getScheme())) {
                imgPath = imgUri.getPath();
            }
        } else {
            imgPath = getImagePath(activity, intent.getData(), null);
        }
        // If no path could be resolved, or the FileProvider cannot share it (outside the external
        // storage, e.g. on a removable SD card), the crop screen reads the picked uri itself.
        if (imgPath == null) {
            return intent.getData();
        }
        File file = new File(imgPath);
        // From N a resolved path is turned back into a FileProvider uri so the crop app can be
        // granted access; before N a file uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            try {
                imgUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                imgUri = intent.getData();
            }
        } else {
            imgUri = Uri.fromFile(file);
        }
        return imgUri;
    }

    private String getImagePath(Activity activity, Uri externalContentUri, String selection) {
        String path = null;
        // Queries all columns, optionally filtered by selection; only the first row is read, and a
        // null cursor leaves the path null.
        Cursor cursor = activity.getContentResolver().query(externalContentUri, null, selection, null, null);
        if (cursor != null) {
            // Reads the legacy DATA column, which a provider may lack; then no path is found.
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public void  photoDialogShow(Activity activity, String cuttingImageName,PhotoCallBack callBack){
        // Must be called before any launch, since it sets the crop file name and callback the
        // result handlers use.
        CUTTING_IMAGE_NAME = cuttingImageName;
        mCallBack = callBack;
        createDirs();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo, null);
        //取消
        view.findViewById(R.id.tv_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBottomUtils.dismissDialog();
            }
        });
        //打开相册
        view.findViewById(R.id.tv_photo_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery needs storage permission only; when it is missing, the launch
                // resumes in onRequestPermissionsResult once granted.
                if (checkAlbumPermission(activity)) {
                    startAlbum(activity);
                } else {
                    requestAlbumPermissions(activity);
                }
            }
        });
        //打开相机
        view.findViewById(R.id.tv_photo_from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkCameraPermission(activity)) {
                    startCamera(activity);
                } else {
                    requestCameraPermissions(activity);
                }
            }
        });
        // Only the cancel button dismisses the dialog here; after a pick, the host can close it
        // through dismissDialog.
        DialogBottomUtils.showDialogBottom(activity,view);
    }

    /**
     * 创建保存图片的文件夹
     */
    private void createDirs() {
        File file = new File(ACCOUNT_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void dismissDialog(){
        DialogBottomUtils.dismissDialog();
    }
}
