/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the media parameters an app gives QHVCLiveKitAdvanced; fixed once built.
 * Defaults: NV21 camera input (0), H.264 output (0), 360x640 at 15 fps, a key frame every 30 frames,
 * 44.1 kHz mono AAC at 64 kbit/s.
 */
package com.qihoo.livecloud.livekit.api;

public class QHVCMediaSettings {

    private final int inputVideoFormat;
    private final int outputVideoFormat;
    private final int codecWidth;
    private final int codecHeight;
    private final int cropMode;
    private final int fps;
    private final int iFrameInterval;
    private final int inputAudioFormat;
    private final int outputAudioFormat;
    private final int sampleRate;
    private final int channelConfig;
    private final int targetBitrate;

    private QHVCMediaSettings(Builder b) {
        inputVideoFormat = b.inputVideoFormat;
        outputVideoFormat = b.outputVideoFormat;
        codecWidth = b.codecWidth;
        codecHeight = b.codecHeight;
        cropMode = b.cropMode;
        fps = b.fps;
        iFrameInterval = b.iFrameInterval;
        inputAudioFormat = b.inputAudioFormat;
        outputAudioFormat = b.outputAudioFormat;
        sampleRate = b.sampleRate;
        channelConfig = b.channelConfig;
        targetBitrate = b.targetBitrate;
    }

    public int getInputVideoFormat() { return inputVideoFormat; }
    public int getOutputVideoFormat() { return outputVideoFormat; }
    public int getCodecWidth() { return codecWidth; }
    public int getCodecHeight() { return codecHeight; }
    public int getCropMode() { return cropMode; }
    public int getFps() { return fps; }
    public int getIFrameInterval() { return iFrameInterval; }
    public int getInputAudioFormat() { return inputAudioFormat; }
    public int getOutputAudioFormat() { return outputAudioFormat; }
    public int getSampleRate() { return sampleRate; }
    public int getChannelConfig() { return channelConfig; }
    public int getTargetBitrate() { return targetBitrate; }

    public static class Builder {
        private int inputVideoFormat = 0;
        private int outputVideoFormat = 0;
        private int codecWidth = 360;
        private int codecHeight = 640;
        private int cropMode = 0;
        private int fps = 15;
        private int iFrameInterval = 30;
        private int inputAudioFormat = 0;
        private int outputAudioFormat = 0;
        private int sampleRate = 44100;
        private int channelConfig = 1;
        private int targetBitrate = 64 * 1024;

        public Builder setInputVideoFormat(int v) { inputVideoFormat = v; return this; }
        public Builder setOutputVideoFormat(int v) { outputVideoFormat = v; return this; }
        public Builder setCodecWidth(int v) { codecWidth = v; return this; }
        public Builder setCodecHeight(int v) { codecHeight = v; return this; }
        public Builder setCropMode(int v) { cropMode = v; return this; }
        public Builder setFps(int v) { fps = v; return this; }
        public Builder setIFrameInterval(int v) { iFrameInterval = v; return this; }
        public Builder setInputAudioFormat(int v) { inputAudioFormat = v; return this; }
        public Builder setOutputAudioFormat(int v) { outputAudioFormat = v; return this; }
        public Builder setSampleRate(int v) { sampleRate = v; return this; }
        public Builder setChannelConfig(int v) { channelConfig = v; return this; }
        public Builder setTargetBitrate(int v) { targetBitrate = v; return this; }

        public QHVCMediaSettings build() {
            return new QHVCMediaSettings(this);
        }
    }
}
