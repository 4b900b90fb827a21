/*
 * Frames push messages for sending and parses them back. A frame is a 16-byte header followed by
 * the payload: a 4-byte big-endian type, a 4-byte length and an 8-byte Adler-32 of those first 8
 * bytes. A reader calls readLength for the header, then readData for exactly len payload bytes,
 * then decode to turn the payload into a protobuf message chosen by the type.
 */
package com.quadara.elnolin.android.utils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elnolin.push.common.protobuffer.ChatResponseProtos;
import com.elnolin.push.common.protobuffer.HMSResultProtos;
import com.elnolin.push.common.protobuffer.PushMessageProtos;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public class PushBytesUtils {
    /**
     * Builds one frame ready to write; a null or empty payload returns null rather than an empty
     * frame. Example: type 2 and a 5-byte payload give a 21-byte buffer that starts 00 00 00 02 00
     * 00 00 05, followed by the checksum and then the payload.
     */
    public static ByteBuffer writeDateToBuffer(int type, byte[] bytes) throws Exception {
        ByteBuffer bb = null;
        if (bytes != null && bytes.length > 0) {
            int len = bytes.length;
            bb = ByteBuffer.allocate(4 + 4 + 8 + len);
            Adler32 adler32 = new Adler32();
            adler32.reset();
            for (int i = 3; i >= 0; i--) {
                byte o = (byte) ((type >> (8 * i)) & 0xFF);
                bb.put(o);
                // The checksum covers only the 8 type and length bytes.
                adler32.update(o);
            }

            for (int i = 3; i >= 0; i--) {
                byte o = (byte) ((len >> (8 * i)) & 0xFF);
                bb.put(o);
                adler32.update(o);
            }
            long adler32Value = adler32.getValue();
            for (int i = 7; i >= 0; i--) {
                byte o = (byte) ((adler32Value >> (8 * i)) & 0xFF);
                bb.put(o);
            }

            bb.put(bytes);
            // flip sets the limit to the bytes written and the position to 0, so the buffer can be
            // written out directly.
            bb.flip();
        }
        return bb;
    }

    /**
     * Consumes exactly 16 bytes; if fewer remain, get throws BufferUnderflowException rather than
     * IOException.
     */
    public static Head readLength(ByteBuffer byteInput) throws IOException {
        if (byteInput == null) {
            throw new IOException("readLength - InputStream null");
        }

        Adler32 adler32 = new Adler32();
        adler32.reset();
        byte[] bytes = new byte[8];
        int type = 0x00;
        int len = 0x00;
        long checksumFromInput = 0x00;
        for (int i = 0; i < 4; i++) {
            bytes[i] = byteInput.get();
            type |= (((int) bytes[i] & 0xff) << (8 * (3 - i)));
        }

        for (int i = 4; i < 8; i++) {
            bytes[i] = byteInput.get();
            len |= (((int) bytes[i] & 0xff) << (8 * (7 - i)));
        }

        for (int i = 0; i < 8; i++) {
            checksumFromInput |= ((long) (byteInput.get() & 0xff) << (8 * (7 - i)));
        }

        adler32.update(bytes);
        long calcCheckSum = adler32.getValue();
        // Checked before the checksum, so a negative length reports the length error even when the
        // checksum also fails.
        if (len < 0) {
            throw new IOException("readLength  len<0 error");
        }

        if (calcCheckSum != checksumFromInput) {
            throw new IOException("readLength - checksum error");
        }

        return new Head(type, len);
    }

    public static byte[] readData(ByteBuffer byteInput, int len) {
        byte[] bytes = null;
        // A null buffer gives null rather than an exception.
        if (byteInput != null) {
            // Throws before any byte is consumed when fewer than len bytes remain.
            if (len > byteInput.remaining()) {
                throw new BufferUnderflowException();
            }
            bytes = new byte[len];
            byteInput.get(bytes, 0, len);
        }
        return bytes;
    }

    /**
     * Returns a built protobuf message for the three known type codes and null for any other code;
     * bytes that don't parse throw InvalidProtocolBufferException.
     */
    public static Object decode(int type,byte [] data) throws InvalidProtocolBufferException {
        Object msg;
        switch (type){
            case 2:
                msg = PushMessageProtos.PushMessage.newBuilder().mergeFrom(data).build();
                break;
            case 14:
                msg = ChatResponseProtos.ChatResponse.newBuilder().mergeFrom(data).build();
                break;
            case 9:
                msg = HMSResultProtos.HMSResult.newBuilder().mergeFrom(data).build();
                break;
            default:
                msg = null;
                break;
        }
        return msg;
    }
}
