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
    FeedItem[] half = null;
    if (feed != null) for (Product product : feed.data)
    {
      if (product.pack.isFeatured()) rows.add(new FeedItem[] { product });
      else if (half == null) rows.add(half = new FeedItem[] { product });
      else
      {
        rows.set(rows.lastIndexOf(half), new FeedItem[] { half[0], product });
        half = null;
      }
    }
    notifyDataSetChanged();
  }
}
