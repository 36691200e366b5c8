/*
 * Holds one list entry: a name, an index, and int thumbnail and color values, each written and
 * read through plain setters and getters with no checks, so unset fields stay null or zero.
 */
package com.ixvovia.filter;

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

  public void setIndex(int index)
  {
    this.index = index;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getIndex()
  {
    return this.index;
  }

  public void setThumbnail(int thumbnail)
  {
    this.thumbnail = thumbnail;
  }

  public int getThumbnail()
  {
    return this.thumbnail;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public int getColor()
  {
    return this.color;
  }
}
