/*
 * Plain holder for one album entry's id, image URL, up count and description, all strings set and
 * read through accessors.
 */
package com.ixsatro.model;

/**
 * Does not implement Serializable, unlike several models in this package.
 */
public class AlbumInfo {
    private String album_id;
    private String image_url;
    /**
     * A count kept as a string; parse it before doing arithmetic.
     */
    private String up_count;
    private String description;

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUp_count() {
        return up_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
