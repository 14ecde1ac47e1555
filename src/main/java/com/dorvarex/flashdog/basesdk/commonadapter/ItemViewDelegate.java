/*
 * Describes one kind of row: its layout, whether it takes a given item, and how it fills the row's
 * holder.
 */
package com.dorvarex.flashdog.basesdk.commonadapter;

/**
 * One kind of row of a {@link MultiItemTypeAdapter}.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(CommonViewHolder holder, T t, int position);
}
