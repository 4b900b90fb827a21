/*
 * Lists the media content types the code recognizes and turns a Content-Type value back into a
 * constant. Each constant builds its "content/type" string once in the constructor. The static
 * block runs after all constants exist and indexes them by that string for from(). If two
 * constants ever shared a string, the later one would replace the earlier in the map.
 */
package co.elnolin.commons.enums;

import java.util.HashMap;
import java.util.Map;

public enum MediaType {
  IMAGE_PNG("image", "png"),
  IMAGE_JPG("image", "jpg"), //兼容jpg or jpeg
  IMAGE_JPEG("image", "jpeg"), //兼容jpg or jpeg
  IMAGE_WEBP("image", "webp"),
  AUDIO_MPEG("audio", "mp4");

  private static final Map<String, MediaType> MEDIA_TYPES = new HashMap<String, MediaType>();

  static {
    for (MediaType type : MediaType.values()) {
      MEDIA_TYPES.put(type.contentType, type);
    }
  }

  String content;
  String type;
  String contentType;

  MediaType(String content, String type) {
    this.content = content;
    this.type = type;
    this.contentType = content + '/' + type;
  }

  public static MediaType from(String contentType) {
    // Drops any parameters after ';' and trims whitespace, so "image/png; q=1" resolves to
    // IMAGE_PNG. The lookup is case-sensitive, an unknown type yields null, and a null argument
    // throws NullPointerException.
    int i = contentType.indexOf(';');
    String mediaType = (i >= 0 ? contentType.substring(0, i) : contentType).trim();
    return MEDIA_TYPES.get(mediaType);
  }

  public String getContent() {
    return content;
  }

  public String getType() {
    return type;
  }

  public String getContentType() {
    return contentType;
  }

  public boolean isImage() {
    return this.content.equals("image");
  }
}
