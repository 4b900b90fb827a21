package com.quadara.elnolin.android.tools.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers on external storage. Relative paths are taken under SDPATH; a path that already
 * starts with SDPATH is used as it is.
 */
public class FileUtil {

    public static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Writes input to SDPATH + path + fileName, creating the folders first. Returns null when the
     * write fails.
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            File dir = new File(toFullPath(path));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            close(output);
        }
        return file;
    }

    /**
     * The full path of path under this app's folder (SDPATH + package name) for a relative path,
     * or path itself when it is already under SDPATH. Folders named with a trailing separator
     * are created. An empty path gives "".
     */
    public static String getFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String full;
        if (path.startsWith(SDPATH)) {
            full = path;
        } else {
            String packageName = com.quadara.elnolin.android.utils.UtilsFactory.getApplication().getPackageName();
            full = SDPATH + packageName + File.separator + trimLeadingSeparator(path);
        }
        if (full.endsWith(File.separator)) {
            File dir = new File(full);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return full;
    }

    /**
     * Whether the file of path (relative to SDPATH, or already under it) exists.
     */
    public static boolean isFileExistStr(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(toFullPath(path)).exists();
    }

    /**
     * The last segment of path, extension included.
     */
    public static String getName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    /**
     * The last segment of path without its extension.
     */
    public static String getShortName(String path) {
        String name = getName(path);
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return file.delete();
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean removeFile(String path) {
        return delete(path);
    }

    /**
     * Moves src to dest (rename, or copy and delete across file systems). Returns dest, or null
     * when nothing was moved.
     */
    public static File moveToFile(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return null;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return dest;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            dest.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
        src.delete();
        return dest;
    }

    /**
     * Writes bytes to file, replacing what it held. Returns false when the write fails.
     */
    public static boolean saveByteToFile(byte[] bytes, File file) {
        if (bytes == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Saves bitmap as a full-quality JPEG at path.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    public static byte[] getByteFromFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                throw new IOException("File too large: " + file);
            }
            byte[] bytes = new byte[(int) length];
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += read;
            }
            if (offset < bytes.length) {
                throw new IOException("Could not read all of " + file.getName());
            }
            return bytes;
        } finally {
            in.close();
        }
    }

    private static String toFullPath(String path) {
        if (path.startsWith(SDPATH)) {
            return path;
        }
        return SDPATH + trimLeadingSeparator(path);
    }

    private static String trimLeadingSeparator(String path) {
        while (path.startsWith(File.separator)) {
            path = path.substring(1);
        }
        return path;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
