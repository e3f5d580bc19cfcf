/*
 * A generic adapter for ListView and GridView that keeps its items in one ArrayList. Count, item
 * lookup and item id all come from that list. Subclasses build each row in getItemView, which
 * getView forwards to, and setDataSource swaps the list and redraws.
 */
package com.pelnemex.weeklysalary.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView,GridView,的通用适配器
 */

public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    public ArrayList<T> mSource = new ArrayList<>();

    public BaseCommonAdapter() {

    }

    public BaseCommonAdapter(ArrayList<T> mSource) {
        // The caller's list reference is stored as is, so later changes to that list show up here
        // once refresh runs; a null list makes getCount throw.
        this.mSource = mSource;
    }

    public void setDataSource(ArrayList<T> mSource) {
        this.mSource = mSource;
        refresh();
    }

    protected void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position,convertView,parent);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

}
