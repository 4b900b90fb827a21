/*
 * Downloads a gift animation archive over HTTP, saves it through FileUtil, extracts it into the
 * "gif/" folder and records each step in a per-id preferences record held by SpUtils. downFile
 * drives the flow: getInputStreamFromUrl opens the connection and creates a fresh mGifDown
 * carrying the server's Last-Modified value, the saved zip path is stored, then UnZipFolder adds
 * the extracted directory path to the same record. checkFileModifie later replays the stored
 * Last-Modified value as a conditional request to decide whether a new download is needed.
 * download separately fetches a URL body as one string.
 */
package com.quadara.elnolin.android.gift;

import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.tools.utils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HttpDownloader {
    /**
     * Shared download record: null until getInputStreamFromUrl replaces it, then filled by
     * downFile and completed by UnZipFolder.
     */
    private GifDown mGifDown;

    /**
     * Conditional GET: true means download again, false means the server answered 304 or the
     * request failed.
     */
    public static boolean checkFileModifie(String id, String url) {
        HttpURLConnection urlConnection = null;
        try {
            URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            GifDown gifDown = SpUtils.getGifDown(id);
            if (!TextUtils.isEmpty(gifDown.modified)) {
                urlConnection.setRequestProperty("If-Modified-Since", gifDown.modified + "");
                urlConnection.connect();
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    return false;
                } else {
                    return true;
                }
            } else {
                // getGifDown yields "" for an id never stored, so an unknown gift always counts as
                // changed.
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached only after an IOException, so a network failure reports the file as unchanged.
        return false;
    }


    public void downFile(String Id, String url, int duration, String path, String fileName) {

        Log.e("downGift", "startDown : " + url);
        InputStream input = null;
        try {
            FileUtil fileUtil = new FileUtil();
            // Must run before mGifDown is touched below, because this call is what creates the new
            // record and sets its modified value.
            input = getInputStreamFromUrl(url);
            File file = fileUtil.write2SDFromInput(path, fileName, input);
            if (file != null) {
                mGifDown.id = Id;
                mGifDown.zipPath = path + "/" + fileName;
                mGifDown.url = url;
                mGifDown.duration = duration;
                // Persisted before extraction, so the zip path and Last-Modified survive even if
                // unzipping fails.
                SpUtils.setGifDown(Id, mGifDown);
                // Passing the same Id lets UnZipFolder write gifPath into this record.
                UnZipFolder(Id, file.getAbsolutePath(), FileUtil.getFilePath("gif/"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("downGift", "endDown : " + url);

    }


    public void UnZipFolder(String id, String zipFileString, String outPathString) {
        // Keeps the extracted images out of the media scanner
        File nf = new File(outPathString, ".nomedia");
        if (!nf.exists()) {
            nf.mkdir();
        }
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            String szName = "";
            File nfile = null;
            File outDir = new File(outPathString);
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end with a slash, e.g. "anim/" becomes "anim" before
                    // the path is built.
                    szName = szName.substring(0, szName.length() - 1);
                    File dir = new File(outPathString + File.separator + szName);
                    // Entries whose canonical path resolves outside the output folder are skipped
                    // rather than created.
                    if (!isInsideDir(outDir, dir)) {
                        continue;
                    }
                    // Keeps only the last directory entry seen, which becomes the stored gifPath.
                    nfile = dir;
                    nfile.mkdirs();
                } else {
                    File file = new File(outPathString + File.separator + szName);
                    if (!isInsideDir(outDir, file)) {
                        continue;
                    }
                    file.createNewFile();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // each file gets only its own bytes.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
            // An archive with no directory entries leaves gifPath as it was.
            if (nfile != null && mGifDown != null) {
                mGifDown.gifPath = nfile.getAbsolutePath();
                SpUtils.setGifDown(id, mGifDown);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator on the base: with base /data/gif,
     * "/data/gif/a" passes, while "/data/gif2/a" and "../x" (canonical /data/x) fail.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    public InputStream getInputStreamFromUrl(String url) throws MalformedURLException, IOException {
        URL url1 = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
        InputStream inputStream = urlConnection.getInputStream();
        mGifDown = new GifDown();
        // Null when the server sends no Last-Modified header.
        mGifDown.modified = urlConnection.getHeaderField("Last-Modified");
        return inputStream;
    }

    public String download(String urlStr) {
        StringBuffer sb = new StringBuffer();
        String line = "";
        BufferedReader buffer = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            while ((line = buffer.readLine()) != null) {
                // Lines are appended without separators, so a body "a\nb" comes back as "ab".
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buffer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns what was read before any exception, or "" if nothing was.
        return sb.toString();
    }
}
