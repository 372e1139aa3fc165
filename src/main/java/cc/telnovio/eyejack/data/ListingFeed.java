package cc.telnovio.eyejack.data;

/**
 * The listings response: exhibitions and products, with the packs both refer to.
 */
public class ListingFeed
{
  public Exhibition[] exhibitions;
  public Product[] products;
  public Pack[] packs;

  public ExhibitionFeed toExhibitionFeed() {
    return fill(new ExhibitionFeed(), exhibitions);
  }

  public ProductFeed toProductFeed() {
    return fill(new ProductFeed(), products);
  }

  private <T extends FeedItem, F extends Feed<T>> F fill(F feed, T[] data)
  {
    feed.data = data;
    feed.packs = packs;
    return feed;
  }
}
