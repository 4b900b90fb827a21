/*
 * Whole-file text helpers: write encodes the string as UTF-8 and either appends or truncates, and
 * read drains the file in 4096-byte chunks before decoding it as UTF-8, so text written by one
 * reads back unchanged by the other.
 */
package com.elnolin.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole text files in UTF-8.
 */
public class FileUtils {

    /**
     * Writes content to file, creating missing parent folders. With append false the file is
     * replaced.
     */
    public static void write(String content, File file, boolean append) throws IOException {
        File parent = file.getParentFile();
        // If the folders cannot be created, the failure shows up as the FileNotFoundException
        // thrown when the stream below is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } finally {
            out.close();
        }
    }

    public static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            // Decoding once at the end, rather than per chunk, keeps a multi-byte character intact
            // when it is split across two 4096-byte reads.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
