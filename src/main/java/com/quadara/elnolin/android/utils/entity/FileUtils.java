/*
 * Manages the app's scratch files on external storage and in the cache dir. It empties fixed temp
 * folders, trims two external folders by age when their combined size grows too large, reads and
 * copies bundled assets, and builds cache and camera directory paths. Trimming starts in
 * checkFileSizeIsNormal, which sets the static megabyte limits and resolves both folders. It then
 * runs deleteFileBySize on a new thread, which sums sizes with getFileSize and getDirectorySizes,
 * orders entries oldest first with getSortListByLastModified, and deletes until enough bytes are
 * freed. Asset copying also runs off the calling thread.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * File helpers bound to the application context from Base. Most paths sit in a "elnolin" tree under
 * the external storage root.
 */
public class FileUtils extends Base {

    /**
     * Threshold in megabytes at which trimming starts. Being static, the value set through one
     * instance applies to all, and it stays 0 until checkFileSizeIsNormal runs.
     */
    public static long MaxTempSize;
    /**
     * Target in megabytes that trimming tries to bring the two folders down to.
     */
    public static long NormalTempSize;
    public long index;

    public FileUtils(Context context) {
        super(context);
    }

    /**
     * Computed once per instance from the external storage root; the folder is not created here.
     */
    public final String FACE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator + "faceeff";

