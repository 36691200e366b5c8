package com.ixvovia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.ixvovia.filters.AntiqueFilter;
import com.ixvovia.filters.BrightnessFilter;
import com.ixvovia.filters.CircusFilter;
import com.ixvovia.filters.CocoaFilter;
import com.ixvovia.filters.DarkFilter;
import com.ixvovia.filters.DewFilter;
import com.ixvovia.filters.FilterArrayIds;
import com.ixvovia.filters.FilterGroup;
import com.ixvovia.filters.GrapeFilter;
import com.ixvovia.filters.HarvestFilter;
import com.ixvovia.filters.LatteFilter;
import com.ixvovia.filters.LomoFilter;
import com.ixvovia.filters.MemoFilter;
import com.ixvovia.filters.MorningFilter;
import com.ixvovia.filters.NaturalFilter;
import com.ixvovia.filters.ParameterizedFilterGroup;
import com.ixvovia.filters.PurpleFilter;
import com.ixvovia.filters.RomanceFilter;
import com.ixvovia.filters.ScreenBlendFilter;
import com.ixvovia.filters.StoryFilter;
import com.ixvovia.filters.ThumbnailIds;
import com.ixvovia.filters.TimeFilter;
import com.ixvovia.filters.VintageFilter;
import com.ixvovia.filters.VitalityFilter;
import com.ixvovia.filters.WarmFilter;
import com.ixvovia.filters.WhiteFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.v;

/**
 * Builds filter chains from a numeric type. Types 0 to 20 follow the same order as the thumbnail
 * list in getFilterItems, so adding or moving a type means changing the switch, that list and the
 * name and color arrays together.
 */
public class FilterFactory extends jp.co.cyberagent.android.gpuimage.a.a_2
{
  public FilterFactory(Context paramContext)
  {
    super(paramContext);
  }

  private m createBrightnessFilter(float paramFloat)
  {
    return new BrightnessFilter(paramFloat);
  }

  private m createExposureFilter(float paramFloat)
  {
	    l localCameraFilterExposure;
    ScreenBlendFilter localScreenBlendFilter;
    // Splits by sign. Zero and every negative value go to l. Only values of at least 1e-8 become a
    // screen blend, with the value used as opacity. The callers below pass -7, -5 and -3, so they
    // all take the l branch.
    if (paramFloat < 1.0E-008F)
    {
    	localCameraFilterExposure = new l();
      	localCameraFilterExposure.a(paramFloat);
    	return localCameraFilterExposure;
    }
    else
    {
      localScreenBlendFilter = new ScreenBlendFilter();
      localScreenBlendFilter.setOpacity(paramFloat);
    	return localScreenBlendFilter;
    }
  }

  private m createVignetteFilter(float paramFloat, int paramInt)
  {
    v localCameraFilterVignette = new v();
    // The last argument is the square of paramInt: 1080 gives 1166400. The int product wraps once
    // paramInt passes 46340.
    Bitmap localBitmap1 = ShapeItem.a(this.a, ThumbnailIds.dark_corner, paramInt, paramInt * paramInt);
    // Maps paramFloat from 0..1 onto 0..255: 1.0 gives 255, and 0.5 gives 127 after truncation.
    Bitmap localBitmap2 = ShapeItem.a(localBitmap1, (int)(255.0F * paramFloat));
    // localBitmap1 is not used after this call. Only localBitmap2 reaches the filter.
    ShapeItem.a(localBitmap1);
    localCameraFilterVignette.a(localBitmap2);
    return localCameraFilterVignette;
  }

  /**
   * Wraps the single filter for paramByte in a group, so a() can set strength on it.
   */
  public ParameterizedFilterGroup createGroupedFilter(byte paramByte, int paramInt)
  {
    ParameterizedFilterGroup localParameterizedFilterGroup = new ParameterizedFilterGroup();
    localParameterizedFilterGroup.setFirstFilter(createFilterByType(paramByte, paramInt));
    return localParameterizedFilterGroup;
  }

  /**
   * Any type outside 0..20 falls to default and gets the same plain m as type 0. No exception is
   * thrown.
   */
  public m createFilterByType(byte paramByte, int mInputWidth)
  {
    switch (paramByte)
    {
    default:
      return new m();

    case 0:
      return new m();
    case 1:
      return new WhiteFilter(this.a, createBrightnessFilter(-30.0F));
    case 2:
      return new StoryFilter(this.a, mInputWidth);
    case 3:
      return new MorningFilter(this.a, mInputWidth, new float[] { 1.29F, -0.07F, -0.17F, 0.02F, 1.11F, 0.03F, -0.17F, 0.31F, 1.07F });
    case 4:
      return new VitalityFilter(this.a, mInputWidth, new float[] { 1.4F, 0.08F, -0.44F, 0.0F, 1.0F, 0.08F, 0.0F, 0.0F, 1.05F });
    case 5:
      return new NaturalFilter(this.a, mInputWidth, createBrightnessFilter(10.0F));
    case 6:
      return new DewFilter(this.a, mInputWidth, createBrightnessFilter(20.0F));
    case 7:
      return new GrapeFilter(this.a, mInputWidth);
    case 8:
      return new VintageFilter(this.a, mInputWidth, createBrightnessFilter(30.0F));
    case 9:
      return new LomoFilter(this.a, mInputWidth);
    case 10:
      return new LatteFilter(this.a, mInputWidth, createExposureFilter(-7.0F), createBrightnessFilter(-35.0F));
    case 11:
      return new HarvestFilter(this.a, createExposureFilter(-3.0F), createBrightnessFilter(20.0F));
    case 12:
      return new WarmFilter(this.a, mInputWidth);
    case 13:
      return new RomanceFilter(this.a, mInputWidth);
    case 14:
      return new CircusFilter(this.a, mInputWidth, createExposureFilter(-5.0F), createBrightnessFilter(20.0F));
    case 15:
      return new TimeFilter(this.a, createExposureFilter(-5.0F), createBrightnessFilter(20.0F));
    case 16:
      // Types 16, 17, 18 and 20 share brightness -100. Type 17 also gets a fixed 0.3.
      return new DarkFilter(this.a, mInputWidth, createBrightnessFilter(-100.0F));
    case 17:
      return new MemoFilter(this.a, mInputWidth, 0.3F, createBrightnessFilter(-100.0F));
    case 18:
      return new AntiqueFilter(this.a, mInputWidth, createBrightnessFilter(-100.0F));
    case 19:
      return new PurpleFilter(this.a, createBrightnessFilter(-30.0F));
    case 20:
      return new CocoaFilter(this.a, mInputWidth, createBrightnessFilter(-100.0F));
    }
  }

