/*
 * Shrinks camera pictures in two ways. cutPictureSize decodes an image file subsampled to about
 * the screen size, and cutBySize picks the factor from a first decode that reads only the bounds.
 * cutPictureQuality re-encodes a Bitmap as JPEG at falling quality until it is about 150 KB, then
 * writes it under external storage. The static savePicture writes the same kind of file with no
 * size limit. Both writers build the path folderName/photo/fileName.png and return it, and
 * cutPictureSize needs the constructor's Context to be an Activity.
 */
package com.pelnemex.weeklysalary.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;

import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PictureCutUtil {

    /**
     * Kept for the life of this object; cutPictureSize casts it to Activity, so any other kind of
     * Context makes that call throw ClassCastException.
     */
    private Context context;

    public PictureCutUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the smaller of the rounded height and width ratios, so the decoded image stays at or
     * above the requested size on at least one side. For example, 4000x3000 against 1080x1920
     * gives heightRatio round(1.56)=2 and widthRatio round(3.70)=4, so the result is 2; an image
     * no larger than the request on both sides gives 1.
     */
    private int cutBySize(BitmapFactory.Options op, int reqWidth, int reqHeight) {
        final int height = op.outHeight;
        final int width = op.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 按图片大小进行缩减
     */
    public Bitmap cutPictureSize(String pathname) {
        // The screen size in pixels is the target that the subsample factor is computed against.
        Display currentDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        int dw = currentDisplay.getWidth();
        int dh = currentDisplay.getHeight();

        BitmapFactory.Options op = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight and allocates no pixels; it must run
        // before cutBySize reads them, and inJustDecodeBounds must be cleared again before the
        // real decode.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, op);
        op.inSampleSize = cutBySize(op, dw, dh);
        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathname, op);
    }

    /**
     * Returns null when writing failed; the exception is printed.
     */
    public String cutPictureQuality(Bitmap bitmap , String folderName, String fileName) {
        String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String name = fileName + ".png";
        String fileLocation = storageDirectory + File.separator + folderName + File.separator + "photo";
        File path = new File(fileLocation);
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            KLog.e(fileName + " --上传的文件原始大小：" + baos.toByteArray().length/1024);

            // Trace: the first pass inside the loop repeats quality 100, then tries 90, 80 and so
            // on down to 20, and the loop stops once options reaches 10, even if the result is
            // still over the limit. Sizes are compared in whole kilobytes by integer division, so
            // up to 154,623 bytes counts as 150 and passes.
            int options = 100;
            // 逐步降低质量，直到不超过150KB
            while (baos.toByteArray().length / 1024 > 150 && options != 10) {
                // Clearing the buffer drops the previous attempt, so the next length check
                // measures only the new encoding.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            KLog.e(fileName + " --上传的文件压缩后的大小：" + baos.toByteArray().length/1024);

            // try-with-resources closes the file stream even when write throws, and the catch
            // below then returns null.
            try (FileOutputStream fos = new FileOutputStream(new File(fileLocation, name))) {
                fos.write(baos.toByteArray());
            }
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return fileLocation + File.separator + name;
    }

    /**
     * Same folder layout as cutPictureQuality but writes one JPEG pass at quality 100 with no size
     * limit. Returns null when saving failed.
     */
    public static String savePicture(Bitmap bmp , String folderName, String fileName)
    {
        String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        String name = fileName + ".png";
        String fileLocation = storageDirectory + File.separator + folderName + File.separator + "photo";
        File path = new File(fileLocation);
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try (FileOutputStream  fos = new FileOutputStream (new File(fileLocation,name))) {
                fos.write(baos.toByteArray());
            }
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        KLog.i("照片地址：" + fileLocation + File.separator + name);
        return fileLocation + File.separator + name;
    }
}
