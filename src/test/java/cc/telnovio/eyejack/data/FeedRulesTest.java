/*
 * Unit tests of the feed rules on one small listing parsed by Gson: linking items to packs, the
 * two sorts, and picking a pack file by width.
 */
package cc.telnovio.eyejack.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

public class FeedRulesTest
{
  /**
   * Gson's lenient parsing accepts unquoted names and values. Exhibition b names a pack that is
   * absent; p1 is the featured pack, with files of two widths.
   */
  private static final String FEED = "{exhibitions: [{title: a, packId: p1, isPublic: true}, {title: b, packId: gone}, {title: c, packId: p2}],"
    + " products: [{title: plain, packId: p2}, {title: featured, packId: p1}, {title: plain2, packId: p2}],"
    + " packs: [{id: p1, featured: true, files: [{name: image-featured-540.png}, {name: image-featured-1080.png}]}, {id: p2}]}";
  private final ListingFeed listing = new Gson().fromJson(FEED, ListingFeed.class);

  @Test public void linkPacksLinksAndDropsItemsWithoutAPackRepeatably()
  {
    ExhibitionFeed feed = listing.toExhibitionFeed();
    feed.linkPacks(new Exhibition[0]);
    // The second call finds each remaining item's pack again and drops nothing more.
    feed.linkPacks(new Exhibition[0]);
    assertEquals(2, feed.data.length);
    assertSame(listing.packs[0], feed.data[0].pack);
    assertSame(listing.packs[1], feed.data[1].pack);
    assertEquals("c", feed.data[1].title);
  }

  @Test public void sortsPutNearestExhibitionsAndFeaturedProductsFirstAndKeepTheRestInOrder()
  {
    ExhibitionFeed exhibitions = listing.toExhibitionFeed();
    // c gets distance 10, while a and b keep the largest float and their order.
    exhibitions.data[2].distance = 10;
    exhibitions.sort();
    assertEquals("c a b", titles(exhibitions));

    ProductFeed products = listing.toProductFeed();
    // Runs on an unlinked feed, as packs are looked up by id.
    products.sort();
    assertEquals("featured plain plain2", titles(products));
  }

  @Test public void findFileTakesTheNarrowestWideEnoughElseTheWidest()
  {
    Pack pack = listing.packs[0];
    // 320 picks 540, the narrowest at least that wide; 541 skips 540 for 1080; 2000 finds none
    // wide enough and takes the widest, 1080; no banner file gives null.
    assertEquals("image-featured-540.png", pack.findFile("image-featured-", 320).name);
    assertEquals("image-featured-1080.png", pack.findFile("image-featured-", 541).name);
    assertEquals("image-featured-1080.png", pack.findFile("image-featured-", 2000).name);
    assertNull(pack.findFile("image-banner-", 320));
  }

  private static String titles(Feed<?> feed) {
    return Arrays.stream(feed.data).map(item -> item.title).collect(Collectors.joining(" "));
  }
}
