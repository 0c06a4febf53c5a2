/*
 * Adapts a list to a RecyclerView with an extra slot at adapter position 0 for the caller's empty
 * view. getItemCount counts that slot, getItemViewType marks it, onCreateViewHolder builds a
 * FrameLayout for it and leaves other rows to the subclass, and onBindViewHolder either refills
 * that slot or shifts the position down by one before handing the list index to the
 * ItemViewHolder. setEmptyView and setEmpty refresh only position 0; setList, addList and clear
 * refresh everything.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drasalin.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose adapter position 0 is a header slot holding the empty view (shown while
 * the list is empty, 1 px high otherwise); item i of the list sits at adapter position i + 1. The
 * holders get the list index.
 */
public abstract class ZBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 takes TYPE_HEADER; every other position is TYPE_ITEM, so subclasses build a
     * single kind of row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected Context context;
    protected View.OnClickListener onClickListener;
    private ItemClickListener itemClickListener;
    /**
     * Internal copy; setList and addList copy the elements of the caller's list.
     */
    private final List<T> list = new ArrayList<>();
    private View emptyView;
    /**
     * Set only by the caller, never derived from the list size, so setList leaves it as it was.
     */
    private boolean empty;

    public ZBaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder();

    /**
     * Inflates a row as wide as the list.
     */
    protected View inflate(@LayoutRes int layoutId) {
        // The inflated root has no parent, so its own layout params are dropped and replaced by
        // full width and wrapped height.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * For the views inside the rows; they tag themselves with their list index.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Rebinds only the header slot, so the empty view appears or leaves without redrawing the
        // rows.
        notifyItemChanged(0);
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyItemChanged(0);
    }

    public void setList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page.
     */
    public void addList(List<T> list) {
        this.list.addAll(list);
        // Appending also redraws every row, since no range is reported.
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // Three items give four adapter positions; an empty list gives one, the header alone.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            FrameLayout header = new FrameLayout(context);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView counts no 0 px child as visible: a list that has rows would seem scrolled at its top
            header.setMinimumHeight(1);
            return new RecyclerView.ViewHolder(header) {
            };
        }
        // onBindViewHolder casts these holders to ItemViewHolder, so the subclass must return one.
        return onCreateItemViewHolder();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            FrameLayout header = (FrameLayout) holder.itemView;
            // Cleared on each bind, so the header holds nothing unless empty is set and an empty
            // view exists.
            header.removeAllViews();
            if (empty && emptyView != null) {
                // A view can have only one parent; detaching it from an earlier header lets
                // addView take it.
                if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                header.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        // Adapter position 3 becomes list index 2.
        final int index = position - 1;
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.setListener(index);
        itemHolder.initValue(index, getItem(index));
        // The index is fixed at bind time; every list change here calls notifyDataSetChanged,
        // which rebinds it.
        holder.itemView.setOnClickListener(itemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, index);
            }
        });
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both methods get the list index, not the adapter position.
         */
        protected abstract void setListener(int position);

        protected abstract void initValue(int position, T item);
    }
}
