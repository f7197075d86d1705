/*
 * Static helpers for building PPLZ data: loading a picture and packing it into one-bit rows,
 * hex-encoding bytes, checking strings, and spreading a number over a character pattern.
 * fileToBytes runs loadBitmap, then bitmapToBytes. bitmapToBytes sizes its buffer with bytesPerRow
 * and reads each pixel's brightness through convertColorToHsv. Outputs come back through
 * ValueHolder arguments.
 */
package com.bralarex.sdk.barcodeprinter.emulation.pplz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.bralarex.sdk.barcodeprinter.util.ValueHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * PPLZ一些特性的輔助類別。
 */
public final class PPLZUtils {
    protected static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Rounds up to whole units of alignment bytes. For 10 pixels at 1 bit, alignment 1 gives (10 +
     * 7) / 8 = 2, and alignment 4 gives (10 + 31) / 32 = 1.
     */
    public static int bytesPerRow(int width, int bitsPerPixel, int alignment) {
        return (width * bitsPerPixel + alignment * 8 - 1) / (alignment * 8);
    }

    /**
     * Returns null if the file is missing, cannot be opened or cannot be decoded; a stream that
     * was opened is closed in finally.
     */
    public static Bitmap loadBitmap(File path) {
        Bitmap map = null;
        if (path.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(path);
                map = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                map = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return map;
    }

    /**
     * Only the brightness, from 0 to 1, reaches the caller; hue and saturation are discarded.
     */
    public static void convertColorToHsv(int color, ValueHolder<Float> lightness) {
        ValueHolder<Float> hue = new ValueHolder<Float>((float) 0), saturation = new ValueHolder<Float>((float) 0);
        rgbToHsv(color, hue, saturation, lightness);
    }

    public static void rgbToHsv(int color, ValueHolder<Float> h, ValueHolder<Float> s, ValueHolder<Float> v) {
        int r, g, b, cMax, cMin;
        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);

        cMax = Math.max(r, Math.max(g, b));
        cMin = Math.min(r, Math.min(g, b));
        // A fully transparent pixel counts as white, so bitmapToBytes leaves its bit at 0.
        if (Color.alpha(color) == 0) {
            cMin = cMax = 255;
        }
        // Integer division truncates the hue to whole degrees. Red 255, green 128, blue 0 gives
        // 7680 / 255 = 30; red 255, green 0, blue 128 gives -30 + 360 = 330.
        if (cMax == cMin) {
            h.value = 0f;
        } else if (cMax == r && g >= b) {
            h.value = (float) (((g - b) * 60) / (cMax - cMin) + 0);
        } else if (cMax == r && g < b) {
            h.value = (float) (((g - b) * 60) / (cMax - cMin) + 360);
        } else if (cMax == g) {
            h.value = (float) (((b - r) * 60) / (cMax - cMin) + 120);
        } else {
            h.value = (float) (((r - g) * 60) / (cMax - cMin) + 240);
        }

        s.value = (cMax == 0) ? 0 : 1 - ((float) cMin / cMax);
        v.value = cMax / 255f;
    }

    private static void allocateBuffer(ValueHolder<byte[]> buffer, int length) {
        buffer.value = new byte[length];
    }

    /**
     * Each digit position in buffer counts in base 10 and each letter position in base 26.
     * Positions are filled right to left from the absolute value, then the result is reversed into
     * reading order. Filling stops when positions run out or the value reaches 0, so the result
     * can be shorter than buffer and is empty for 0. Example: buffer "A9" with value 27 gives 27 %
     * 10 = 7, then 2 gives 'C', so the result is "C7".
     */
    public static void formatNumericField(byte[] buffer, int value, ValueHolder<String> format, ValueHolder<String> result) {
        //format : %D : 数字 chr:48 ~57 %A : 大写英文 chr :65 ~ 90 %a : 小写英文 chr: 97 ~ 122
        format.value = "";
        result.value = "";
        for (int i = 0; i < buffer.length; i++) {
            char chr = (char) buffer[i];
            if (Character.isDigit(chr)) {
                format.value += 'D';
            } else if (Character.isUpperCase(chr)) {
                format.value += 'A';
            } else if (Character.isLowerCase(chr)) {
                format.value += 'a';
            } else {
                // Any other character becomes a '%' position, which emits '%' without using up any
                // of the value.
                format.value += '%';
            }
        }
        int offset = format.value.length();
        int chrVal = value;
        chrVal = Math.abs(chrVal);
        while (offset-- != 0 && chrVal != 0) {
            switch (format.value.charAt(offset)) {
                case 'A':
                    result.value += (char) (65 + (chrVal % 26));
                    chrVal /= 26;
                    break;
                case 'D':
                    result.value += chrVal % 10;
                    chrVal /= 10;
                    break;
                case 'a':
                    result.value += (char) (97 + (chrVal % 26));
                    chrVal /= 26;
                    break;
                default:
                    result.value += '%';
                    break;
            }
        }
        result.value = reverse(result.value);

    }

