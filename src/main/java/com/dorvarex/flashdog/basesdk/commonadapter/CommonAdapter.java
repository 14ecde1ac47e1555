/*
 * Registers one delegate under view type 0 that accepts every item. Every row therefore inflates
 * layoutId and is filled by the subclass's convert.
 */
package com.dorvarex.flashdog.basesdk.commonadapter;

import android.content.Context;

import java.util.List;

/**
 * A RecyclerView adapter of one row layout: subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // Because isForViewType is always true and key 0 is asked first, a delegate later added
        // under a larger type is never chosen.
        addItemViewDelegate(0, new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(CommonViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    public abstract void convert(CommonViewHolder holder, T t, int position);
}
