package com.ixvovia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.ixvovia.filters.ParameterizedFilterGroup;
import com.ixvovia.filters.ScreenBlendFilter;
import com.ixvovia.photogrid.filter.PresetFilterGroup;
import com.ixvovia.photogrid.helper.BitmapUtils;

import torsavia.photoeditor.selfiecamera.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * Builds filter chains from a numeric type. Types 0 to 20 follow the same order as the thumbnail
 * list in getFilterItems, so adding or moving a type means changing PresetFilterGroup, that list
 * and the name and color arrays together.
 */
public class FilterFactory extends FilterBuilder
{
  public FilterFactory(Context context)
  {
    super(context);
  }

  private GPUImageFilter createSaturationFilter(float percent)
  {
    return new GPUImageSaturationFilter(saturation(percent));
  }

  private GPUImageFilter createExposureFilter(float exposure)
  {
	    GPUImageExposureFilter exposureFilter;
    ScreenBlendFilter screenBlendFilter;
    // Splits by sign. Zero and every negative value go to the exposure filter. Only values of at
    // least 1e-8 become a screen blend, with the value used as opacity.
    if (exposure < 1.0E-008F)
    {
    	exposureFilter = new GPUImageExposureFilter();
      	exposureFilter.setExposure(exposure);
    	return exposureFilter;
    }
    else
    {
      screenBlendFilter = new ScreenBlendFilter();
      screenBlendFilter.setOpacity(exposure);
    	return screenBlendFilter;
    }
  }

  private GPUImageFilter createVignetteFilter(float opacity, int size)
  {
    GPUImageMultiplyBlendFilter vignetteFilter = new GPUImageMultiplyBlendFilter();
    // The last argument is the square of size: 1080 gives 1166400. The int product wraps once
    // size passes 46340.
    Bitmap darkCorner = BitmapUtils.decodeResource(this.context.getResources(), R.drawable.dark_corner, size, size * size);
    // Maps opacity from 0..1 onto 0..255: 1.0 gives 255, and 0.5 gives 127 after truncation.
    Bitmap fadedCorner = BitmapUtils.setAlpha(darkCorner, (int)(255.0F * opacity));
    // darkCorner is not used after this call. Only fadedCorner reaches the filter.
    BitmapUtils.recycle(darkCorner);
    vignetteFilter.setBitmap(fadedCorner);
    return vignetteFilter;
  }

  /**
   * Wraps the single filter for type in a group, so createFilter can set strength on it.
   */
  public ParameterizedFilterGroup createGroupedFilter(byte type, int size)
  {
    ParameterizedFilterGroup group = new ParameterizedFilterGroup();
    group.setFirstFilter(createFilterByType(type, size));
    return group;
  }

  /**
   * Any type outside 0..20 gets the same plain filter as type 0, the original. Types 1..20 are the
   * recipes of PresetFilterGroup. No exception is thrown.
   */
  public GPUImageFilter createFilterByType(byte type, int size)
  {
    if (type < 1 || type > 20)
      return new GPUImageFilter();
    return new PresetFilterGroup(this.context).createFilter(type, size, size);
  }

  /**
   * Builds a new list on every call. Arrays.asList gives a fixed-size list, so add and remove
   * throw UnsupportedOperationException.
   */
  public List<String> getFilterNames()
  {
    return Arrays.asList(this.context.getResources().getStringArray(R.array.filter_names));
  }

  public List<FilterItem> getFilterItems()
  {
    String[] names = this.context.getResources().getStringArray(R.array.filter_names);
    // Position i must be the thumbnail for type i in createFilterByType. There are 21 entries, so
    // a filter_names array longer than 21 throws ArrayIndexOutOfBoundsException in the loop below.
    int[] thumbnails = { R.drawable.thumbnail_orignal, R.drawable.thumbnail_bright, R.drawable.thumbnail_story, R.drawable.thumbnail_morning, R.drawable.thumbnail_vitality, R.drawable.thumbnail_natural, R.drawable.thumbnail_dew, R.drawable.thumbnail_grape, R.drawable.thumbnail_vintage, R.drawable.thumbnail_lomo, R.drawable.thumbnail_latte, R.drawable.thumbnail_harvest, R.drawable.thumbnail_warm, R.drawable.thumbnail_rmance, R.drawable.thumbnail_circus, R.drawable.thumbnail_time, R.drawable.thumbnail_dark, R.drawable.thumbnail_memo, R.drawable.thumbnail_antique, R.drawable.thumbnail_purple, R.drawable.thumbnail_cocoa };
    // Needs at least as many entries as filter_names. Each entry must be a form Color.parseColor
    // accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
    String[] colors = this.context.getResources().getStringArray(R.array.filter_colors);
    List<FilterItem> items = new ArrayList<FilterItem>(names.length);
    for (int i = 0; i < names.length; i++)
    {
      FilterItem item = new FilterItem();
      item.setThumbnail(thumbnails[i]);
      item.setName(names[i]);
      item.setIndex(i);
      item.setColor(Color.parseColor(colors[i]));
      items.add(item);
    }
    return items;
  }

  /**
   * Returns null for a negative or too-large position instead of throwing. Reads the resource
   * array again on every call.
   */
  public String getFilterName(int position)
  {
    List<String> names = getFilterNames();
    return (position >= 0) && (position < names.size()) ? names.get(position) : null;
  }

  /**
   * Builds the chain in a fixed order: exposure, size-based saturation, vignette, then the type
   * filter last. The shorter of width and height sizes the vignette and the type filter.
   */
  @Override
  public GPUImageFilter createFilter(byte type, int width, int height)
  {
    int size = Math.min(width, height);
    List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    // Exposure counts as set only if it is non-zero after half-up rounding to four decimals.
    // 0.00004 rounds to zero and is skipped; 0.00005 rounds to 0.0001 and is added. A NaN or
    // infinite exposure makes BigDecimal throw NumberFormatException.
    if (DecimalCompare.compareScaled(exposure, 0.0F, 4) != 0)
    {
      Log.d("Filter", "exposure:" + exposure);
      filters.add(createExposureFilter(exposure));
    }
    if (sizeSaturation)
      filters.add(createSaturationFilter(1.0F * Math.min(width, height) / 1440.0F));
    if (vignette)
      filters.add(createVignetteFilter(1.0F, size));

    // Keeps the group from being empty. With no other stage, type 0 still adds its plain filter.
    // When any other stage is present, type 0 adds nothing.
    if ((filters.size() == 0) || (type != 0))
    {
      ParameterizedFilterGroup group = createGroupedFilter(type, size);
      group.setStrength(strength);
      filters.add(group);
    }
    return new GPUImageFilterGroup(filters);
  }
}
