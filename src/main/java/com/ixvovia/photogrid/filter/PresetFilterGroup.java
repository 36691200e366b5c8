package com.ixvovia.photogrid.filter;

import android.content.Context;

import com.ixvovia.photogrid.FilterAssets;
import com.ixvovia.photogrid.FilterRes;
import com.ixvovia.photogrid.helper.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.af;
import jp.co.cyberagent.android.gpuimage.ag;
import jp.co.cyberagent.android.gpuimage.j;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.r;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.w;

/**
 * Preset chains keyed by filterType. Each call builds new filter objects, opens resources and
 * decodes bitmaps again; nothing is cached between calls.
 */
public class PresetFilterGroup extends jp.co.cyberagent.android.gpuimage.a.a_2 {
    public PresetFilterGroup(Context context) {
        super(context);
    }

    // Builds the filter chain for the given preset id; unknown ids give an empty group.
    @Override
    public m a(byte type, int width, int height) {
        // The list order is the order handed to r. Reordering entries changes what r receives.
        List<m> mergedFilters = new ArrayList<>();
        ae vibranceFilter;
        af saturationFilter;
        s contrastFilter;
        w gaussianFilter;
        ag glfilter;
        j highlightFilter;
        // The shorter side sizes the decoded assets. For 1080x1920, size = 1080 and size * size =
        // 1166400.
        int size = Math.min(width, height);
        switch (type) {
            // Id 0 yields a single default m, not an empty list.
            case 0:
                mergedFilters.add(new m());
                break;
            case 2:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.story));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 5:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.natural));
                saturationFilter = new af();
                saturationFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.light, size, size * size));
                mergedFilters.add(new ae(c(10)));
                mergedFilters.add(saturationFilter);
                mergedFilters.add(glfilter);
                break;
            case 6:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.dew));
                vibranceFilter = new ae(c(20));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 7:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.grape));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 8:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.vintage));
                vibranceFilter = new ae(c(30));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 9:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.lomo));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 10:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.latte));
                contrastFilter = new s(d(-5));
                vibranceFilter = new ae(c(-35));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 11:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.harvest));
                contrastFilter = new s(d(-3));
                mergedFilters.add(new ae(c(20)));
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 12:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.warm));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(glfilter);
                break;
            case 14:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.circus));
                contrastFilter = new s(d(-5));
                vibranceFilter = new ae(c(20));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 15:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.time));
                contrastFilter = new s(d(-5));
                mergedFilters.add(new ae(c(20)));
                mergedFilters.add(contrastFilter);
                mergedFilters.add(glfilter);
                break;
            case 16:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.dark));
                highlightFilter = new j(b(10));
                vibranceFilter = new ae(c(-100));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(highlightFilter);
                mergedFilters.add(glfilter);
                break;
            // Here the ag entry precedes the af entry, unlike presets where ag is last. Keep this
            // order when editing.
            case 17:
                saturationFilter = new af();
                saturationFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.light, size, size * size));
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.memo));
                mergedFilters.add(new ae(c(-100)));
                mergedFilters.add(glfilter);
                mergedFilters.add(saturationFilter);
                break;
            case 18:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.antique));
                vibranceFilter = new ae(c(-100));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 20:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.cocoa));
                vibranceFilter = new ae(c(-100));
                gaussianFilter = new w();
                gaussianFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.focus, size, size * size));
                mergedFilters.add(gaussianFilter);
                mergedFilters.add(vibranceFilter);
                mergedFilters.add(glfilter);
                break;
            case 21:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.bright));
                af brightFilter = new af();
                brightFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.light, size, size * size));
                mergedFilters.add(brightFilter);
                mergedFilters.add(glfilter);
                break;
            // The ag entry sits between af and ae. The position of each entry matters, not just
            // which entries appear.
            case 22:
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.gold));
                saturationFilter = new af();
                saturationFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.light, size, size * size));
                vibranceFilter = new ae(c(-20));
                mergedFilters.add(saturationFilter);
                mergedFilters.add(glfilter);
                mergedFilters.add(vibranceFilter);
                break;
            case 23:
                ae pinkVibranceFilter = new ae(c(10));
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.pink));
                mergedFilters.add(pinkVibranceFilter);
                mergedFilters.add(glfilter);
                break;
            // Four entries with ag second. The order af, ag, s, ae must be kept.
            case 24:
                saturationFilter = new af();
                saturationFilter.a(BitmapUtils.decodeResource(a.getResources(), FilterAssets.light, size, size * size));
                glfilter = new ag();
                glfilter.a(a.getResources().openRawResource(FilterRes.ginkgo));
                contrastFilter = new s(d(-5));
                vibranceFilter = new ae(c(10));
                mergedFilters.add(saturationFilter);
                mergedFilters.add(glfilter);
                mergedFilters.add(contrastFilter);
                mergedFilters.add(vibranceFilter);
                break;
            // Ids 1, 3, 4, 13, 19, negative ids and ids above 24 land here and give r an empty
            // list.
            default:
                break;
        }
        return new r(mergedFilters);
    }
}
