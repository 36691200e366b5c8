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

/**
 * Preset chains keyed by filterType. Each call builds new filter objects, opens resources and
 * decodes bitmaps again; nothing is cached between calls.
 */
public class PresetFilterGroup extends FilterBuilder {
    public PresetFilterGroup(Context context) {
        super(context);
    }

    // Builds the filter chain for the given preset id; unknown ids give an empty group.
    @Override
    public GPUImageFilter createFilter(byte type, int width, int height) {
        // The list order is the order handed to the group. Reordering entries changes what it receives.
        List<GPUImageFilter> mergedFilters = new ArrayList<>();
        GPUImageSaturationFilter vibranceFilter;
        GPUImageScreenBlendFilter saturationFilter;
        GPUImageGammaFilter contrastFilter;
        GPUImageNormalBlendFilter gaussianFilter;
        GPUImageToneCurveFilter glfilter;
        GPUImageContrastFilter highlightFilter;
        // The shorter side sizes the decoded assets. For 1080x1920, size = 1080 and size * size =
        // 1166400.
        int size = Math.min(width, height);
        switch (type) {
            // Id 0 yields a single default GPUImageFilter, not an empty list.
            case 0:
                mergedFilters.add(new GPUImageFilter());
                break;
            case 1:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.white));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(-30)));
                mergedFilters.add(glfilter);
                break;
            case 2:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.story));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            // 3x3 channel mixer, one row per output channel, padded to the 4x4 colour matrix.
            case 3:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.morning));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(new GPUImageColorMatrixFilter(1.0F, new float[] { 1.29F, -0.07F, -0.17F, 0, 0.02F, 1.11F, 0.03F, 0, -0.17F, 0.31F, 1.07F, 0, 0, 0, 0, 1.0F }));
                mergedFilters.add(glfilter);
                break;
            case 4:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.vitality));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(new GPUImageColorMatrixFilter(1.0F, new float[] { 1.4F, 0.08F, -0.44F, 0, 0.0F, 1.0F, 0.08F, 0, 0.0F, 0.0F, 1.05F, 0, 0, 0, 0, 1.0F }));
                mergedFilters.add(glfilter);
                break;
            case 5:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.natural));
                saturationFilter = new GPUImageScreenBlendFilter();
                saturationFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(10)));
                mergedFilters.add(saturationFilter);
                mergedFilters.add(glfilter);
                break;
            case 6:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.dew));
                vibranceFilter = new GPUImageSaturationFilter(saturation(20));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 7:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.grape));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 8:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.vintage));
                vibranceFilter = new GPUImageSaturationFilter(saturation(30));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 9:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.lomo));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 10:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.latte));
                contrastFilter = new GPUImageGammaFilter(gamma(-5));
                vibranceFilter = new GPUImageSaturationFilter(saturation(-35));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 11:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.harvest));
                contrastFilter = new GPUImageGammaFilter(gamma(-3));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(20)));
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 12:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.warm));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 13:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.romance));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 14:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.circus));
                contrastFilter = new GPUImageGammaFilter(gamma(-5));
                vibranceFilter = new GPUImageSaturationFilter(saturation(20));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 15:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.time));
                contrastFilter = new GPUImageGammaFilter(gamma(-5));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(20)));
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 16:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.dark));
                highlightFilter = new GPUImageContrastFilter(contrast(10));
                vibranceFilter = new GPUImageSaturationFilter(saturation(-100));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(highlightFilter);
                mergedFilters.add(glfilter);
                break;
            // Here the tone curve precedes the screen blend, unlike presets where the curve is last. Keep this
            // order when editing.
            case 17:
                saturationFilter = new GPUImageScreenBlendFilter();
                saturationFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.memo));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(-100)));
                mergedFilters.add(glfilter);
                mergedFilters.add(saturationFilter);
                break;
            case 18:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.antique));
                vibranceFilter = new GPUImageSaturationFilter(saturation(-100));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 19:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.purple));
                mergedFilters.add(new GPUImageSaturationFilter(saturation(-30)));
                mergedFilters.add(glfilter);
                break;
            case 20:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.cocoa));
                vibranceFilter = new GPUImageSaturationFilter(saturation(-100));
                gaussianFilter = new GPUImageNormalBlendFilter();
                gaussianFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 21:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.bright));
                GPUImageScreenBlendFilter brightFilter = new GPUImageScreenBlendFilter();
                brightFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                mergedFilters.add(brightFilter);
                mergedFilters.add(glfilter);
                break;
            // The tone curve sits between the screen blend and saturation. The position of each entry matters, not just
            // which entries appear.
            case 22:
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.gold));
                saturationFilter = new GPUImageScreenBlendFilter();
                saturationFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                vibranceFilter = new GPUImageSaturationFilter(saturation(-20));
                mergedFilters.add(saturationFilter);
                mergedFilters.add(glfilter);
                mergedFilters.add(vibranceFilter);
                break;
            case 23:
                GPUImageSaturationFilter pinkVibranceFilter = new GPUImageSaturationFilter(saturation(10));
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.pink));
                mergedFilters.add(pinkVibranceFilter);
                mergedFilters.add(glfilter);
                break;
            // Four entries with the tone curve second. The order screen, curve, gamma, saturation must be kept.
            case 24:
                saturationFilter = new GPUImageScreenBlendFilter();
                saturationFilter.setBitmap(BitmapUtils.decodeResource(context.getResources(), FilterAssets.light, size, size * size));
                glfilter = new GPUImageToneCurveFilter();
                glfilter.setFromCurveFileInputStream(context.getResources().openRawResource(FilterRes.ginkgo));
                contrastFilter = new GPUImageGammaFilter(gamma(-5));
                vibranceFilter = new GPUImageSaturationFilter(saturation(10));
                mergedFilters.add(saturationFilter);
                mergedFilters.add(glfilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(vibranceFilter);
                break;
            // Negative ids and ids above 24 land here and give the group an empty
            // list.
            default:
                break;
        }
        return new GPUImageFilterGroup(mergedFilters);
    }
}
