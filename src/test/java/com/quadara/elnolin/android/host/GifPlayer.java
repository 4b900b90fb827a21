package com.quadara.elnolin.android.host;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The GIF player (pl.droidsonroids.gif.GifDrawable) as a device runs it: its decoder is Android
 * native code (libpl_droidsonroids_gif.so), which this JVM can't load. A plain stand-in, a
 * Robolectric shadow (robolectric.properties) of the drawable and of its decoder handle
 * (GifPlayer.Source): the handle keeps the GIF's bytes (from a raw resource or a file), the
 * drawable reads them (the JVM's own GIF reader), draws their first frame, and when one loop of
 * the frames (their own delays) has played, tells the animation listeners, once (a device tells
 * them after each loop). The drawable's other members that the views call do nothing.
 */
@Implements(value = GifDrawable.class, isInAndroidSdk = false)
public class GifPlayer {

    @RealObject
    private GifDrawable drawable;
    private final List<AnimationListener> listeners = new ArrayList<>();
    private Bitmap frame;

    /** The decoder's handle: the GIF's bytes, as its native open calls read them. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class Source {

        private byte[] gif;

        @Implementation
        protected static void __staticInitializer__() {
            // the native library is not loaded
        }

        @Implementation
        protected void __constructor__(AssetFileDescriptor afd) throws IOException {
            try (InputStream in = afd.createInputStream()) {
                gif = in.readAllBytes();
            }
        }

        @Implementation
        protected void __constructor__(String path) throws IOException {
            gif = Files.readAllBytes(new File(path).toPath());
        }
    }

    @Implementation
    protected void __constructor__(Resources res, int id) {
        // the handle's constructor has read the resource
    }

    @Implementation
    protected void __constructor__(@ClassName("pl.droidsonroids.gif.GifInfoHandle") Object handle, GifDrawable old, ScheduledThreadPoolExecutor executor,
            boolean renderingTriggeredOnDraw) throws IOException {
        play(((Source) Shadow.extract(handle)).gif);
    }

    private void play(byte[] gif) throws IOException {
        frame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        if (frame == null) {
            throw new IOException("not a GIF");
        }
        int duration = 0;
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif))) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
            ImageReader reader = readers.next();
            reader.setInput(in);
            for (int i = 0; i < reader.getNumImages(true); i++) {
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                // delays are in hundredths of a second; the player takes short ones as 100 ms
                int delay = control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
                duration += delay < 20 ? 100 : delay;
            }
            reader.dispose();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(0);
            }
        }, duration);
    }

    @Implementation
    protected void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Implementation
    protected int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Implementation
    protected int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Implementation
    protected void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, drawable.getBounds(), null);
    }

    @Implementation
    protected Bitmap getCurrentFrame() {
        return frame;
    }

    @Implementation
    protected boolean setVisible(boolean visible, boolean restart) {
        return false;
    }

    @Implementation
    protected void invalidateSelf() {
        Drawable.Callback callback = drawable.getCallback();
        if (callback != null) {
            callback.invalidateDrawable(drawable);
        }
    }

    @Implementation
    protected void onBoundsChange(Rect bounds) {
    }

    @Implementation
    protected int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Implementation
    protected int getAlpha() {
        return 255;
    }

    @Implementation
    protected void setAlpha(int alpha) {
    }

    @Implementation
    protected ColorFilter getColorFilter() {
        return null;
    }

    @Implementation
    protected void setColorFilter(ColorFilter filter) {
    }

    @Implementation
    protected void setTintList(ColorStateList tint) {
    }

    @Implementation
    protected void setTintMode(PorterDuff.Mode mode) {
    }

    @Implementation
    protected boolean isStateful() {
        return false;
    }

    @Implementation
    protected boolean onStateChange(int[] state) {
        return false;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void stop() {
    }

    @Implementation
    protected boolean isRunning() {
        return false;
    }

    @Implementation
    protected void recycle() {
    }

    @Implementation
    public String toString() {
        return "GifDrawable " + frame.getWidth() + "x" + frame.getHeight();
    }
}
