/*
 * Backs an AdapterView with an internal list that setList replaces. For a new row view getView
 * inflates the layout, asks createViewHolder for a holder that finds the child views and stores it
 * as the view's tag; a recycled view gets its holder back from the tag. On every call the holder
 * binds listeners and values for the position, and the row click goes to the item click listener.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drasalin.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter over a list, each row inflated from inflateMainLayoutId() and bound by a
 * ViewHolder that finds its views once.
 */
public abstract class ZBaseAdapterAdvance<T> extends BaseAdapter {

    protected Context context;
    /**
     * setList copies the elements in, so later changes to the caller's list show only after
     * another setList.
     */
    private final List<T> list = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public ZBaseAdapterAdvance(Context context) {
        this.context = context;
    }

    @LayoutRes
    protected abstract int inflateMainLayoutId();

    protected abstract ViewHolder createViewHolder();

    public void setList(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with items across setList.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies layout params, while attachToRoot false leaves attaching the
            // view to the AdapterView.
            convertView = LayoutInflater.from(context).inflate(inflateMainLayoutId(), parent, false);
            holder = createViewHolder();
            holder.findView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every call, recycled rows included, so a holder must overwrite all the state it
        // sets.
        holder.setListener(position);
        holder.initValue(position, getItem(position));
        // A null listener clears one left on a recycled view; the position is fixed per call.
        convertView.setOnClickListener(itemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    public abstract class ViewHolder {

        protected abstract void findView(View itemView);

        protected abstract void initValue(int position, T item);

        protected abstract void setListener(int position);
    }
}
