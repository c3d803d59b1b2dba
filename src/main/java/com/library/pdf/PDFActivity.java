/*
 * Downloads the URL passed as the "pdfPath" extra and shows it in a vertical container. Bytes
 * starting with %PDF are rendered page by page through PdfRenderer, and anything else is decoded
 * as a single bitmap. The download runs on OkHttp's background thread, and every outcome goes to
 * showResult. showResult moves to the UI thread, hides the progress dialog and, if the data is
 * null or could not be shown, displays an error toast and finishes. Each page or image becomes its
 * own full-width ImageView in mLlContent, which is looked up in resetLayout.
 */
package com.library.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.R;
import com.library.base.BaseActivity;
import com.library.base.utils.ProgressUtils;
import com.library.base.utils.ToastShowUtils;
import com.library.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 查看服务器上的 PDF 或图片：参数 "pdfPath" 为地址，下载后 PDF 逐页显示，其他内容按图片显示；
 * 下载或显示失败时提示并关闭
 */
public class PDFActivity extends BaseActivity implements View.OnClickListener {

    // PDF 文件开头的标识
    private static final byte[] PDF_MAGIC = {'%', 'P', 'D', 'F'};

    private TextView mTvTitle;
    private ImageView mIvBack;
    /**
     * Container to which addPage appends one ImageView per page or image.
     */
    private LinearLayout mLlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_activity);
        // Starts the download as soon as the content view is set up.
        download(getIntent().getStringExtra("pdfPath"));
    }

    @Override
    protected void resetLayout() {
        mTvTitle = findViewById(R.id.tv_common_title);
        mTvTitle.setText(R.string.pdf_title);
        mIvBack = findViewById(R.id.iv_common_back);
        mIvBack.setOnClickListener(this);
        mLlContent = findViewById(R.id.ll_pdf_content);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        }
    }

    /**
     * 后台下载，完成后回到主线程显示
     */
    private void download(String url) {
        // Dismissed in showResult, which each completion path calls exactly once.
        ProgressUtils.showProgressDialog(this);
        Request request = new Request.Builder().url(url).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // 读完即关闭响应
                    byte[] data = response.body().bytes();
                    // An unsuccessful HTTP status discards the body, so an error page is shown as
                    // a failure, not as content.
                    showResult(response.isSuccessful() ? data : null);
                } catch (IOException e) {
                    showResult(null);
                }
            }
        });
    }

    /**
     * 主线程显示下载内容，null 表示下载失败；失败时提示并关闭
     */
    private void showResult(final byte[] data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtils.dismissProgressDialog();
                // Short-circuit: showContent runs only when data arrived, and a false result from
                // it takes the same toast-and-finish path as a failed download.
                if (data == null || !showContent(data)) {
                    ToastShowUtils.showCommonErrorMsg(PDFActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * 以 %PDF 开头的按 PDF 显示，其他按图片显示
     * @return 是否显示成功
     */
    private boolean showContent(byte[] data) {
        // Arrays.copyOf pads with zeros when data is shorter than four bytes, so short bodies fail
        // the check and go to the image branch; e.g. a 2-byte body compares as [b0, b1, 0, 0].
        if (!Arrays.equals(Arrays.copyOf(data, PDF_MAGIC.length), PDF_MAGIC)) {
            // decodeByteArray returns null for bytes it cannot decode, which becomes a false
            // result.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return false;
            }
            addPage(bitmap);
            return true;
        }
        try {
            // Only an IOException is treated as a display failure here.
            showPdf(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * PDF 先存入缓存文件，再逐页按屏幕宽度渲染
     */
    private void showPdf(byte[] data) throws IOException {
        // PdfRenderer needs a seekable file descriptor, so the bytes are written to a fixed cache
        // file that each call overwrites.
        File file = new File(getCacheDir(), "pdf_preview.pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < renderer.getPageCount(); i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            // The height keeps the page's aspect ratio at screen width: e.g. a 612x792 page on a
            // 1080-pixel screen gives 1080*792/612 = 1397 pixels after integer division.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // PDF 页面背景是透明的
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so each page is closed before the
            // next openPage.
            page.close();
            addPage(bitmap);
        }
        // 同时关闭文件描述符
        renderer.close();
    }

    /**
     * 一页一个 ImageView，宽度铺满、按比例显示
     */
    private void addPage(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        // Lets the view's height follow the bitmap's aspect ratio while its width is MATCH_PARENT.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        mLlContent.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
