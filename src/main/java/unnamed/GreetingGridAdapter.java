/*
 * Feeds the grid one ImageView per item. getView reuses a recycled cell or builds a new one,
 * rebinds its click to the current position, and asks the image loader to fill it from the item's
 * path. A tap calls back into the grid activity with that position, and the activity opens the
 * item.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltavia.smith.apps.MyNamePics.Olvina_GreetingsGridAcivity;

import java.util.ArrayList;

/**
 * One image cell per grid item, filled by the loader; a tapped cell opens its item.
 */
public class GreetingGridAdapter extends BaseAdapter {

    private final Olvina_GreetingsGridAcivity activity;
    private final ArrayList<GridItem> items;
    private final ImageLoader imageLoader;

    public GreetingGridAdapter(Olvina_GreetingsGridAcivity activity, ArrayList<GridItem> items, ImageLoader imageLoader) {
        this.activity = activity;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        // A new cell fills the column width; with adjusted bounds, it takes its height from the
        // image's aspect ratio.
        if (cell == null) {
            cell = new ImageView(activity);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            cell.setAdjustViewBounds(true);
        }
        // The listener is replaced on every bind because a recycled cell may have shown another
        // position.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openItem(position);
            }
        });
        imageLoader.displayImage(items.get(position).path, cell);
        return cell;
    }
}
