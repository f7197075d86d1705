// Stand-in for the Zebra printer SDK: turns an image into 1-bit rows (Floyd-Steinberg dithering; MSB first, 1 = black, each row padded to whole bytes).
package com.zebra.sdk.graphics.internal;

import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class DitheredImageProvider {

    public static void getDitheredImage(ZebraImageInternal image, OutputStream out) throws IOException {
        int width = image.getWidth();
        float[] error = new float[width + 2];
        float[] nextError = new float[width + 2];
        byte[] row = new byte[(width + 7) / 8];
        for (int y = 0; y < image.getHeight(); y++) {
            int[] pixels = image.getRow(y);
            Arrays.fill(row, (byte) 0);
            Arrays.fill(nextError, 0f);
            for (int x = 0; x < width; x++) {
                int p = pixels[x];
                // A transparent pixel is paper: white.
                float gray = Color.alpha(p) == 0 ? 255f
                        : 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
                gray += error[x + 1];
                float printed = gray < 128f ? 0f : 255f;
                if (printed == 0f) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
                float e = gray - printed;
                error[x + 2] += e * 7 / 16;
                nextError[x] += e * 3 / 16;
                nextError[x + 1] += e * 5 / 16;
                nextError[x + 2] += e / 16;
            }
            out.write(row);
            float[] swap = error;
            error = nextError;
            nextError = swap;
        }
        out.flush();
    }
}
