package cc.telnovio.eyejack.data;

import java.util.Arrays;

public class ExhibitionFeed extends Feed<Exhibition>
{
  /**
   * Nearest first; a stable sort, so the rest keep the server's order.
   */
  public void sort() {
    Arrays.sort(data, (a, b) -> Float.compare(a.distance, b.distance));
  }
}
