/*
 * Converts between images, local files and Base64 text, and writes decoded Base64 back to disk.
 * The Bitmap encoder is static, while the path-based encoders and the decoder are instance methods
 * reached through the shared instance from getInstance. Each method reports failure by printing
 * the stack trace and returning null (or a null list entry) rather than throwing. Each also closes
 * its stream in a finally block whether or not the work succeeded.
 */
package com.library.base.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {

    private static FileUtils mFileUtils;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FileUtils getInstance() {
        if (mFileUtils == null) {
            mFileUtils = new FileUtils();
        }
        return mFileUtils;
    }

    /**
     * 将图片转换成base64字符串
     * @param bitmap    图片
     * @return          base64字符串
     */
    public static String fileToBase64(Bitmap bitmap) {
        String imageToBase64;
        ByteArrayOutputStream stream = null;
        byte[] bytes;
        try {
            if (bitmap != null) {
                stream = new ByteArrayOutputStream();
                // The image is written into memory as JPEG at quality 100. Base64.DEFAULT then
                // wraps the text into lines, so callers needing one unbroken string must strip the
                // line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                // Reading the bytes after close still works because closing a
                // ByteArrayOutputStream leaves its buffer readable. The second close in the
                // finally block has no effect.
                bytes = stream.toByteArray();
                imageToBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            } else {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            imageToBase64 = null;
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageToBase64;
    }


    /**
     * Encodes each path in list order through the single-path method. The result has the same size
     * as the input and holds null wherever a file could not be read. A null list throws
     * NullPointerException from size().
     */
    public ArrayList<String> fileToBase64(ArrayList<String> fileUrls) {
        ArrayList<String> mPicData = new ArrayList<String>();
        for (int i = 0; i < fileUrls.size(); i++) {
            mPicData.add(fileToBase64(fileUrls.get(i)));
        }
        return mPicData;
    }

    /**
     * 将本地文件转换成base64字符串
     * @param fileUrl   文件路径
     * @return          base64字符串
     */
    public String fileToBase64(String fileUrl) {
        InputStream in = null;
        byte[] data;
        String fileToBase64;
        try {
            File file = new File(fileUrl);
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read, and only the count that
            // read returned is encoded. For an empty file, available is 0 and read returns 0, so
            // the result is an empty string.
            data = new byte[in.available()];
            int length = in.read(data);
            fileToBase64 = Base64.encodeToString(data, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileToBase64 = null;
        } catch (IOException e) {
            e.printStackTrace();
            fileToBase64 = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileToBase64;
    }


    /**
     * base64字符串转换成文件
     * @param data base64
     * @param path 路径
     * @param name 文件名
     * @return 文件
     */
    public File base64ToFile(String data, String path, String name) {
        // Returns null when the data is not Base64 or writing failed.
        FileOutputStream out = null;
        File file = null;
        try {
            // Malformed input makes decode throw IllegalArgumentException before any file is made.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            file = new File(path, name);
            if (!file.exists()) {
                // The parent directory must already exist, otherwise createNewFile throws and the
                // method returns null.
                file.createNewFile();
            }
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            byte[] buffer = new byte[1024];
            // Opening the output stream truncates any existing file, so earlier content is
            // replaced rather than appended.
            out = new FileOutputStream(file);
            int byteread = 0;
            // Copies in 1024-byte chunks. For 2500 decoded bytes the loop writes 1024, 1024 and
            // 452, and then read returns -1.
            while ((byteread = stream.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }

        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
