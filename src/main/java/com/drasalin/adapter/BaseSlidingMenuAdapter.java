/*
 * Keeps at most one sliding row menu open in a recycler list. Binding a row whose holder is a
 * SlidingMenuItemViewHolder resets its menu's scroll offset and hooks its open event, which closes
 * any other open menu and records the new one; onScrolled, called by the list's owner, closes and
 * forgets it.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.view.SlidingMenu;

/**
 * A list whose rows slide open a menu; one row is open at a time, and scrolling the list closes
 * it.
 */
public abstract class BaseSlidingMenuAdapter<T> extends ZBaseRecyclerAdapter<T> {

    /**
     * The menu last reported open; null when none is.
     */
    private SlidingMenu openMenu;

    public BaseSlidingMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof BaseSlidingMenuAdapter.SlidingMenuItemViewHolder) {
            SlidingMenuItemViewHolder menuHolder = (SlidingMenuItemViewHolder) holder;
            SlidingMenu menu = (SlidingMenu) holder.itemView.findViewById(menuHolder.findSlidingMenuId());
            // Resets the scroll offset a reused row kept from its previous binding.
            menu.scrollTo(0, 0);
            menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
                @Override
                public void onOpen(SlidingMenu menu) {
                    // Compared by identity, so reopening the same menu does not close it.
                    if (openMenu != null && openMenu != menu) openMenu.close();
                    openMenu = menu;
                }
            });
        }
    }

    /**
     * Closes the open row, if any.
     */
    public void onScrolled() {
        if (openMenu != null) {
            openMenu.close();
            openMenu = null;
        }
    }

    public abstract class SlidingMenuItemViewHolder extends ItemViewHolder {

        public SlidingMenuItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Id of the SlidingMenu view inside the row layout.
         */
        protected abstract int findSlidingMenuId();
    }
}
