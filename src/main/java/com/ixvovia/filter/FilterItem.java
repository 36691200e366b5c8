package com.ixvovia.filter;

/**
 * Plain holder for one filter list entry. Name is null and the ints are 0 until the setters run.
 */
public class FilterItem
{
  private String name;
  private int index;
  private int thumbnail;
  private int color;

  public String getName()
  {
    return this.name;
  }

  public void setIndex(int paramInt)
  {
    this.index = paramInt;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public int getIndex()
  {
    return this.index;
  }

  public void setThumbnail(int paramInt)
  {
    this.thumbnail = paramInt;
  }

  public int getThumbnail()
  {
    return this.thumbnail;
  }

  public void setColor(int paramInt)
  {
    this.color = paramInt;
  }

  public int getColor()
  {
    return this.color;
  }
}
