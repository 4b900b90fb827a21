package com.quadara.elnolin.android.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;

/**
 * The device's media store (authority "media"), as the system's media provider keeps it: images,
 * videos and video thumbnails of files on the device's external storage, listed by the
 * MediaStore columns that the app's pickers ask for, and opened by their content uris. The host
 * puts files there as a user's camera or downloads would (addImage, addVideo); the device's video
 * decoder (DeviceVideoDecoder) learns each video's length, size and first frame, as a real
 * decoder would read them from the file.
 */
public class DeviceMedia extends ContentProvider {

    private static final int IMAGES = 1;
    private static final int IMAGE = 2;
    private static final int VIDEOS = 3;
    private static final int VIDEO = 4;
    private static final int THUMBNAILS = 5;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    /** A new, empty media store for the device, registered under its authority. */
    static DeviceMedia create() {
        return Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        matcher.addURI(MediaStore.AUTHORITY, "external/images/media", IMAGES);
        matcher.addURI(MediaStore.AUTHORITY, "external/images/media/#", IMAGE);
        matcher.addURI(MediaStore.AUTHORITY, "external/video/media", VIDEOS);
        matcher.addURI(MediaStore.AUTHORITY, "external/video/media/#", VIDEO);
        matcher.addURI(MediaStore.AUTHORITY, "external/video/thumbnails", THUMBNAILS);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " width INTEGER, height INTEGER, mime_type TEXT, _size INTEGER, datetaken INTEGER,"
                + " date_added INTEGER, orientation INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " duration INTEGER, mini_thumb_magic INTEGER, resolution TEXT, width INTEGER, height INTEGER,"
                + " mime_type TEXT, _size INTEGER, datetaken INTEGER, date_added INTEGER)");
        db.execSQL("CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    private String table(Uri uri) {
        switch (matcher.match(uri)) {
            case IMAGES:
            case IMAGE:
                return "images";
            case VIDEOS:
            case VIDEO:
                return "video";
            case THUMBNAILS:
                return "videothumbnails";
            default:
                throw new IllegalArgumentException("unknown media uri " + uri);
        }
    }

    private static String byId(Uri uri, String selection) {
        String id = "_id = " + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? id : "(" + selection + ") AND " + id;
    }

    private boolean single(Uri uri) {
        int match = matcher.match(uri);
        return match == IMAGE || match == VIDEO;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, single(uri) ? byId(uri, selection) : selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, single(uri) ? byId(uri, selection) : selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), single(uri) ? byId(uri, selection) : selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return single(uri) && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The media scanner's call (MediaStore.scanFile, made by Intent for an app targeting below 30
     * that hands another app a file uri): the file gets an image row, and its content uri is the answer.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!MediaStore.SCAN_FILE_CALL.equals(method)) {
            return super.call(method, arg, extras);
        }
        ContentValues values = new ContentValues();
        values.put("_data", arg);
        values.put("mime_type", "image/jpeg");
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    /** Opens the file behind an image or video uri in the mode asked, as the media provider does. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!single(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** A copy of the file in the device's camera folder (DCIM/Camera), as the camera leaves it. */
    private static File toCameraFolder(File source) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        File target = new File(folder, source.getName());
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    /** Puts an image file (JPEG or PNG) into the device's media; returns its content uri. */
    public Uri addImage(File source) throws IOException {
        File file = toCameraFolder(source);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("width", bounds.outWidth);
        values.put("height", bounds.outHeight);
        values.put("mime_type", bounds.outMimeType != null ? bounds.outMimeType
                : file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put("_size", file.length());
        values.put("datetaken", now + count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        values.put("date_added", now / 1000);
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Puts a video file into the device's media with what the device reads from it (length in
     * ms, width, height and its first frame, which the media store keeps as the video's
     * thumbnail); returns its content uri.
     */
    public Uri addVideo(File source, int durationMs, Bitmap firstFrame) throws IOException {
        File file = toCameraFolder(source);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("duration", durationMs);
        values.put("width", firstFrame.getWidth());
        values.put("height", firstFrame.getHeight());
        values.put("resolution", firstFrame.getWidth() + "x" + firstFrame.getHeight());
        values.put("mime_type", "video/mp4");
        values.put("_size", file.length());
        values.put("datetaken", now + count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        values.put("date_added", now / 1000);
        Uri uri = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        DeviceVideoDecoder.know(file, durationMs, firstFrame);

        File thumbs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails");
        thumbs.mkdirs();
        File thumb = new File(thumbs, ContentUris.parseId(uri) + ".jpg");
        try (java.io.OutputStream out = new java.io.FileOutputStream(thumb)) {
            firstFrame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues thumbValues = new ContentValues();
        thumbValues.put("_data", thumb.getPath());
        thumbValues.put("video_id", ContentUris.parseId(uri));
        thumbValues.put("kind", MediaStore.Video.Thumbnails.MINI_KIND);
        thumbValues.put("width", firstFrame.getWidth());
        thumbValues.put("height", firstFrame.getHeight());
        insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbValues);
        return uri;
    }

    private long count(Uri uri) {
        try (Cursor c = query(uri, new String[]{"_id"}, null, null, null)) {
            return c.getCount();
        }
    }
}
