package standin.api;

import co.elnolin.commons.enums.BooleanFlag;
import co.elnolin.commons.enums.StatusFlag;
import co.elnolin.commons.http.Gift;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the gift shop's table: the gifts a server offers, each with its price in coins,
 * where it may be sent (live rooms, profiles and chats), whether it can be sent as a combo, and its
 * pictures. The pictures are drawn here and kept as the server's files (Store.files, served under
 * /files/): an icon and, for the animated gifts, the zip of numbered frames that the app downloads
 * and plays (gift/GiftUtils, HttpDownloader, FasterAnimationsContainer: one folder "name/" holding
 * name_1.png, name_2.png ...). One instance per Store, made on first use.
 */
public class Gifts {

    /** Frames in each animation, and the time the app plays them in (ms). */
    static final int FRAMES = 6;
    static final int PLAY_TIME = 1200;

    private final List<Gift> gifts = new ArrayList<>();

    private Gifts(Store store, String filesUrl) {
        // id, name, price, combo, animated, live, profile, colour
        add(store, filesUrl, 1, "Rose", 1, true, false, true, true, 0xE53935);
        add(store, filesUrl, 2, "Heart", 10, true, false, true, true, 0xD81B60);
        add(store, filesUrl, 3, "Kiss", 50, false, true, true, true, 0x8E24AA);
        add(store, filesUrl, 4, "Crown", 200, false, true, true, false, 0xFFB300);
        add(store, filesUrl, 5, "Rocket", 1000, false, true, true, false, 0x1E88E5);
    }

    /** filesUrl: the address files are served under, ending in "/files/". */
    public static Gifts of(Store store, String filesUrl) {
        return store.module(Gifts.class, () -> new Gifts(store, filesUrl));
    }

    public List<Gift> all() {
        return Collections.unmodifiableList(gifts);
    }

    /** The gift, or null when the shop has none of that id. */
    public Gift gift(int id) {
        for (Gift gift : gifts) {
            if (gift.getId() == id) {
                return gift;
            }
        }
        return null;
    }

    private void add(Store store, String filesUrl, int id, String name, int price, boolean combo, boolean animated,
                     boolean live, boolean profile, int rgb) {
        Gift gift = new Gift();
        gift.setId(id);
        gift.setName(name);
        gift.setPrice(price);
        gift.setIsCombo(combo ? BooleanFlag.YES : BooleanFlag.NO);
        gift.setEnableLive(live ? 1 : 0);
        gift.setEnableProfile(profile ? 1 : 0);
        gift.setStatus(StatusFlag.VALID);
        gift.setSort(id);
        gift.setPlayNum(1);
        String icon = filesUrl + store.putFile(png(rgb, 96, 1f), "gift_" + id + ".png");
        gift.setIcon(icon);
        gift.setImage(icon);
        if (animated) {
            gift.setGif(filesUrl + store.putFile(frames(name.toLowerCase(), rgb), "gift_" + id + ".zip"));
            gift.setGifPlayTime(PLAY_TIME);
        }
        gifts.add(gift);
    }

    /** The animation as the app unpacks it: a folder entry, then folder/folder_1.png ... */
    private static byte[] frames(String folder, int rgb) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder + "/"));
            zip.closeEntry();
            for (int i = 1; i <= FRAMES; i++) {
                zip.putNextEntry(new ZipEntry(folder + "/" + folder + "_" + i + ".png"));
                zip.write(png(rgb, 240, i / (float) FRAMES));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A disc of the gift's colour, grown to the given share of the picture. */
    private static byte[] png(int rgb, int size, float scale) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int d = Math.max(2, Math.round(size * scale * 0.9f));
        g.setColor(new Color(rgb));
        g.fillOval((size - d) / 2, (size - d) / 2, d, d);
        // a lighter core, so frames and icons read as the gift's own picture (no fonts needed)
        g.setColor(new Color(rgb).brighter());
        g.fillOval((size - d / 2) / 2, (size - d / 2) / 2, d / 2, d / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
