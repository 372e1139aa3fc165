/*
 * A product adds nothing to the fields every feed item has.
 */
package cc.telnovio.eyejack.data;

public class Product extends FeedItem
{
}
