/*
 * Bitmap helpers for loading, shrinking and writing images. getBitmapFromFilePath reads the image
 * bounds and picks a target size from a Builder's limits. It then decodes a subsampled bitmap,
 * re-encodes it as JPEG at falling quality until it fits a byte cap, and undoes EXIF orientation
 * for JPEG sources. getSubmitString chains that decode with saveBitmapToFile and recycleBitmap to
 * turn one file into a processed copy, and outputImage writes any bitmap through a buffered
 * stream.
 */
package com.jalribex.freetime.getphoto.widget;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理工具类<p/>
 */
public class BitmapUtil {

    private static final String MIMETYPE_JPEG = "image/jpeg";

    /**
     * Settings for getBitmapFromFilePath; each setter returns this, so calls chain from
     * Builder.init(). Defaults are quality 100, JPEG, RGB_565, no explicit width or height, a 1920
     * long-side cap and a 300*1024 = 307200-byte cap.
     */
    public static class Builder {
        /**
         * 压缩质量，用于JPG，0-100
         */
        private int quality = 100;
        /**
         * 输出的图片类型
         */
        private CompressFormat compressFormat = CompressFormat.JPEG;
        private Config config = Config.RGB_565;
        /**
         * 允许输出的最大宽
         */
        private int width = 0;
        /**
         * 允许输出的最大高
         */
        private int height = 0;

        /**
         * 最大的宽高，当设置的输出的宽或者高为空的时候使用，
         * 当图片的宽大于高的时候设置输出的宽为该值，否则设置输出的高度为该值
         */
        private int max_width_height = 1920;

        private int min_bitmap_size = 150*1024;

        private int max_bitmap_size = 300*1024;

        private String outFilePath = null;

        public Builder setQuality(int quality) {
            // A value outside 0..100 is ignored and the previous quality is kept.
            if (quality >= 0 && quality <= 100)
                this.quality = quality;
            return this;
        }

        public Builder setCompressFormat(CompressFormat compressFormat) {
            // A null argument keeps the current value, and setConfig below behaves the same way.
            if (compressFormat != null)
                this.compressFormat = compressFormat;
            return this;
        }

        public Builder setConfig(Config config) {
            if (config != null)
                this.config = config;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setMax_width_height(int max_width_height) {
            this.max_width_height = max_width_height;
            return this;
        }

        public int getQuality() {
            return quality;
        }

        public CompressFormat getCompressFormat() {
            return compressFormat;
        }

        public Config getConfig() {
            return config;
        }

        public int getWidth() {
            // 0 means unset and falls back to max_width_height, so with defaults both width and
            // height read as 1920.
            return width == 0 ? getMax_width_height() : width;
        }

        public int getHeight() {
            return height == 0 ? getMax_width_height() : height;
        }


        public int getMax_width_height() {
            return max_width_height;
        }

        public int getMin_bitmap_size() {
            return min_bitmap_size;
        }

        public int getMax_bitmap_size() {
            return max_bitmap_size;
        }

        public Builder setMax_bitmap_size(int max_bitmap_size) {
            this.max_bitmap_size = max_bitmap_size;
            return this;
        }

        public Builder setMin_bitmap_size(int min_bitmap_size) {
            this.min_bitmap_size = min_bitmap_size;
            return this;
        }

        public String getOutFilePath() {
            return outFilePath;
        }

        public Builder setOutFilePath(String outFilePath) {
            this.outFilePath = outFilePath;
            return this;
        }

        public static Builder init() {
            return new Builder();
        }


    }


    public static void getSubmitString(String path,String outFilePath){
        // If the source file is missing, nothing is written. Otherwise it is decoded with default
        // limits, saved to outFilePath as JPEG at quality 100, and the bitmap is then freed.
        File file = new File(path);
        if (file.exists()) {
            Bitmap bitmap = getBitmapFromFilePath(path,Builder.init().setOutFilePath(outFilePath));
            saveBitmapToFile(bitmap, outFilePath);
            recycleBitmap(bitmap);
        }
    }

    /**
     * 求解最合适的压缩比
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 1. 求取压缩比【缩放比】力度
        // 原始图片的宽、高
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when both sides fit. Otherwise it divides the shorter side by its requested
        // size and rounds. Example: 4000x3000 asked for 1920x1440 gives round(3000/1440) =
        // round(2.08) = 2. The result is not forced to a power of two.
        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * 回收位图对象
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // A null or already recycled bitmap is ignored, so a second call on the same bitmap does
        // nothing. System.gc only asks the collector to run.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * 输出位图文件
     */
    public static boolean outputImage(String path, Bitmap bitmap, int quality) {
        return outputImage(path, bitmap, quality, CompressFormat.JPEG);
    }

    /**
     * 输出位图文件
     */
    public static boolean outputImage(String path, Bitmap bitmap, int quality,
                                   CompressFormat compressFormat) {
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Any existing file at path is removed first. An IOException is printed and the
            // caller is told by false.
            FileUtil.deleteFile(path);
            outputStream = new FileOutputStream(path);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            // The boolean returned by compress is not checked, so true here only means that no
            // IOException occurred.
            bitmap.compress(compressFormat, quality, bufferedOutputStream);
            bufferedOutputStream.flush();
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeAll(bufferedOutputStream, outputStream);
        }
    }

