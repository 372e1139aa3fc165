/*
 * Retrofit interface with one GET of the listings, sent with email and ip query parameters.
 */
package cc.telnovio.eyejack.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface API
{
  @GET("listings") Call<ListingFeed> getListingFeed(@Query("email") String email, @Query("ip") String ip);
}
