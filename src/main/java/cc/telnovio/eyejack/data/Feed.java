package cc.telnovio.eyejack.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of one kind with the packs they refer to by packId.
 */
public class Feed<T extends FeedItem>
{
  public T[] data;
  public Pack[] packs;

  /**
   * Links each item to its pack and keeps only the items whose pack is in the feed. Safe to repeat.
   */
  public void linkPacks(T[] type)
  {
    List<T> linked = new ArrayList<>();
    if (data != null) for (T item : data)
    {
      item.pack = packOf(item);
      if (item.pack != null) linked.add(item);
    }
    data = linked.toArray(type);
  }

  Pack packOf(T item)
  {
    if (packs != null) for (Pack pack : packs) if (pack.id != null && pack.id.equals(item.packId)) return pack;
    return null;
  }
}
