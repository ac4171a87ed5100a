// Stand-in for jp.wasabeef:glide-transformations for Glide 3 (not served by any registry): blurs
// the bitmap with a box blur of the given radius, run across then down.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class BlurTransformation implements Transformation<Bitmap> {
    private final BitmapPool pool;
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        pool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The library blurs with RenderScript where the platform has it and falls back to a stack
        // blur, so the same radius looks somewhat different here.
        pixels = blur(blur(pixels, w, h, 1, w), w, h, w, 1);
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (out == null) out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return BitmapResource.obtain(out, pool);
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: step is the
     * distance between neighbours (1 across a row, w down a column), line the distance between
     * lines. Edge pixels repeat beyond the border.
     */
    private int[] blur(int[] in, int w, int h, int step, int line) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h, r = Math.min(radius, length);
        for (int l = 0; l < lines; l++) {
            int base = l * line;
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) add(sum, in[base + clamp(i, length) * step], 1);
            for (int i = 0; i < length; i++) {
                int n = 2 * r + 1;
                out[base + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                add(sum, in[base + clamp(i + r + 1, length) * step], 1);
                add(sum, in[base + clamp(i - r, length) * step], -1);
            }
        }
        return out;
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(i, length - 1));
    }

    private static void add(long[] sum, int argb, int sign) {
        for (int c = 0; c < 4; c++) sum[c] += sign * ((argb >>> (24 - 8 * c)) & 0xff);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
