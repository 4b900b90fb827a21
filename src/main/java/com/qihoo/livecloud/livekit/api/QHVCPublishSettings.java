/*
 * Immutable publish options built through the nested Builder: retry count, MP4 file name, an
 * only-to-file flag and an MP4 optimize flag. Builder fields start at 0 or "", and build copies
 * them into a new instance, so later Builder changes don't affect settings already built.
 */
package com.qihoo.livecloud.livekit.api;

import com.qihoo.livecloud.recorder.setting.BaseSettings;

public class QHVCPublishSettings implements BaseSettings {

    private int retry_max;
    private String mp4FileName;
    private int isOnlyToFile;
    private int needMp4Optimize;

    /**
     * Getter names differ from the fields they return. For example, getMax_retry returns retry_max
     * and getOnlyToFile returns isOnlyToFile.
     */
    private QHVCPublishSettings(Builder builder) {
        this.retry_max = builder.retry_max;
        this.mp4FileName = builder.mp4FileName;
        this.isOnlyToFile = builder.isOnlyToFile;
        this.needMp4Optimize = builder.needMp4Optimize;
    }

    private QHVCPublishSettings() {
    }

    public int getMax_retry() {
        return this.retry_max;
    }

    public String getMp4FileName() {
        return this.mp4FileName;
    }

    public int getOnlyToFile() {
        return this.isOnlyToFile;
    }

    public int getMp4Optimize() {
        return needMp4Optimize;
    }

    /**
     * Setters return this so calls chain, and one Builder can build several independent instances.
     */
    public static class Builder {
        private int retry_max = 0;
        private String mp4FileName = "";
        private int isOnlyToFile = 0;
        private int needMp4Optimize = 0;

        public Builder setMax_retry(int max_retry) {
            this.retry_max = max_retry;
            return this;
        }

        public Builder setMp4FileName(String fileName) {
            this.mp4FileName = fileName;
            return this;
        }

        public Builder setOnlyToFile(int isOnlyToFile) {
            this.isOnlyToFile = isOnlyToFile;
            return this;
        }

        public Builder setMp4Optimize(int needMp4Optimize) {
            this.needMp4Optimize = needMp4Optimize;
            return this;
        }

        public QHVCPublishSettings build() {
            return new QHVCPublishSettings(this);
        }
    }
}
