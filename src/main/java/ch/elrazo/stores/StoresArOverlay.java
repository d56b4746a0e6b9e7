/*
 * Adapts a list of StoresEntry objects into items for the ARItemizedOverlay base class, which
 * reads them back through getItem and size. setData rebuilds the whole item list. Tapping an item
 * opens the StoresDetails activity for that store and passes on the tab given to the constructor.
 */
package ch.elrazo.stores;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ch.elrazo.settings.tabs.TabsEntry;

import com.beldabex.android.ar.ARItemizedOverlay;
import com.beldabex.android.ar.AROverlayItem;

import java.util.ArrayList;
import java.util.List;

public class StoresArOverlay extends ARItemizedOverlay {

    private Context context;
    private List<StoreArOverlayItem> items;
    private TabsEntry.TabItem tab;

    /**
     * itemBackgroundResourceId goes straight to the base class; the tab is kept only so it can be
     * forwarded on tap.
     */
    public StoresArOverlay(Context context, final int itemBackgroundResourceId, TabsEntry.TabItem tab) {
        super(context, itemBackgroundResourceId);
        this.context = context;
        this.items = new ArrayList<StoresArOverlay.StoreArOverlayItem>();
        this.tab = tab;
    }

    /**
     * The list is cleared first, so a null list leaves the overlay with no items rather than with
     * the previous ones.
     */
    public void setData(List<StoresEntry> data) {
        items.clear();
        if (null != data) {
            for (StoresEntry item : data) {
                items.add(new StoreArOverlayItem(item));
            }
        }
    }

    @Override
    protected AROverlayItem getItem(int index) {
        return items.get(index);
    }

    @Override
    protected int size() {
        return items.size();
    }

    @Override
    protected boolean onTap(int index) {
        Bundle extras = new Bundle();
        // The "extra_tab" key must match the key StoresDetails reads back.
        extras.putSerializable(StoresDetails.EXTRA_STORE, items.get(index).getItem());
        extras.putSerializable("extra_tab", tab);
        Intent intent = new Intent(context, StoresDetails.class);
        intent.putExtras(extras);
        context.startActivity(intent);
        return true;
    }

    /**
     * Wraps a StoresEntry so that a tapped item can hand back its full entry.
     */
    public static class StoreArOverlayItem extends AROverlayItem {

        private StoresEntry item;

        public StoreArOverlayItem(StoresEntry item) {
            // The entry must supply a name and a location, since both go to the base item.
            super(item.getName(), item.getLocation());
            this.item = item;
        }

        public StoresEntry getItem() {
            return item;
        }

    }

}
