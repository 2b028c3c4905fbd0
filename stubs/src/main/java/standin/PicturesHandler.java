/*
 * Stand-in for the picture hosts that the set-up and the lists name (radio logos, song covers,
 * genre, mood, podcast and mixtape pictures, banners): GET /pics/<any path> answers a placeholder,
 * a small PNG of one solid colour that the path chooses.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

class PicturesHandler extends StandInHandler {

    @Override
    void serve(HttpExchange exchange) throws IOException {
        send(exchange, 200, "image/png", png(rest(exchange)));
    }

    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
