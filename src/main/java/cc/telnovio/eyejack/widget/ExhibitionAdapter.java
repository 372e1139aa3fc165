/*
 * Fills the exhibitions list from a feed, one exhibition per row, and can put a text alert row at
 * the top. The alert row counts only while the alert is on and at least one exhibition is listed;
 * positions below it shift down by one before reaching the base adapter.
 */
package cc.telnovio.eyejack.widget;

import android.view.View;
import android.view.ViewGroup;

import cc.telnovio.eyejack.HomeActivity;
import cc.telnovio.eyejack.R;
import cc.telnovio.eyejack.data.Exhibition;
import cc.telnovio.eyejack.data.ExhibitionFeed;
import cc.telnovio.eyejack.data.FeedItem;

/**
 * One row per exhibition, after a row saying that one is nearby while the alert is on.
 */
public class ExhibitionAdapter extends FeedItemBaseAdapter
{
  private boolean showNearbyAlert;

  public ExhibitionAdapter(HomeActivity activity) {
    super(activity);
  }

  public void setExhibitions(ExhibitionFeed feed)
  {
    rows.clear();
    // A null feed empties the list; rows keep the feed's order.
    if (feed != null) for (Exhibition exhibition : feed.data) rows.add(new FeedItem[] { exhibition });
    notifyDataSetChanged();
  }

  public void setShowNearbyAlert(boolean showNearbyAlert)
  {
    this.showNearbyAlert = showNearbyAlert;
    notifyDataSetChanged();
  }

  private int alertRows() {
    return showNearbyAlert && !rows.isEmpty() ? 1 : 0;
  }

  @Override public int getCount() {
    return super.getCount() + alertRows();
  }

  @Override public FeedItem[] getItem(int position) {
    // The alert row maps to an empty item array, so callers reading items there find none.
    return position < alertRows() ? new FeedItem[0] : super.getItem(position - alertRows());
  }

  @Override public View getView(int position, View convertView, ViewGroup parent)
  {
    if (position < alertRows()) return text(parent, parent.getContext().getString(R.string.nearby_alert));
    return super.getView(position, convertView, parent);
  }
}