    public static boolean isValidValue(float value) {
        return true;
    }

    /**
     * Packs each row at one bit per pixel, with the first pixel in the top bit and 1 for
     * brightness under 0.5; each row starts a new byte. A null bitmap fails inside the try, which
     * sets width and height to 0 and returns false.
     */
    public static boolean bitmapToBytes(Bitmap bitmap, ValueHolder<Integer> width, ValueHolder<Integer> height, ValueHolder<byte[]> bytes) {
        byte val;
        float lightness;
        int index;
        try {
            PPLZUtils.allocateBuffer(bytes, PPLZUtils.bytesPerRow(bitmap.getWidth(), 1, 1) * bitmap.getHeight());

            val = 0;
            lightness = 0;
            index = 0;
        } catch (Exception e) {
            width.value = height.value = 0;

            return false;
        }

        for (int y = 0; y < bitmap.getHeight(); ++y) {
            int x;
            for (x = 0; x < bitmap.getWidth(); ++x) {
                if (x % 8 == 0) val = 0;
                ValueHolder<Float> color = new ValueHolder<Float>(lightness);
                PPLZUtils.convertColorToHsv(bitmap.getPixel(x, y), color);
                lightness = color.value;
                val = (byte) ((val << 1) | (lightness < 0.5 ? 1 : 0));
                if ((x + 1) % 8 == 0)
                    bytes.value[index++] = val;
            }

            // A partial last byte is shifted so its bits sit at the top; width 10 leaves 2 bits,
            // shifted left by 6.
            int offset = x % 8;
            if (offset != 0) {
                val = (byte) (val << (8 - offset));
                bytes.value[index++] = val;
            }
        }

        width.value = bitmap.getWidth();
        height.value = bitmap.getHeight();

        return true;
    }

    /**
     * True only for 1 to 8 characters, each a letter or digit; null, empty or longer strings give
     * false.
     */
    public static boolean isAlphanumeric(String expression) {
        boolean valid = false;
        if (expression != null && expression.length() != 0) {
            if (expression.length() <= 8) {
                valid = true;

                for (int i = 0; i < expression.length(); ++i) {
                    if (!Character.isLetterOrDigit(expression.charAt(i))) {
                        valid = false;
                        break;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * A missing or undecodable file gives a null bitmap, so bitmapToBytes sets width and height to
     * 0. The failing recycle call is then caught, and the method returns false.
     */
    public static boolean fileToBytes(String path, ValueHolder<Integer> width, ValueHolder<Integer> height, ValueHolder<byte[]> bytes) {
        boolean ret = false;
        try {
            Bitmap map = PPLZUtils.loadBitmap(new File(path));
            ret = PPLZUtils.bitmapToBytes(map, width, height, bytes);
            map.recycle();

        } catch (Exception ex) {
            ret = false;
        }

        return ret;
    }

    /**
     * Each byte becomes two uppercase hex characters, high half first, so 0xA5 gives 'A', '5'. The
     * & 0xFF stops bytes above 0x7F from giving a negative index. A null buffer is logged and
     * returns false, leaving result unchanged.
     */
    public static boolean toHexBytes(byte[] buffer, ValueHolder<byte[]> result) {
        boolean ret = false;

        try {
            byte[] bytes = new byte[buffer.length * 2];

            for (int i = 0; i < buffer.length; ++i) {
                int value = buffer[i] & 0xFF;
                bytes[i * 2] = (byte) PPLZUtils.hexDigits[value >>> 4];
                bytes[i * 2 + 1] = (byte) PPLZUtils.hexDigits[value & 0x0F];
            }
            result.value = bytes;
            ret = true;

        } catch (Exception ex) {
            Log.e("bralarex", null, ex);
        }

        return ret;
    }

    /**
     * True for a non-empty string whose characters all pass Character.isDigit; unlike
     * isAlphanumeric, there is no length limit.
     */
    public static boolean isNumeric(String expression) {
        boolean valid = false;
        if (expression != null && expression.length() != 0) {
            valid = true;

            for (int i = 0; i < expression.length(); ++i) {
                if (!Character.isDigit(expression.charAt(i))) {
                    valid = false;
                    break;
                }
            }
        }

        return valid;
    }

    public static String reverse(String s) {
        int i, length = s.length();
        String str = "";
        for (i = length; i != 0; i--) {
            str = str + s.charAt(i - 1);
        }
        return str;
    }
}
