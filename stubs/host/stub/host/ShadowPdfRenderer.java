// Stand-in for Android's native PDF renderer (pdfium), which the Robolectric host lacks: registered for every run in robolectric.properties.
package stub.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PDF 渲染：从文档读出页数和页面大小，页面留白
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer mRenderer;

    private String mDocument;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // 描述符保持打开：应用通过 close() 关闭
        mDocument = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!mDocument.startsWith("%PDF")) {
            throw new IOException("not a PDF");
        }
    }

    @Implementation
    protected int getPageCount() {
        return (int) Pattern.compile("/Type\\s*/Page\\b").matcher(mDocument).results().count();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Every page gets the first MediaBox in the file, and index is not checked; Android sizes
        // each page separately and rejects an index outside the document.
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0 0 (\\d+) (\\d+)").matcher(mDocument);
        if (!box.find()) {
            throw new IllegalStateException("no page size");
        }
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, mRenderer), ClassParameter.from(int.class, index));
        ShadowPdfPage shadow = Shadow.extract(page);
        shadow.mWidth = Integer.parseInt(box.group(1));
        shadow.mHeight = Integer.parseInt(box.group(2));
        return page;
    }

    @Implementation
    protected void close() {
    }

    /**
     * 一页：文档给出的大小，渲染时不画任何内容
     */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {

        private int mWidth;

        private int mHeight;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return mWidth;
        }

        @Implementation
        protected int getHeight() {
            return mHeight;
        }

        /**
         * The empty body leaves the bitmap untouched; Android draws the page into it.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
