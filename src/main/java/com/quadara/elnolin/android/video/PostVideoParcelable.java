/*
 * Holder of one video post, carried through Android's Parcel mechanism. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, called from CREATOR, reads them back in
 * exactly that order. The two booleans travel as one byte each; every other field uses the Parcel
 * call of its own type, and strings may be null.
 */
package com.quadara.elnolin.android.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the full-screen video list: the post's player data plus the author and like state
 * its holders show. Passed between screens as the "video" extra and kept in the saved list.
 */
public class PostVideoParcelable implements Parcelable {

    private String id;
    private String uid;
    /**
     * Post type code; 5 marks an ad item in the play lists.
     */
    private int type;
    private String avatar;
    private String title;
    private String description;
    private long timestamp;
    private String videoUrl;
    private String videoThumbnail;
    /**
     * Length in seconds.
     */
    private long videoDuration;
    private int likeNumber;
    private boolean liked;
    private boolean followed;
    private String advLink;

    /**
     * Empty post for filling through setters: strings start null, numbers 0 and flags false.
     */
    public PostVideoParcelable() {
    }

    /**
     * Must read the same types in the same order as writeToParcel. A field added to only one side,
     * or at a different position, makes every later field read shifted data.
     */
    protected PostVideoParcelable(Parcel in) {
        id = in.readString();
        uid = in.readString();
        type = in.readInt();
        avatar = in.readString();
        title = in.readString();
        description = in.readString();
        timestamp = in.readLong();
        videoUrl = in.readString();
        videoThumbnail = in.readString();
        videoDuration = in.readLong();
        likeNumber = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each flag.
        liked = in.readByte() != 0;
        followed = in.readByte() != 0;
        advLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeInt(type);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(timestamp);
        dest.writeString(videoUrl);
        dest.writeString(videoThumbnail);
        dest.writeLong(videoDuration);
        dest.writeInt(likeNumber);
        // Parcel has no boolean write used here, so each flag becomes a byte, 1 for true and 0 for
        // false.
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeString(advLink);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; unparcelling
     * this class fails without it.
     */
    public static final Creator<PostVideoParcelable> CREATOR = new Creator<PostVideoParcelable>() {
        @Override
        public PostVideoParcelable createFromParcel(Parcel in) {
            return new PostVideoParcelable(in);
        }

        @Override
        public PostVideoParcelable[] newArray(int size) {
            // Only allocates the array; the entries are left null for the caller to fill.
            return new PostVideoParcelable[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * description has no setter in this class, like advLink at the end, so here only the Parcel
     * constructor fills it.
     */
    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getAdvLink() {
        return advLink;
    }
}
