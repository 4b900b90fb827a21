/*
 * Upload states of a video, each tied to the integer code that value() returns for storage in the
 * database.
 */
package com.ixsatro.upload;

public enum UploadType {
    UNKNOW(-1),
    PREING(1),
    PREPARED(2),
    STARTUPLOADING(3),
    PROGRESS(4),
    FINISH(5),
    ERROR(6),
    PAUSE(7),
    NOTUPLOAD(8);

    private UploadType(int status) {
        this.status = status;
    }

    public int status;

    public int value() {
        return status;
    }
}
