/*
 * Base list adapter that binds items to rows. For each position, getView asks the layout chain
 * (getItemLayoutId, getItemLayout, getLayoutId) for a layout id. It reuses a recycled row only
 * when that row's ViewHolder was built for the same layout, then passes the holder, item and
 * position down the bind chain that ends in fillView. The item list is held by reference, and each
 * mutator calls notifyDataSetChanged so the attached list redraws.
 */
package com.iss.ua.common.intf.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: each row is inflated from the layout that getLayoutId gives
 * for its position and filled by convert. A row view is reused only for the same layout.
 * The subclasses use several names for these two steps; each name forwards to the next, so a
 * subclass overrides any one of them.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;
    protected List<T> data;

    protected CommonAdapter() {
    }

    public CommonAdapter(Context context, List<T> data) {
        // This constructor sets layoutId 0, which is no layout, so a subclass built with it must
        // supply its layout through one of the layout methods.
        this(context, 0, data);
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // Through the overridable setter: the filter adapters put their "all" entry first there.
        setDataList(data);
    }

    public int getItemLayoutId(int position) {
        return getItemLayout(position);
    }

    public int getItemLayout(int position) {
        return getLayoutId(position);
    }

    /**
     * By default every position uses the one layout given to the constructor; adapters with
     * several row kinds override this to choose one per position.
     */
    public int getLayoutId(int position) {
        return layoutId;
    }

    public void convert(ViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    public void bindView(ViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    public void bindItem(ViewHolder holder, T item, int position) {
        bindItemView(holder, item, position);
    }

    public void bindItemView(ViewHolder holder, T item, int position) {
        fillView(holder, item, position);
    }

    /**
     * The end of the bind chain is empty, so an adapter that overrides none of these methods shows
     * rows exactly as inflated.
     */
    public void fillView(ViewHolder holder, T item, int position) {
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem for a position
        // while data is null.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when items are inserted or removed ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = getItemLayoutId(position);
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        // BaseAdapter reports one view type, so the list may hand back a row built for another
        // layout. For example, if position 5 needs layout B but convertView holds a layout A
        // holder, the ids differ and a fresh B row is inflated instead of reusing A.
        if (holder == null || holder.layoutId != layout) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false), layout);
        }
        convert(holder, getItem(position), position);
        return holder.convertView;
    }

    public Context getContext() {
        return context;
    }

    public Context getAdapterContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    /**
     * Replaces the list and refreshes the view.
     */
    public void setData(List<T> data) {
        // The list is stored as given, not copied. Later changes to the caller's list show after
        // the next notify, and add, remove and clear here change the caller's list too.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public void setDataList(List<T> data) {
        setData(data);
    }

    public void addData(List<T> more) {
        // Only addData creates a list when none is set; addItem and removeItem use data directly
        // and need a list to be present.
        if (data == null) {
            data = new ArrayList<T>();
        }
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void addItems(List<T> more) {
        addData(more);
    }

    public void appendData(List<T> more) {
        addData(more);
    }

    public void addItem(T item, int position) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        addItem(item, position);
    }

    public void removeItem(T item) {
        // List.remove(Object) removes only the first element equal to item by equals.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    /**
     * Holds one row view and caches the child views looked up by id.
     */
    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        private final View convertView;
        private final int layoutId;

        public ViewHolder(View convertView, int layoutId) {
            this.convertView = convertView;
            this.layoutId = layoutId;
            // Storing the holder as the row's tag is how getView recovers it from a recycled
            // convertView.
            convertView.setTag(this);
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                // A found view is cached per id, so later lookups on the same row skip the
                // hierarchy search.
                views.put(viewId, view);
            }
            return view;
        }

        public View findView(int viewId) {
            return getView(viewId);
        }

        public View getChildView(int viewId) {
            return getView(viewId);
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
