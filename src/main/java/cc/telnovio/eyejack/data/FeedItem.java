/*
 * Fields shared by exhibitions and products; pack is filled in by linking.
 */
package cc.telnovio.eyejack.data;

public class FeedItem
{
  public String title;
  public String packId;
  public Pack pack;
}
