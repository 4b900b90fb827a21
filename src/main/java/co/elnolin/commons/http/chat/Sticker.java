package co.elnolin.commons.http.chat;

import java.util.List;

/**
 * 表情包 <br/>
 * A sticker package. path and thumbnail are comma-separated lists of its stickers that pair by
 * position.
 */
public class Sticker {

    // 表情包 id (the emoticon type)
    private int id;
    // 名称
    private String name;
    // 简介
    private String description;
    // 详情图
    private String image;
    // 图标
    private String icon;
    // 小图标
    private String tinyIcon;
    // 是否新表情包
    private boolean isNew;
    private String paste;
    // 状态
    private int status;
    // 更新时间
    private long timestamp;
    // 表情路径, comma-separated
    private String path;
    // 表情缩略图, comma-separated
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public String getTinyIcon() {
        return tinyIcon;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getPaste() {
        return paste;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 表情包列表接口 Response <br/>
     * Pages by timestamp: the next page starts after the newest sticker of this one.
     */
    public static class ListRsp {
        private List<Sticker> list;
        private boolean hasMore;

        public List<Sticker> getList() {
            return list;
        }

        public boolean isHasMore() {
            return hasMore;
        }
    }
}
