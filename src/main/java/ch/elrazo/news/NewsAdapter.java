/*
 * Adapts a list of news entries to list rows. The first row uses the featured layout when its
 * entry has a thumbnail; all other rows use the normal layout. setData swaps the backing list and
 * refreshes the list. getView inflates or reuses a row, loads the thumbnail through AQuery with a
 * progress view, and fills in the title and description. isEnabled makes the first row unclickable
 * when it has neither a details URL nor text.
 */
package ch.elrazo.news;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import ch.elrazo.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    /**
     * Two view types let the list recycle featured and normal rows separately.
     */
    private static final int ITEM_TYPE_FEATURED = 0;
    private static final int ITEM_TYPE_NORMAL = 1;
    private static final int ITEM_TYPE_COUNT = 2;

    private Context context;
    private List<NewsEntry> data;

    public NewsAdapter(Context context) {
        super();

        this.context = context;
        this.data = new ArrayList<NewsEntry>();
    }

    /**
     * A null list clears the current one; otherwise the caller's list is used by reference, so
     * changes made to it later appear on the next refresh.
     */
    public void setData(List<NewsEntry> data) {
        if(data == null) {
            this.data.clear();
        }
        else {
            this.data = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is featured; getView still inflates the normal layout for it when that
        // entry has no thumbnail.
        return (position == 0) ? ITEM_TYPE_FEATURED : ITEM_TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the row position, not the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NewsEntry item = (NewsEntry) getItem(position);

        // A recycled row keeps whichever layout it was inflated with; only new rows choose between
        // the two layouts.
        if(convertView == null) {
            if(getItemViewType(position) == ITEM_TYPE_FEATURED && !TextUtils.isEmpty(item.getThumb())) {
                view = LayoutInflater.from(context).inflate(R.layout.news_list_item_featured, parent, false);
            }
            else {
                view = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
            }
        }
        else {
            view = convertView;
        }

        AQuery aq = new AQuery(view);

        // Each child is looked up and filled only when the row's layout contains it, so both
        // layouts share this binding code.
        FrameLayout container = (FrameLayout) view.findViewById(R.id.news_list_item_container);
        if(container != null) {
            if(!TextUtils.isEmpty(item.getThumb())) {
                container.setVisibility(View.VISIBLE);
                // The two true flags turn on AQuery's memory and file caches, and the progress
                // view is shown while the image loads.
                aq.id(R.id.news_list_item_image).progress(R.id.news_list_item_progress).image(item.getThumb(), true, true);
            }
            else {
                // GONE removes the image space, which also matters when a recycled row last showed
                // a thumbnail.
                container.setVisibility(View.GONE);
            }
        }

        TextView title = (TextView) view.findViewById(R.id.news_list_item_title);
        if(title != null) {
            // The size is set on every bind, overriding the size from the layout.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            // Upper-casing follows the default locale.
            title.setText(item.getTitle().toUpperCase());
        }

        TextView subtitle = (TextView) view.findViewById(R.id.news_list_item_subtitle);
        if(subtitle != null) {
            subtitle.setText(item.getDescription());
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        NewsEntry news = data.get(position);
        // Only position 0 can be disabled; it stays enabled if it has either a details URL or
        // text.
        return position != ITEM_TYPE_FEATURED || !TextUtils.isEmpty(news.getDetailsUrl()) || !TextUtils.isEmpty(news.getText());
    }
}
