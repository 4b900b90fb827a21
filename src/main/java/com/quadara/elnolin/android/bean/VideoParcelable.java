/*
 * Carries a video's original path, size, duration and dimensions together with its current range,
 * size, thumbnail, path, mute flag and camera-source flag. As a Parcelable it can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, and CREATOR calls that constructor when a parcel is read back.
 */
package com.quadara.elnolin.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoParcelable implements Parcelable {

    public String orgineVideoPath;
    public long orgineVideoSize;
    public int orgineVideoDuration;
    public int orgineWidth;
    public int orgineHeight;

    /**
     * Start and stop of the current range; nothing here checks that the start is not after the
     * stop.
     */
    public int currentVideoStart;
    public int currentVideoStop;
    public int currentWidth;
    public int currentHeight;
    public String thumbnail;
    public boolean isMute = false;
    public boolean isFromCamera = false;
    public String currentPath;

    /**
     * No-argument constructor for building an object directly; fields start at their defaults,
     * with both flags false.
     */
    public VideoParcelable() {

    }

    /**
     * Reads fields in the order writeToParcel wrote them. A new field must be added at the same
     * spot in both, or every later value is read from the wrong place.
     */
    public VideoParcelable(Parcel in) {
        orgineVideoPath = in.readString();
        orgineVideoSize = in.readLong();
        orgineVideoDuration = in.readInt();
        orgineWidth = in.readInt();
        orgineHeight = in.readInt();
        currentVideoStart = in.readInt();
        currentVideoStop = in.readInt();
        currentWidth = in.readInt();
        currentHeight = in.readInt();
        // Booleans travel as ints: 1 reads as true and any other value as false.
        isMute = in.readInt() == 1;
        isFromCamera = in.readInt() == 1;
        thumbnail = in.readString();
        currentPath = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgineVideoPath);
        dest.writeLong(orgineVideoSize);
        dest.writeInt(orgineVideoDuration);
        dest.writeInt(orgineWidth);
        dest.writeInt(orgineHeight);
        dest.writeInt(currentVideoStart);
        dest.writeInt(currentVideoStop);
        dest.writeInt(currentWidth);
        dest.writeInt(currentHeight);
        dest.writeInt(isMute ? 1 : 0);
        dest.writeInt(isFromCamera ? 1 : 0);
        dest.writeString(thumbnail);
        dest.writeString(currentPath);
    }

    /**
     * Static CREATOR field that the Parcelable contract looks up by name to rebuild single
     * instances and arrays.
     */
    public static final Parcelable.Creator<VideoParcelable> CREATOR = new Parcelable.Creator<VideoParcelable>() {
        @Override
        public VideoParcelable createFromParcel(Parcel in) {
            return new VideoParcelable(in);
        }

        @Override
        public VideoParcelable[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new VideoParcelable[size];
        }
    };
}