    /**
     * Only direct children of each folder are removed, since File.delete fails on a non-empty
     * subdirectory, so nested folders with content remain. One try covers all five folders, so an
     * exception stops the rest from being cleared and is swallowed.
     */
    public void releaseTempFile() {
        try {
            // The first folder is on external storage; the next four are under the app's internal
            // cache dir.
            File file = new File(Environment.getExternalStorageDirectory(), "elnolin/temp/crop");
            if (file.exists()) {
                final File filelist[] = file.listFiles();
                if (filelist != null) {
                    for (File f : filelist) {
                        f.delete();
                    }
                }
            }

            file = new File(mApplicationContext.getCacheDir(), "elnolin/temp/crop");
            if (file.exists()) {
                final File filelist[] = file.listFiles();
                if (filelist != null) {
                    for (File f : filelist) {
                        f.delete();
                    }
                }
            }

            file = new File(mApplicationContext.getCacheDir(), "elnolin/picture/filter");
            if (file.exists()) {
                final File filelist[] = file.listFiles();
                if (filelist != null) {
                    for (File f : filelist) {
                        f.delete();
                    }
                }
            }

            file = new File(mApplicationContext.getCacheDir(), "elnolin/picture/tmp");
            if (file.exists()) {
                final File filelist[] = file.listFiles();
                if (filelist != null) {
                    for (File f : filelist) {
                        f.delete();
                    }
                }
            }


            file = new File(mApplicationContext.getCacheDir(), "elnolin/video");
            if (file.exists()) {
                final File filelist[] = file.listFiles();
                if (filelist != null) {
                    for (File f : filelist) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    public String readAssert(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = mApplicationContext.getAssets().open(fileName);
            StringBuilder strBuilder = new StringBuilder();
            int ch;
            // Each byte is cast to a char of the same value, so multi-byte encodings are not
            // combined into single characters.
            while ((ch = inputStream.read()) != -1) {
                strBuilder.append((char) ch);
            }
            // Only CRLF pairs are removed, which joins the lines; a bare LF or CR stays in the
            // result.
            return strBuilder.toString().replace("\r\n", "");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only ensures the reference directory exists; it writes nothing into it.
     */
    public void saveReferenceCode() {
        File file = new File(Environment.getExternalStorageDirectory(), "elnolin/reference");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public File createTmpCacheDirectory() {
        File mCacheDir = new File(Environment.getExternalStorageDirectory(), "elnolin/temp");
        if (!mCacheDir.exists()) {
            // Null signals that the folder could not be created; checkFileSizeIsNormal turns that
            // into an empty path.
            if (!mCacheDir.mkdirs()) {
                return null;
            }
        }
        return mCacheDir;
    }

    public File createElnolinCacheDirectory() {
        File mCacheDir = new File(Environment.getExternalStorageDirectory(), "elnolin/picture");
        if (!mCacheDir.exists()) {
            if (!mCacheDir.mkdirs()) {
                return null;
            }
        }

        return mCacheDir;
    }

    public void checkFileSizeIsNormal() {
        // Trimming starts at 200 MB combined across both folders and aims for 100 MB.
        MaxTempSize = 200;
        NormalTempSize = 100;
        File tmp = createTmpCacheDirectory();
        File cache = createElnolinCacheDirectory();
        String mCacheDirPath = tmp != null ? tmp.getPath() : "";
        String mCachePicDirPath = cache != null ? cache.getPath() : "";

        Logger.error("FileCheck", "start*******");
        // The thread starts only if at least one folder is available, so sizing and deleting run
        // off the caller's thread. Locals read by the anonymous Runnable must stay effectively
        // final.
        if (!TextUtils.isEmpty(mCacheDirPath) || !TextUtils.isEmpty(mCachePicDirPath)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteFileBySize(mCacheDirPath, mCachePicDirPath);
                }
            }).start();
        }
    }

    public void deleteFileBySize(String dirPath, String picPath) {
        try {
            File mCacheDir = null;
            // An empty path leaves this folder null, and it is skipped.
            if (!TextUtils.isEmpty(dirPath))
                mCacheDir = new File(dirPath);
            File mCachePicDir = null;
            if (!TextUtils.isEmpty(picPath))
                mCachePicDir = new File(picPath);
            File[] files = null;
            long currentSize = 0;
            if (mCacheDir != null) {
                files = mCacheDir.listFiles();
                // If listFiles returns null, this loop throws, and the outer catch ends the whole
                // pass silently with nothing deleted.
                for (File f : files) {
                    if (f.isDirectory()) {
                        currentSize += getDirectorySizes(f);
                    } else {
                        currentSize += getFileSize(f);
                    }
                }
            }

            File[] picFiles = null;
            if (mCachePicDir != null) {
                picFiles = mCachePicDir.listFiles();
                for (File f : picFiles) {
                    if (f.isDirectory()) {
                        currentSize += getDirectorySizes(f);
                    } else {
                        currentSize += getFileSize(f);
                    }
                }
            }

            Logger.error("FileCheck", "currentSize:" + currentSize);
            // Example: tmp holds 60 MB and picture holds 190 MB, so 250 MB >= 200 MB and
            // deleteSize is 250 - 100 = 150 MB. Every tmp entry, oldest first, frees only 60 MB,
            // so the picture loop continues with its oldest entries until the running total
            // reaches 150 MB. If the limits were never set they are 0, and deleteSize equals
            // everything counted.
            if (currentSize >= MaxTempSize * 1024 * 1024) {
                long maxSize = NormalTempSize * 1024 * 1024;
                long deleteSize = currentSize - maxSize;
                Logger.error("FileCheck", "deleteSize:" + deleteSize);
                ArrayList<File> sortFiles = null;
                if (files != null)
                    sortFiles = getSortListByLastModified(files);

                ArrayList<File> sortPicFiles = null;
                if (picFiles != null)
                    sortPicFiles = getSortListByLastModified(picFiles);

                ArrayList<File> deleteFiles = new ArrayList<File>();
                long deleteTotalSize = 0;
                if (sortFiles != null) {
                    // Each entry counts in full, so the last one picked can overshoot deleteSize
                    // and leave less than the target behind.
                    for (File file : sortFiles) {
                        if (!file.isDirectory()) {
                            deleteTotalSize += getFileSize(file);
                            deleteFiles.add(file);
                            Logger.error("FileCheck", "currentDeleteSize(tmp file):" + deleteTotalSize);
                        } else {
                            deleteTotalSize += getDirectorySizes(file);
                            deleteFiles.add(file);
                            Logger.error("FileCheck", "currentDeleteSize(tmp dir):" + deleteTotalSize);
                        }
                        if (deleteTotalSize >= deleteSize) {
                            Logger.error("FileCheck", "checkSize tmp abort:" + deleteTotalSize);
                            break;
                        }
                    }
                }

                // Picture entries are considered only when the temp entries did not free enough.
                if (sortPicFiles != null && deleteTotalSize < deleteSize) {
                    for (File file : sortPicFiles) {
                        if (!file.isDirectory()) {
                            deleteTotalSize += getFileSize(file);
                            deleteFiles.add(file);
                            Logger.error("FileCheck", "currentDeleteSize(pic file):" + deleteTotalSize);
                        } else {
                            deleteTotalSize += getDirectorySizes(file);
                            deleteFiles.add(file);
                            Logger.error("FileCheck", "currentDeleteSize(tmp dir):" + deleteTotalSize);
                        }
                        if (deleteTotalSize >= deleteSize) {
                            Logger.error("FileCheck", "checkSize pic abort:" + deleteTotalSize);
                            break;
                        }
                    }
                }

                Logger.error("FileCheck", "delete size:" + deleteFiles.size());
                // Deletion starts only after selection, so every size was measured before anything
                // was removed. Directories are handed to FileUtil.delete rather than File.delete.
                for (int index = 0; index < deleteFiles.size(); index++) {
                    if (!deleteFiles.get(index).isDirectory()) {
                        deleteFiles.get(index).delete();
                        Logger.error("FileCheck", "delete file");
                    } else {
                        FileUtil.delete(deleteFiles.get(index));
                        Logger.error("FileCheck", "delete dir");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns new File objects for the same paths, sorted by modification time ascending, oldest
     * first. Collections.sort is stable, so entries with equal times keep their listing order.
     */
    public ArrayList<File> getSortListByLastModified(File files[]) {

        ArrayList<File> filesSources = new ArrayList<File>();
        for (File file : files) {
            File f = new File(file.getPath());
            // Writes each file's own timestamp back to it on disk, so its value does not change.
            f.setLastModified(file.lastModified());
            filesSources.add(f);
        }

        Collections.sort(filesSources, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.lastModified() < rhs.lastModified()) {
                    return -1;
                } else if (lhs.lastModified() == rhs.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        return filesSources;
    }

    /**
     * The size comes from FileInputStream.available(), read once before the stream is closed. A
     * missing file is created empty as a side effect and reports 0.
     */
    private long getFileSize(final File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            file.createNewFile();
        }
        return size;
    }

    /**
     * The path is appended to the cache dir with no separator, so it must begin with one: "/img"
     * gives <cache>/img. mkdir creates only the last level, so a missing parent leaves the
     * directory uncreated. The File is returned either way.
     */
    public File getCacheFile(String path) {
        File diskCacheDir = new File(
                mApplicationContext.getCacheDir().getAbsolutePath() + path);
        if (!diskCacheDir.exists())
            diskCacheDir.mkdir();
        return diskCacheDir;
    }

    /**
     * The File is returned even if creation failed; the IOException is only printed.
     */
    public File createFile(String dir, String name) {
        File file = new File(dir + "/" + name);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Recursively sums file sizes through getFileSize. A null listing, from an unreadable or
     * vanished folder, throws to the caller.
     */
    private long getDirectorySizes(final File file) throws Exception {
        long size = 0;
        File flist[] = file.listFiles();
        for (File f : flist) {
            if (f.isDirectory()) {
                size = size + getDirectorySizes(f);
            } else {
                size = size + getFileSize(f);
            }
        }
        return size;
    }

    public String getUrlPath(String path) {
        File outputFile = new File(path);
        Uri uri = Uri.fromFile(outputFile);
        return uri.toString();
    }

    /**
     * Starts the copy on a new thread and returns this at once for chaining. The caller gets no
     * signal when copying ends or fails.
     */
    public FileUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssetsToDst(mApplicationContext, srcPath, sdPath);
            }
        }).start();

        return this;
    }

    /**
     * srcPath is relative to the assets root and dstPath to the external storage root. An asset
     * path with an empty listing is treated as a file, so an empty or missing asset folder reaches
     * open(), which throws and yields false. The recursive calls' results are not checked, so true
     * means only that this level succeeded.
     */
    private boolean copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {
            String fileNames[] = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                for (String fileName : fileNames) {
                    if (!srcPath.equals("")) {//srcPath不为空，目录为srcPath+"/"+fileName

                        copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {//srcPath为空,直接为fileName

                        copyAssetsToDst(context, fileName, dstPath + File.separator + fileName);
                    }
                }
            } else {//如果是文件
                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
                InputStream inputStream = context.getAssets().open(srcPath);
                FileOutputStream fos = null;
                try {
                    // Copies in 1 KB chunks; an existing destination file is overwritten.
                    fos = new FileOutputStream(file);
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                } finally {
                    // The nested finally closes the output stream even if closing the input
                    // throws.
                    try {
                        inputStream.close();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }

    public String getDiskCachePath() {
        String cachePath;
        // The external cache is used when storage is mounted or is built in rather than removable;
        // otherwise the internal cache path is returned.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = mApplicationContext.getExternalCacheDir().getPath();
        } else {
            cachePath = mApplicationContext.getCacheDir().getPath();
        }
        return cachePath;
    }

    public String getDir() {
        // The path ends with a separator so callers can append a file name directly; the folder is
        // created if needed.
        String dir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator
                + "Camera" + File.separator;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }
}
