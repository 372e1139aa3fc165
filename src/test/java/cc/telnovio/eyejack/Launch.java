package cc.telnovio.eyejack;

import static cc.telnovio.eyejack.HomeActivityTest.await;
import static cc.telnovio.eyejack.HomeActivityTest.loaded;
import static cc.telnovio.eyejack.HomeActivityTest.rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the home screen as the launcher does, with the app's default settings, and prints it once
 * the listings have arrived. Not a test: run it with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
  @Test public void launch() throws InterruptedException
  {
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    await(() -> loaded(activity));
    System.out.println(activity.pageTitle.getText());
    for (int page = 0; page < 2; page++) System.out.println("Page " + page + ": " + rows(activity, page));
  }
}