    /**
     * 输出位图文件到outFilePath
     */
    public static void saveBitmapToFile(Bitmap bitmap, String outFilePath) {
        // 2. 建立通道
        FileUtil.deleteFile(outFilePath);
        // Unlike outputImage, this always writes JPEG at quality 100, and an error is only
        // printed, with nothing returned to the caller.
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            outputStream = new FileOutputStream(outFilePath);
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            CompressFormat format = CompressFormat.JPEG;

            bitmap.compress(format, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeAll(bufferedOutputStream, outputStream);
        }
    }

    /**
     * 获取指定路径的位图文件
     */
    public static Bitmap getBitmapFromFilePath(String path, Builder builder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the header, which fills outWidth, outHeight and outMimeType
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = builder.getConfig();
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        String mimeType = options.outMimeType;

        // Portrait images cap the height and scale the width in proportion; other images cap the
        // width. With defaults, a 4000x3000 photo gets BWidth = 1920 and BHeight = 1920*3000/4000
        // = 1440. An image already inside the cap keeps its size.
        int BWidth = 0;
        int BHeight = 0;

        /** 计算最合适的压缩【先自我压缩】 */
        if (height > width) {
            if (height > builder.getHeight()) {
                BHeight = builder.getHeight();
            } else {
                BHeight = height;
            }
            BWidth = BHeight * width / height;
        } else {
            if (width > builder.getWidth()) {
                BWidth = builder.getWidth();
            } else {
                BWidth = width;
            }
            BHeight = BWidth * height / width;
        }

        // For the 4000x3000 example this sets 2, so the second decode gives about 2000x1500
        // pixels.
        options.inSampleSize = calculateInSampleSize(options, BWidth, BHeight);

        // 既有了压缩比，又有了压缩后的宽、高
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // 质量压缩
        if (builder.getCompressFormat() == CompressFormat.JPEG) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The quality steps down from the builder's quality in 5s while the output is over
            // max_bitmap_size. From 100 that is 100, 95, ..., 0, at most 21 encodes, and the loop
            // stops at 0 even if the output is still too large.
            int quality = 0;
            bitmap.compress(CompressFormat.JPEG, builder.getQuality() - quality, byteArrayOutputStream);
            while (byteArrayOutputStream.size() > builder.getMax_bitmap_size()
                    && builder.getQuality() - quality > 0){
                    quality += 5;
                    byteArrayOutputStream.reset();
                    bitmap.compress(CompressFormat.JPEG, builder.getQuality() - quality, byteArrayOutputStream);
            }
            // The decoded bitmap is freed and replaced by one decoded from the JPEG bytes, so the
            // returned pixels carry the compression loss.
            bitmap.recycle();
            byte[] buffer = byteArrayOutputStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            IOUtil.closeAll(byteArrayOutputStream);
        }

        // The MIME type comes from the bounds pass, so it reflects the source file and not the
        // re-encode above.
        if (MIMETYPE_JPEG.equals(mimeType)) {// 处理旋转的问题
            // 照片有可能不是正的，旋转回来
            int orientation = getImgOrientation(path);
            // 0 (no tag, or the file could not be read) and 1 leave the bitmap as is; only 2..8
            // build a transform.
            if (orientation > 1) {
                Matrix matrix = getMatrixByOrientation(orientation);
                // If createBitmap returns a new bitmap, the untransformed one is freed and
                // replaced.
                Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0,
                        options.outWidth, options.outHeight, matrix, true);
                if (temp != null) {
                    // 回收原来的bitmap，错误由调用方处理
                    recycleBitmap(bitmap);
                    bitmap = temp;
                }
            }
        }

        return bitmap;
    }

    /**
     * 获得图片的orientation，可以据此判断图片的正反
     */
    private static int getImgOrientation(String str) {
        // Stays 0 if the tag is absent or the file cannot be read, since the IOException is only
        // printed.
        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(str);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * 根据旋转的角度获取对应的Matrix
     */
    private static Matrix getMatrixByOrientation(int orientation) {
        Matrix matrix = new Matrix();
        // 2 mirrors horizontally, 3 rotates 180, 4 rotates 180 then mirrors, 5 rotates 90 then
        // mirrors, 6 rotates 90, 7 rotates -90 then mirrors, and 8 rotates 270. Any other value
        // returns the identity matrix.
        switch (orientation) {
            case 2:
                matrix.setScale(-1.0F, 1.0F);
                break;
            case 3:
                matrix.setRotate(180.0F);
                break;
            case 4:
                matrix.setRotate(180.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 5:
                matrix.setRotate(90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 6:
                matrix.setRotate(90.0F);
                break;
            case 7:
                matrix.setRotate(-90.0F);
                matrix.postScale(-1.0F, 1.0F);
                break;
            case 8:
                matrix.setRotate(270.0F);
        }

        return matrix;
    }
}
