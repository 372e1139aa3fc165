/*
 * Exhibition item; distance starts at the largest float, so an exhibition never given a distance
 * sorts after every one that was.
 */
package cc.telnovio.eyejack.data;

public class Exhibition extends FeedItem
{
  public ExhibitionLocation[] locations;
  public boolean isPublic;
  public boolean inRange;
  public float distance = Float.MAX_VALUE;

  public ExhibitionLocation[] getLocations() {
    return locations;
  }

  public boolean isPublic() {
    return isPublic;
  }

  public boolean isFeatured() {
    return pack != null && pack.isFeatured();
  }
}
