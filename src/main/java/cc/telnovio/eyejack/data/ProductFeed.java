package cc.telnovio.eyejack.data;

import java.util.Arrays;
import java.util.Comparator;

public class ProductFeed extends Feed<Product>
{
  /**
   * Featured packs first, then the server's order. Packs are looked up by id, so the items need
   * not be linked yet.
   */
  public void sort()
  {
    if (data != null) Arrays.sort(data, Comparator.comparing(product -> {
      Pack pack = packOf(product);
      return pack == null || !pack.isFeatured();
    }));
  }
}