  /**
   * Builds a new list on every call. Arrays.asList gives a fixed-size list, so add and remove
   * throw UnsupportedOperationException.
   */
  public List<String> getFilterNames()
  {
    return Arrays.asList(this.a.getResources().getStringArray(FilterArrayIds.filter_names));
  }

  public List<FilterItem> getFilterItems()
  {
    String[] arrayOfString1 = this.a.getResources().getStringArray(FilterArrayIds.filter_names);
    // Position i must be the thumbnail for type i in createFilterByType. There are 21 entries, so
    // a filter_names array longer than 21 throws ArrayIndexOutOfBoundsException in the loop below.
    int[] arrayOfInt = { ThumbnailIds.thumbnail_orignal, ThumbnailIds.thumbnail_bright, ThumbnailIds.thumbnail_story, ThumbnailIds.thumbnail_morning, ThumbnailIds.thumbnail_vitality, ThumbnailIds.thumbnail_natural, ThumbnailIds.thumbnail_dew, ThumbnailIds.thumbnail_grape, ThumbnailIds.thumbnail_vintage, ThumbnailIds.thumbnail_lomo, ThumbnailIds.thumbnail_latte, ThumbnailIds.thumbnail_harvest, ThumbnailIds.thumbnail_warm, ThumbnailIds.thumbnail_rmance, ThumbnailIds.thumbnail_circus, ThumbnailIds.thumbnail_time, ThumbnailIds.thumbnail_dark, ThumbnailIds.thumbnail_memo, ThumbnailIds.thumbnail_antique, ThumbnailIds.thumbnail_purple, ThumbnailIds.thumbnail_cocoa };
    // Needs at least as many entries as filter_names. Each entry must be a form Color.parseColor
    // accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
    String[] arrayOfString2 = this.a.getResources().getStringArray(FilterArrayIds.filter_colors);
    List<FilterItem> localArrayList = new ArrayList<FilterItem>(arrayOfString1.length);
    for (int i = 0; i < arrayOfString1.length; i++)
    {
      FilterItem localFilterThumbItem = new FilterItem();
      localFilterThumbItem.setThumbnail(i);
      localFilterThumbItem.setName(arrayOfString1[i]);
      localFilterThumbItem.setIndex(arrayOfInt[i]);
      localFilterThumbItem.setColor(Color.parseColor(arrayOfString2[i]));
      localArrayList.add(localFilterThumbItem);
    }
    return localArrayList;
  }

  /**
   * Returns null for a negative or too-large position instead of throwing. Reads the resource
   * array again on every call.
   */
  public String getFilterName(int position)
  {
    List<String> localList = getFilterNames();
    return (position >= 0) && (position < localList.size()) ? localList.get(position) : null;
  }

  /**
   * Builds the chain in a fixed order: exposure, size-based brightness, vignette, then the type
   * filter last. The shorter of paramInt1 and paramInt2 sizes the vignette and the type filter.
   */
  @Override
  public m a(byte paramByte, int paramInt1, int paramInt2)
  {
    int i = Math.min(paramInt1, paramInt2);
    List<m> localArrayList = new ArrayList<m>();

    // Exposure counts as set only if it is non-zero after half-up rounding to four decimals.
    // 0.00004 rounds to zero and is skipped; 0.00005 rounds to 0.0001 and is added. A NaN or
    // infinite e makes BigDecimal throw NumberFormatException.
    if (DecimalCompare.compareScaled(e, 0.0F, 4) != 0)
    {
      Log.d("Filter", "exposure:" + e);
      localArrayList.add(createExposureFilter(e));
    }
    if (c)
      localArrayList.add(createBrightnessFilter(1.0F * Math.min(paramInt1, paramInt2) / 1440.0F));
    if (b)
      localArrayList.add(createVignetteFilter(1.0F, i));

    // Keeps the group from being empty. With no other stage, type 0 still adds its plain filter.
    // When any other stage is present, type 0 adds nothing.
    if ((localArrayList.size() == 0) || (paramByte != 0))
    {
      ParameterizedFilterGroup localParameterizedFilterGroup = createGroupedFilter(paramByte, i);
      localParameterizedFilterGroup.setStrength(f);
      localArrayList.add(localParameterizedFilterGroup);
    }
    return new FilterGroup(localArrayList);
  }
}
