/*
 * Turns a preset id and an image size into a GPUImageFilterGroup. Each preset builds an ordered
 * list from a tone curve read from a raw resource and, in some presets, a normal or screen blend
 * with an overlay bitmap decoded for the image's shorter side. Saturation, gamma, contrast or
 * colour-matrix stages are added, with amounts from the inherited saturation, gamma and contrast
 * helpers. ISGPUFilter reaches this class for any non-zero variant and passes its filterType with
 * the bitmap's width and height.
 */
package com.ixvovia.photogrid.filter;

import android.content.Context;

import com.ixvovia.filter.FilterBuilder;
import com.ixvovia.photogrid.FilterAssets;
import com.ixvovia.photogrid.FilterRes;
import com.ixvovia.photogrid.helper.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class PresetFilterGroup extends FilterBuilder {
    /**
     * createFilter reads resources through the context field inherited from FilterBuilder.
     */
    public PresetFilterGroup(Context context) {
        super(context);
    }

    // Builds the filter chain for the given preset id; unknown ids give an empty group.
    @Override
    public GPUImageFilter createFilter(byte type, int width, int height) {
        // The list order is the order handed to the group. Reordering entries changes what it receives.
        List<GPUImageFilter> mergedFilters = new ArrayList<>();
        // Locals shared across cases; each case assigns the ones it needs before adding them.
        GPUImageSaturationFilter saturationFilter;
        GPUImageScreenBlendFilter lightBlendFilter;
        GPUImageGammaFilter gammaFilter;
        GPUImageNormalBlendFilter focusBlendFilter;
        GPUImageToneCurveFilter toneCurveFilter;
        GPUImageContrastFilter contrastFilter;
        // Overlays are decoded from the shorter side, so 1080x720 gives size 720 and size*size
        // 518400. The product is int arithmetic and wraps past Integer.MAX_VALUE once size exceeds
        // 46340.
        int size = Math.min(width, height);
        // The switch is on a byte, so values from -128 to 127 can arrive, and only 0 to 24 have
        // cases.
        switch (type) {
            // Id 0 yields a single default GPUImageFilter, not an empty list.
            case 0:
                mergedFilters.add(new GPUImageFilter());
                break;
            // Saturation is lowered with saturation(-30) before the white curve, with no overlay.
            case 1:
                toneCurveFilter = new GPUImageToneCurveFilter();
                // openRawResource throws Resources.NotFoundException for an id that is not
                // present, so a missing curve fails the whole build.
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.white));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(-30)));
                // The saturation stage is added first, so the curve works on the already
                // desaturated colour.
                mergedFilters.add(toneCurveFilter);
                break;
            // The focus overlay is blended normally first, then the story curve; presets 7, 9, 12
            // and 13 repeat this two-stage shape with other curves.
            case 2:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.story));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                // A fresh overlay bitmap is decoded on each call for every preset that uses one.
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // 3x3 channel mixer, one row per output channel, padded to the 4x4 colour matrix.
            case 3:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.morning));
                // The same focus overlay also serves presets 2, 4, 6 to 10, 12 to 14, 16, 18 and
                // 20, and it is always their first stage.
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                // Intensity 1.0 applies the matrix in full. The zeros in the fourth row and
                // column, with 1.0 in the corner, leave alpha unchanged.
                mergedFilters.add(new GPUImageColorMatrixFilter(1.0F, new float[] { 1.29F, -0.07F, -0.17F, 0, 0.02F, 1.11F, 0.03F, 0, -0.17F, 0.31F, 1.07F, 0, 0, 0, 0, 1.0F }));
                mergedFilters.add(toneCurveFilter);
                break;
            case 4:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.vitality));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                // Same layout as preset 3. The strongest mixing sits in the first row (1.4 and
                // -0.44), while the other diagonal entries stay at 1.0 and 1.05.
                mergedFilters.add(new GPUImageColorMatrixFilter(1.0F, new float[] { 1.4F, 0.08F, -0.44F, 0, 0.0F, 1.0F, 0.08F, 0, 0.0F, 0.0F, 1.05F, 0, 0, 0, 0, 1.0F }));
                mergedFilters.add(toneCurveFilter);
                break;
            // Saturation is raised, then comes a screen blend with the light overlay, then the
            // natural curve.
            case 5:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.natural));
                lightBlendFilter = new GPUImageScreenBlendFilter();
                // The light overlay always goes through a screen blend; presets 17, 21, 22 and 24
                // use the same asset.
                lightBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(10)));
                mergedFilters.add(lightBlendFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // The saturation stage is created before the blend but added after it; the add order,
            // not the creation order, sets each position.
            case 6:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.dew));
                // saturation(20) recurs in presets 11, 14 and 15.
                saturationFilter = new GPUImageSaturationFilter(saturation(20));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            case 7:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.grape));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Same shape as preset 6, with saturation(30) and the vintage curve.
            case 8:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.vintage));
                saturationFilter = new GPUImageSaturationFilter(saturation(30));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            case 9:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.lomo));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Four stages: focus blend, saturation(-35), gamma(-5), then the latte curve.
            case 10:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.latte));
                // gamma(-5) is also used by presets 14, 15 and 24, while preset 11 uses gamma(-3).
                gammaFilter = new GPUImageGammaFilter(gamma(-5));
                saturationFilter = new GPUImageSaturationFilter(saturation(-35));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(gammaFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // No overlay here, only saturation(20), gamma(-3) and the harvest curve.
            case 11:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.harvest));
                gammaFilter = new GPUImageGammaFilter(gamma(-3));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(20)));
                mergedFilters.add(gammaFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            case 12:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.warm));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            case 13:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.romance));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Same four-stage order as preset 10, but with saturation(20) and the circus curve.
            case 14:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.circus));
                gammaFilter = new GPUImageGammaFilter(gamma(-5));
                saturationFilter = new GPUImageSaturationFilter(saturation(20));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(gammaFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Like preset 11, except for gamma(-5) and the time curve.
            case 15:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.time));
                gammaFilter = new GPUImageGammaFilter(gamma(-5));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(20)));
                mergedFilters.add(gammaFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // The only preset with a contrast stage, placed after saturation(-100) and before the
            // dark curve.
            case 16:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.dark));
                contrastFilter = new GPUImageContrastFilter(contrast(10));
                // saturation(-100) also appears in presets 17, 18 and 20, and it is the lowest
                // amount any preset uses.
                saturationFilter = new GPUImageSaturationFilter(saturation(-100));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Here the tone curve precedes the screen blend, unlike presets where the curve is last. Keep this
            // order when editing.
            case 17:
                lightBlendFilter = new GPUImageScreenBlendFilter();
                lightBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.memo));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(-100)));
                mergedFilters.add(toneCurveFilter);
                mergedFilters.add(lightBlendFilter);
                break;
            // Focus blend, saturation(-100), then the antique curve; preset 20 repeats this with
            // the cocoa curve.
            case 18:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.antique));
                saturationFilter = new GPUImageSaturationFilter(saturation(-100));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Same two stages as preset 1, with the purple curve.
            case 19:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.purple));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(-30)));
                mergedFilters.add(toneCurveFilter);
                break;
            case 20:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.cocoa));
                saturationFilter = new GPUImageSaturationFilter(saturation(-100));
                focusBlendFilter = new GPUImageNormalBlendFilter();
                focusBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(focusBlendFilter);
                mergedFilters.add(saturationFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Screen blend with the light overlay, then the bright curve, with no saturation
            // stage.
            case 21:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.bright));
                // A variable declared in a case belongs to the whole switch block, so this name
                // cannot be declared again in a later case.
                GPUImageScreenBlendFilter brightFilter = new GPUImageScreenBlendFilter();
                brightFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                mergedFilters.add(brightFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // The tone curve sits between the screen blend and saturation. The position of each entry matters, not just
            // which entries appear.
            case 22:
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.gold));
                lightBlendFilter = new GPUImageScreenBlendFilter();
                lightBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                // saturation(-20) is added after the gold curve, so it acts on the curve's output.
                saturationFilter = new GPUImageSaturationFilter(saturation(-20));
                mergedFilters.add(lightBlendFilter);
                mergedFilters.add(toneCurveFilter);
                mergedFilters.add(saturationFilter);
                break;
            case 23:
                // Saturation is created and added before the pink curve; like brightFilter, this
                // local stays in scope for the rest of the switch.
                GPUImageSaturationFilter pinkSaturationFilter = new GPUImageSaturationFilter(saturation(10));
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.pink));
                mergedFilters.add(pinkSaturationFilter);
                mergedFilters.add(toneCurveFilter);
                break;
            // Four entries with the tone curve second. The order screen, curve, gamma, saturation must be kept.
            case 24:
                lightBlendFilter = new GPUImageScreenBlendFilter();
                lightBlendFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                toneCurveFilter = new GPUImageToneCurveFilter();
                toneCurveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.ginkgo));
                gammaFilter = new GPUImageGammaFilter(gamma(-5));
                saturationFilter = new GPUImageSaturationFilter(saturation(10));
                mergedFilters.add(lightBlendFilter);
                mergedFilters.add(toneCurveFilter);
                mergedFilters.add(gammaFilter);
                mergedFilters.add(saturationFilter);
                break;
            // Negative ids and ids above 24 land here and give the group an empty
            // list.
            default:
                break;
        }
        // A new group is built on every call, so curves and overlays are loaded again each time
        // createFilter runs.
        return new GPUImageFilterGroup(mergedFilters);
    }
}
