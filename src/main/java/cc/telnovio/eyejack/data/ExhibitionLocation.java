/*
 * A place of an exhibition; either coordinate may be null, so check hasCoordinates before the
 * getters, which unbox and would throw on null.
 */
package cc.telnovio.eyejack.data;

public class ExhibitionLocation
{
  public Double latitude;
  public Double longitude;
  /** In metres. */
  public float range;

  public boolean hasCoordinates() {
    return latitude != null && longitude != null;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
