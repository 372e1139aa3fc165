/*
 * Pages for the home pager, one per non-null list adapter, exhibitions before products. Each page
 * is a SwipeRefreshLayout wrapping a ListView of its adapter. setBusy records the state on the
 * adapter and, while that page exists, also on its spinner. The adapter-to-page map is filled when
 * a page is built and emptied when it is destroyed, so it holds only live pages.
 */
package cc.telnovio.eyejack.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per list that is on, exhibitions first; each page refreshes on a pull and shows while
 * its list is busy.
 */
public class HomePagerAdapter extends PagerAdapter
{
  private final List<FeedItemBaseAdapter> adapters = new ArrayList<>();
  /**
   * Only pages that exist right now; for the others setBusy records the flag alone.
   */
  private final Map<FeedItemBaseAdapter, SwipeRefreshLayout> pages = new HashMap<>();

  public HomePagerAdapter(ExhibitionAdapter exhibitionAdapter, ProductAdapter productAdapter)
  {
    // A null adapter leaves its page out and shifts indexes: with only products, products is page
    // 0.
    if (exhibitionAdapter != null) adapters.add(exhibitionAdapter);
    if (productAdapter != null) adapters.add(productAdapter);
  }

  public void setBusy(FeedItemBaseAdapter adapter, boolean busy)
  {
    if (adapter == null) return;
    adapter.busy = busy;
    SwipeRefreshLayout page = pages.get(adapter);
    if (page != null) page.setRefreshing(busy);
  }

  @Override public int getCount() {
    return adapters.size();
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // instantiateItem returns the page view itself as the key.
    return view == object;
  }

  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position)
  {
    FeedItemBaseAdapter adapter = adapters.get(position);
    ListView list = new ListView(container.getContext());
    list.setAdapter(adapter);
    SwipeRefreshLayout page = new SwipeRefreshLayout(container.getContext());
    page.addView(list);
    // A pull calls the adapter's refresh, which hands that adapter to the activity.
    page.setOnRefreshListener(adapter::refresh);
    // Restores the busy state recorded while this page did not exist.
    page.setRefreshing(adapter.busy);
    pages.put(adapter, page);
    container.addView(page);
    return page;
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
  {
    // adapters is filled only in the constructor, so position still names the adapter the page was
    // built for.
    pages.remove(adapters.get(position));
    container.removeView((View) object);
  }
}
