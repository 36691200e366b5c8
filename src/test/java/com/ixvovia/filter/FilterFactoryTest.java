/*
 * Checks the filter chains FilterFactory builds for each type. chain renders a filter tree as
 * short stage names, field reads private fields by reflection up the class hierarchy, and points
 * prints a tone curve's control points channel by channel. stages and recipe each build a fresh
 * filter for a type, and the test compares the stage order, blend bitmaps, parameter values and
 * curve points.
 */
package com.ixvovia.filter;

import android.content.Context;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

import static org.junit.Assert.*;

/** The chains FilterFactory builds per filter type, and the tone curves they read from res/raw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FilterFactoryTest {
    /** A filter as its stages, e.g. "Group[NormalBlend, ToneCurve]". */
    public static String chain(GPUImageFilter f) {
        // Strips the library prefix and suffixes: GPUImageNormalBlendFilter becomes NormalBlend,
        // GPUImageToneCurveFilter becomes ToneCurve, and GPUImageFilterGroup becomes empty.
        String name = f.getClass().getSimpleName().replace("GPUImage", "").replace("FilterGroup", "").replace("BlendFilter", "Blend").replace("Filter", "");
        // An empty name can only come from the bare base class or the group, so it is named Filter
        // or Group.
        if (name.isEmpty()) name = f instanceof GPUImageFilterGroup ? "Group" : "Filter";
        if (!(f instanceof GPUImageFilterGroup)) return name;
        List<String> parts = new ArrayList<>();
        // Recurses, so nested groups print as nested brackets; List.toString supplies the brackets
        // and the commas.
        for (GPUImageFilter g : ((GPUImageFilterGroup) f).getFilters()) parts.add(chain(g));
        return name + parts.toString();
    }

    public static Object field(Object o, String name) throws Exception {
        // Walks up from the runtime class because the field may be declared in a superclass;
        // reaching Object without finding it rethrows the NoSuchFieldException.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) throw e;
            }
        }
    }

    static String points(GPUImageToneCurveFilter curve) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String channel : new String[]{"mRgbCompositeControlPoints", "mRedControlPoints", "mGreenControlPoints", "mBlueControlPoints"}) {
            // Each point prints as x,y followed by a space, and each channel ends with "| ", which
            // gives IDENTITY's form for two-point curves.
            for (PointF p : (PointF[]) field(curve, channel)) sb.append(p.x).append(',').append(p.y).append(' ');
            sb.append("| ");
        }
        return sb.toString();
    }

    /**
     * Two points, (0,0) and (1,1), on the composite and all three colour channels: a straight
     * curve that leaves tones unchanged.
     */
    static final String IDENTITY = "0.0,0.0 1.0,1.0 | 0.0,0.0 1.0,1.0 | 0.0,0.0 1.0,1.0 | 0.0,0.0 1.0,1.0 | ";

    private final Context ctx = RuntimeEnvironment.getApplication();

    private List<GPUImageFilter> stages(int type) {
        return ((GPUImageFilterGroup) new FilterFactory(ctx).createFilterByType((byte) type, 720)).getFilters();
    }

    private String recipe(int type) {
        return chain(new FilterFactory(ctx).createFilterByType((byte) type, 720));
    }

    @Test
    public void recipesHaveTheirStagesWithTheRawCurve() throws Exception {
        // Latte: focus overlay, saturation -35 %, gamma for -5, curve latte.
        List<GPUImageFilter> latte = stages(10);
        assertEquals("Group[NormalBlend, Saturation, Gamma, ToneCurve]", recipe(10));
        assertNotNull(((GPUImageTwoInputFilter) latte.get(0)).getBitmap());
        // Saturation -35 % is held as 1 - 0.35 = 0.65.
        assertEquals(0.65f, (Float) field(latte.get(1), "mSaturation"), 1e-6);
        // The -5 gamma setting appears as 1.05.
        assertEquals(1.05f, (Float) field(latte.get(2), "mGamma"), 1e-6);
        assertEquals(IDENTITY, points((GPUImageToneCurveFilter) latte.get(3)));
        // Dark: grey, contrast +10 %.
        List<GPUImageFilter> dark = stages(16);
        assertEquals("Group[NormalBlend, Saturation, Contrast, ToneCurve]", recipe(16));
        // Saturation 0 removes all colour, giving Dark its grey, and contrast +10 % is held as
        // 1.1.
        assertEquals(0f, (Float) field(dark.get(1), "mSaturation"), 0);
        assertEquals(1.1f, (Float) field(dark.get(2), "mContrast"), 1e-6);
        // Memo: the light leak is screened over the curve; Natural screens it before.
        assertEquals("Group[Saturation, ToneCurve, ScreenBlend]", recipe(17));
        assertNotNull(((GPUImageTwoInputFilter) stages(5).get(1)).getBitmap());
        assertEquals("Group[Saturation, ScreenBlend, ToneCurve]", recipe(5));
        // Every type on the strip (1..20) has its recipe with a tone curve.
        for (int type = 1; type <= 20; type++) assertTrue(type + "", recipe(type).contains("ToneCurve"));
    }
}
