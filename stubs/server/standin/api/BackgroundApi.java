package standin.api;

import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.request.GetBackGroundListRequest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the theme backgrounds call of the legacy Retrofit 1 API (GetBackGroundListRequest:
 * POST /api/getBackGroundList with the theme type, 0 profile, 1 chat room, 2 group). The server's
 * table of backgrounds: a few per type, each a plain picture of one colour drawn here and kept as
 * the server's files (Store.files, served under /files/). The answer is the list of the type sent.
 */
public class BackgroundApi {

    /** The colours of each type's backgrounds, by type. */
    private static final int[][] COLOURS = {
            {0x5C6BC0, 0x26A69A, 0xEF6C00},
            {0x8D6E63, 0x42A5F5, 0x7E57C2},
            {0x66BB6A, 0xEC407A, 0x78909C},
    };

    /** Each type's backgrounds, drawn once per Store. */
    private final List<List<ImageBean>> types = new ArrayList<>();

    private BackgroundApi(Store store, String filesUrl) {
        for (int type = 0; type < COLOURS.length; type++) {
            List<ImageBean> list = new ArrayList<>();
            for (int i = 0; i < COLOURS[type].length; i++) {
                ImageBean image = new ImageBean();
                // ids from 1 in each type; 0 is the app's own default background
                image.id = type * 100 + i + 1;
                image.imgUrl = filesUrl + store.putFile(png(COLOURS[type][i]), "bkg.png");
                list.add(image);
            }
            types.add(list);
        }
    }

    public static void register(ApiServer server) {
        server.route("POST", "/api/getBackGroundList", call -> {
            call.me();
            GetBackGroundListRequest.Request req = call.json(GetBackGroundListRequest.Request.class);
            BackgroundApi table = server.store.module(BackgroundApi.class,
                    () -> new BackgroundApi(server.store, call.fileUrl("")));
            java.util.Map<String, Object> rsp = new java.util.HashMap<>();
            rsp.put("imageList", req.type >= 0 && req.type < COLOURS.length ? table.types.get(req.type) : new ArrayList<>());
            return rsp;
        });
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 360, 360);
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
