package backend.config;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

/** Stand-in back end (not part of the app): the PNG images ConfigServer draws (logos, charts). */
final class Images {
    private Images() {
    }

    /** A broker's logo: a white disc on its colour (no text, so no font is needed). */
    static byte[] badge(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        return png(image);
    }

    /**
     * A price line over a volume histogram: prices drawn green when the last is at or above the
     * reference (the previous close), red below it; the reference as a grey line.
     */
    static byte[] chart(int width, int height, List<Double> prices, List<Long> volumes, double reference) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        int priceHeight = height * 3 / 4;
        double low = reference;
        double high = reference;
        long maxVolume = 1;
        for (int i = 0; i < prices.size(); i++) {
            low = Math.min(low, prices.get(i));
            high = Math.max(high, prices.get(i));
            maxVolume = Math.max(maxVolume, volumes.get(i));
        }
        double range = high - low == 0 ? 1 : high - low;
        g.setColor(Color.GRAY);
        int refY = (int) ((high - reference) / range * (priceHeight - 2)) + 1;
        g.drawLine(0, refY, width, refY);
        int n = Math.max(1, prices.size() - 1);
        g.setColor(new Color(0x3F5F9F));
        for (int i = 0; i < volumes.size(); i++) {
            int x = i * (width - 1) / n;
            int barHeight = (int) (volumes.get(i) * (height - priceHeight) / maxVolume);
            g.drawLine(x, height - 1, x, height - 1 - barHeight);
        }
        boolean up = !prices.isEmpty() && prices.get(prices.size() - 1) >= reference;
        g.setColor(up ? new Color(0x2FBF4F) : new Color(0xDF3F3F));
        g.setStroke(new BasicStroke(2f));
        for (int i = 1; i < prices.size(); i++) {
            g.drawLine((i - 1) * (width - 1) / n, (int) ((high - prices.get(i - 1)) / range * (priceHeight - 2)) + 1,
                    i * (width - 1) / n, (int) ((high - prices.get(i)) / range * (priceHeight - 2)) + 1);
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
