/*
 * Puts header views ahead of the inner adapter's rows by shifting positions. Each header gets its
 * own view type counted up from HEADER_TYPE_BASE, and every other position goes to the inner
 * adapter minus the header count. Headers can only be added, and their views are used as given.
 */
package com.dorvarex.flashdog.basesdk.commonadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views above the rows of a CommonAdapter: positions 0 to (headers - 1) are the
 * headers, the rest the inner adapter's rows.
 */
public class HeadViewWrapAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Header n gets type 100000 + n, so the inner adapter's types must stay below 100000 to be
     * told apart.
     */
    private static final int HEADER_TYPE_BASE = 100000;

    private final CommonAdapter<T> innerAdapter;
    private final List<View> headerViews = new ArrayList<>();

    public HeadViewWrapAdapter(CommonAdapter<T> innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public CommonAdapter<T> getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE_BASE + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE) {
            // Each header view goes into exactly one holder, because its type belongs to it alone.
            return new CommonViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Headers are never bound. With 2 headers, position 5 binds the inner row 3.
        if (position >= headerViews.size()) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }
}
