/*
 * Produces an edited photo file and supplies the list of eight sticker beans. The source is drawn
 * through a colour matrix, adjusted by add and multi, and rotated about its centre onto a new
 * bitmap of the same size. An optional sticker resource is then scaled, rotated and drawn at a
 * given point. The result is written to imgFile as JPEG. The source is recycled once drawn, so
 * callers cannot reuse it. The method returns false on out-of-memory or file errors. With a null
 * source nothing is written and it returns true.
 */
package com.quadara.elnolin.android.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.BubbleBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FilterHelper {

    /**
     * Each bean gets only its image resource. The order here is the order the sticker list
     * displays.
     */
    public static List<BubbleBean> getBubbleBean() {
        List<BubbleBean> list = new ArrayList<>();

        BubbleBean bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_1);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_2);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_3);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_4);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_5);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_6);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_7);
        list.add(bean);

        bean = new BubbleBean();
        bean.setRes(R.mipmap.sticker_8);
        list.add(bean);

        return list;
    }


    public static boolean createFilterBitmap(Context context, File imgFile, Bitmap source, float scale,
        float add, float multi, float degree, float[] matrix,
        int res, PointF pointF, float rotation, float mutil) {
        Point p = new Point();
        if (source != null) {
            ColorMatrix resultMatrix = new ColorMatrix();
            resultMatrix.set(matrix);
            // The ColorMatrix array is 4x5, row-major. Entries 0, 6 and 12 scale red, green and
            // blue, so add raises each channel's gain. For example, add 0.2 on an identity matrix
            // gives 1.2.
            resultMatrix.getArray()[0] +=add;
            resultMatrix.getArray()[6] +=add;
            resultMatrix.getArray()[12] +=add;

            // Entries 4, 9, 14 and 19 are the red, green, blue and alpha offsets. They are
            // replaced with multi, not added to.
            resultMatrix.getArray()[4] =multi;
            resultMatrix.getArray()[9] =multi;
            resultMatrix.getArray()[14] =multi;
            resultMatrix.getArray()[19] =multi;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            ColorFilter colorFilter = new ColorMatrixColorFilter(resultMatrix);
            paint.setColorFilter(colorFilter);

            Bitmap bitmap = null;
            try {
                // The output keeps the source size. The fallback retries the same config after a
                // collection.
                bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError error){
                System.gc();
                try {
                    bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                            Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError error1){
                    error1.printStackTrace();
                    System.gc();
                    return false;
                }
            }
            try {
                if (source != null && !source.isRecycled()) {
                    Canvas canvas = new Canvas(bitmap);
                    int width = source.getWidth();
                    int height = source.getHeight();
                    // Translating to the centre makes rotate turn the image about its middle. For
                    // 1000x800, the origin moves to (500,400) and the destination rect becomes
                    // (-500,-400,500,400). Corners rotated past the edges are cut off.
                    canvas.translate(width / 2, height / 2);
                    canvas.rotate(degree);
                    canvas.drawBitmap(source, new Rect(0, 0, width, height), new Rect(-width / 2, -height / 2, width / 2,
                            height / 2), paint);
                    // The source is recycled here even if a later step fails.
                    source.recycle();
                    if (res > 0) {
                        float nowRotation = rotation;
                        // reset drops the colour filter, so the sticker is drawn in its own
                        // colours.
                        paint.reset();
                        Drawable drawable = ContextCompat.getDrawable(context, res);
                        Bitmap head = null;
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            head = ((BitmapDrawable) drawable).getBitmap();
                        }
                        if (head != null && !head.isRecycled()) {
                            try {
                                Matrix headMatrix = new Matrix();
                                // The sticker's own size factor is multiplied by the photo scale,
                                // so the sticker keeps its on-screen size relative to the photo.
                                float mutilBitmap = mutil * scale;
                                float moveX = head.getWidth() * mutilBitmap / 2;
                                float moveY = head.getHeight() * mutilBitmap / 2;
                                float canvasLeft = pointF.x * scale - moveX - width / 2;
                                float canvasRight = pointF.y * scale - moveY - height / 2;
                                headMatrix.postScale(mutilBitmap, mutilBitmap);
                                headMatrix.postRotate(nowRotation % 360, moveX, moveY);
                                // With a rotation, the output is the rotated image's bounding box,
                                // so its size can differ from head's.
                                Bitmap newBit = Bitmap.createBitmap(head, 0, 0, head.getWidth(), head.getHeight(), headMatrix, true);
                                // Positions are recomputed from newBit's real size so pointF lands
                                // at the sticker's centre. With x 300, scale 2, newBit width 100
                                // and width 1000: 600 - 50 - 500 = 50 in the translated, rotated
                                // canvas.
                                canvasLeft = pointF.x * scale - newBit.getWidth() / 2f - width / 2;
                                canvasRight = pointF.y * scale - newBit.getHeight() / 2f - height / 2;
                                // Bitmap.createBitmap can return the same instance, which belongs
                                // to the resource cache; this check keeps it from being recycled.
                                // Any failure while drawing the sticker is swallowed, and the
                                // photo is still written without it.
                                canvas.drawBitmap(newBit, canvasLeft, canvasRight, paint);
                                if (newBit != head) {
                                    newBit.recycle();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }
                    FileOutputStream output = new FileOutputStream(imgFile);
                    try {
                        // JPEG quality is 80. The stream is closed in finally even if compress or
                        // flush throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
                        output.flush();
                    } finally {
                        output.close();
                    }
                    p.set(bitmap.getWidth(), bitmap.getHeight());
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                System.gc();
                return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Only the temporary output bitmap is recycled here. The file on disk holds the
            // result.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return true;
    }
}
