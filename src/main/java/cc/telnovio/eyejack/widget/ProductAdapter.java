package cc.telnovio.eyejack.widget;

import cc.telnovio.eyejack.HomeActivity;
import cc.telnovio.eyejack.data.FeedItem;
import cc.telnovio.eyejack.data.Product;
import cc.telnovio.eyejack.data.ProductFeed;

/**
 * A featured product takes a row of its own; the others go two to a row.
 */
public class ProductAdapter extends FeedItemBaseAdapter
{
  public ProductAdapter(HomeActivity activity) {
    super(activity);
  }

  public void setProducts(ProductFeed feed)
  {
    rows.clear();
    int half = -1; // the row whose one product waits for a second
    if (feed != null) for (Product product : feed.data)
    {
      if (product.pack.isFeatured()) rows.add(new FeedItem[] { product });
      else if (half < 0)
      {
        half = rows.size();
        rows.add(new FeedItem[] { product });
      }
      else
      {
        rows.set(half, new FeedItem[] { rows.get(half)[0], product });
        half = -1;
      }
    }
    notifyDataSetChanged();
  }
}
