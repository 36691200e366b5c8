// Stand-in for GPUImage's native YUV converter: NV21 to RGBA bytes in plain Java.
package jp.co.cyberagent.android.gpuimage;

public class YuvConverter {
    /** Writes w*h pixels as R,G,B,A bytes (A = 255) into rgba. */
    public static void YUVtoRGBA(byte[] nv21, int w, int h, byte[] rgba) {
        int frameSize = w * h;
        for (int y = 0, p = 0; y < h; y++) {
            int uvRow = frameSize + (y >> 1) * w;
            for (int x = 0; x < w; x++, p++) {
                int yy = Math.max(0, (nv21[p] & 0xff) - 16) * 1192;
                int uv = uvRow + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int o = p * 4;
                rgba[o] = clamp(yy + 1634 * v);
                rgba[o + 1] = clamp(yy - 833 * v - 400 * u);
                rgba[o + 2] = clamp(yy + 2066 * u);
                rgba[o + 3] = (byte) 0xff;
            }
        }
    }

    private static byte clamp(int value) {
        return (byte) (Math.max(0, Math.min(262143, value)) >> 10);
    }
}
