/*
 * Wraps one row's view and caches view lookups by id in mViews, so findViewById runs once per id
 * per holder. Every setter returns the holder, which lets calls be chained.
 */
package com.dorvarex.flashdog.basesdk.commonadapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a CommonAdapter, with setters for its views by id.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id also stores null, and since get then returns null, the search repeats on
        // every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Does the same as setImageResource.
     */
    public CommonViewHolder setImageResourceId(int viewId, int resId) {
        return setImageResource(viewId, resId);
    }

    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** Tints the view's swatch, its background, with the colour. */
    public CommonViewHolder setImageTint(int viewId, int color) {
        getView(viewId).setBackgroundTintList(ColorStateList.valueOf(color));
        return this;
    }

    public CommonViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views become GONE rather than INVISIBLE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
