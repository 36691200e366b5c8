// Stand-in for the native stack blur library: the same blur in plain Java.
package com.beautycamera.stackblur;

import android.graphics.Bitmap;

public class StackBlurProcessor {
    private final Bitmap source;

    public StackBlurProcessor(Bitmap source) {
        this.source = source;
    }

    /** Returns a new blurred bitmap: a triangle-weighted blur of the given radius, across then down. */
    public Bitmap blur(int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h], temp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            for (int y = 0; y < h; y++) {
                blurLine(pixels, temp, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                blurLine(temp, pixels, x, w, h, radius);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Weight r+1-|d| for the pixel at offset d, edges repeated. The sum moves along the line with
     * its left half (offsets -r..0) leaving and its right half (offsets 1..r+1) entering.
     */
    private static void blurLine(int[] in, int[] out, int start, int step, int n, int r) {
        int div = (r + 1) * (r + 1);
        for (int i = 0; i < n; i++) {
            out[start + i * step] = 0;
        }
        for (int shift = 0; shift < 32; shift += 8) {
            int sum = 0, left = 0, right = 0;
            for (int d = -r; d <= r + 1; d++) {
                int v = channel(in, start, step, n, d, shift);
                if (d <= r) {
                    sum += (r + 1 - Math.abs(d)) * v;
                }
                if (d <= 0) {
                    left += v;
                } else {
                    right += v;
                }
            }
            for (int x = 0; x < n; x++) {
                out[start + x * step] |= (sum / div) << shift;
                sum += right - left;
                left += channel(in, start, step, n, x + 1, shift) - channel(in, start, step, n, x - r, shift);
                right += channel(in, start, step, n, x + r + 2, shift) - channel(in, start, step, n, x + 1, shift);
            }
        }
    }

    private static int channel(int[] pixels, int start, int step, int n, int i, int shift) {
        return (pixels[start + Math.max(0, Math.min(n - 1, i)) * step] >>> shift) & 0xff;
    }
}
