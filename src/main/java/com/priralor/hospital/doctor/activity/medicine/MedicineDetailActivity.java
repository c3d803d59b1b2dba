/*
 * Shows one medicine's details: the id from the launching Intent's "medicineId" extra is posted
 * with the stored token to the medicine-detail endpoint. The reply fills an image banner and a
 * WebView that renders the instruction HTML. resetLayout binds the views, configures the WebView
 * and sends the first request; the callback hands the parsed MedicineDetailInfo to refreshView.
 * Each request shows a progress dialog that either callback dismisses, and returning from a
 * launched activity triggers a fresh request.
 */
package com.priralor.hospital.doctor.activity.medicine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.banner.XBanner;
import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.glide.GlideUtils;
import com.library.view.info.SlideShowInfo;
import com.priralor.hospital.doctor.R;
import com.priralor.hospital.doctor.activity.medicine.info.MedicineDetailInfo;
import com.priralor.hospital.doctor.http.ApiID;
import com.priralor.hospital.doctor.http.ApiUrl;
import com.priralor.hospital.doctor.http.HttpRequestUtils;
import com.priralor.hospital.doctor.http.base.HeadersResponse;
import com.priralor.hospital.doctor.http.factory.MedicineDetailResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTvTitle;
    private ImageView mIvBack;
    private XBanner mXBanner;
    private WebView mWvSpec;
    private String mMedicineId;

    private List<SlideShowInfo> mBannerImageList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_detail);
    }

    /**
     * Besides binding views and configuring the WebView, this ends by calling requestServerData,
     * so the detail request starts as soon as the layout is set up.
     */
    @Override
    protected void resetLayout() {
        // A missing extra yields null, which is still put into the request map as the id.
        mMedicineId = getIntent().getStringExtra("medicineId");
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.medicine_detail_000);

        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);

        //广告
        mXBanner = findViewById(R.id.xbr_medicine_detail_image);
        // mXBannerAdapter is a field initializer, so it already exists when this runs; it only
        // draws images once refreshView supplies data through setBannerData.
        mXBanner.loadImage(mXBannerAdapter);

        mWvSpec = findViewById(R.id.wv_medicine_detail_spec);
        mWvSpec.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWvSpec.getSettings();
        //保存表单数据
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // 不加载图片
        webSettings.setBlockNetworkImage(true);
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        // Both page callbacks inject the same viewport meta tag with width=device-width: at page
        // start through evaluateJavascript, whose result is ignored, and again at page finish
        // through a javascript: URL.
        mWvSpec.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 设置结束加载函数
                String js = "var meta = document.createElement('meta'); "
                        + "meta.setAttribute('name', 'viewport'); "
                        + "meta.setAttribute('content', 'width=device-width'); "
                        + "document.getElementsByTagName('head')[0].appendChild(meta);";
                view.loadUrl("javascript:" + js);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 设置加载前的函数
                String js = "var meta = document.createElement('meta'); "
                        + "meta.setAttribute('name', 'viewport'); "
                        + "meta.setAttribute('content', 'width=device-width'); "
                        + "document.getElementsByTagName('head')[0].appendChild(meta);";
                view.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps link navigation inside this WebView instead of handing the
                // URL elsewhere.
                return false;
            }
        });

        mWvSpec.setWebChromeClient(new WebChromeClient());
        // The check is strictly greater than 21, so only API 22 and up get the mode that lets http
        // resources load inside https content.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Undoes the setBlockNetworkImage(true) above before any content is loaded, so remote
        // images in the instruction HTML are fetched.
        webSettings.setBlockNetworkImage(false);
        requestServerData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_common_back:
                finish();
                break;
        }
    }

    /**
     * 请求服务器数据
     */
    private void requestServerData(){
        // The dialog shown here is dismissed in both onError and onResponse, so every request path
        // closes it.
        ProgressUtils.showProgressDialog(this);
        Map<String,String> params = new HashMap<>();
        params.put("token",mIDataSPManager.getStrToken());
        params.put("id",mMedicineId);
        HttpRequestUtils.postDataRequest(ApiUrl.MEDICINE_DETAIL_URL,params,
                ApiID.API_ID_MEDICINE_DETAIL,this,mRequestCallBack);
    }

    /**
     * 数据请求回调
     */
    HttpRequestUtils.RequestCallBack mRequestCallBack = new HttpRequestUtils.RequestCallBack() {
        @Override
        public void onError(String errorInfo) {
            ToastShowUtils.showErrorMessage(MedicineDetailActivity.this,errorInfo);
            ProgressUtils.dismissProgressDialog();
        }

        @Override
        public void onResponse(Object data, HeadersResponse headersResponse) {
            // A reply of any other type leaves the views untouched, but the dialog below is still
            // dismissed.
            if (data instanceof MedicineDetailResponseInfo){
                MedicineDetailResponseInfo info = (MedicineDetailResponseInfo) data;
                MedicineDetailInfo detailInfo = info.getMedicineDetailInfo();
                refreshView(detailInfo);
            }
            ProgressUtils.dismissProgressDialog();
        }
    };

    private void refreshView(MedicineDetailInfo info){
        // Replaces the field with the list from the reply; a null or empty list hides the banner
        // rather than showing an empty one.
        mBannerImageList = info.getmBannerImageList();
        if (mBannerImageList != null && mBannerImageList.size()>0){
            mXBanner.setVisibility(View.VISIBLE);
            mXBanner.setBannerData(mBannerImageList);
        }else{
            mXBanner.setVisibility(View.GONE);
        }

        String strSpec = info.getmInstructions();
        // With a null base URL the instruction string is rendered directly as utf-8 HTML.
        mWvSpec.loadDataWithBaseURL(null,strSpec,"text/html","utf-8",null);
    }

    /**
     * 广告栏适配器
     */
    XBanner.XBannerAdapter mXBannerAdapter = new XBanner.XBannerAdapter() {
        @Override
        public void loadBanner(XBanner banner, Object model, View view, int position) {
            // The cast relies on the banner data being the SlideShowInfo list passed to
            // setBannerData in refreshView.
            String imageUrl = ((SlideShowInfo) model).getmStrImageUrl();
            GlideUtils.loadImage(MedicineDetailActivity.this,imageUrl,R.color.white,(ImageView) view);
        }
    };


    /**
     * Reloads the details whatever the request or result code, so changes made in a launched
     * screen show up on return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        requestServerData();
    }
}
