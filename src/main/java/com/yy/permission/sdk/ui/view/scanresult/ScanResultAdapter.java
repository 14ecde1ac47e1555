/*
 * RecyclerView adapter with one result row per GuideAction, in the order given. The repair screen
 * updates rows through setDescription, setScanning and setState, and each of them notifies only
 * the changed position. As a OneKeyProcessListener it reacts only to ALLSUCCESS, which marks every
 * row safe. A bound row shows an ellipsis while it is scanned, nothing before its first check, and
 * afterwards a tick or an exclamation mark in one of two colours.
 */
package com.yy.permission.sdk.ui.view.scanresult;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afpubg.pubg.assistant.R;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.onekeyfixpermissions.OneKeyProcessListener;
import com.yy.permission.sdk.ui.RepairState;

import java.util.ArrayList;
import java.util.List;

/**
 * The repair screen's list of permissions with each one's check state and description. When the
 * whole repair succeeds every row shows as safe.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.Holder>
        implements OneKeyProcessListener {
    private final List<ScanResultItem> items = new ArrayList<>();

    public ScanResultAdapter(List<GuideAction> rules) {
        for (GuideAction rule : rules) {
            items.add(new PermissionResultItem(rule));
        }
    }

    public ScanResultItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setDescription(ScanResultItem item, String description) {
        item.description = description;
        // indexOf compares by identity here, since ScanResultItem does not override equals; an
        // item that is not in this list gives -1.
        notifyItemChanged(items.indexOf(item));
    }

    public void setScanning(ScanResultItem item, boolean scanning) {
        item.scanning = scanning;
        notifyItemChanged(items.indexOf(item));
    }

    public void setState(ScanResultItem item, ScanResultState state, String description) {
        item.state = state;
        // The state is set before the notify inside setDescription, so one change event carries
        // both updates.
        setDescription(item, description);
    }

    @Override
    public void onStateChanged(RepairState newState) {
        if (newState == RepairState.ALLSUCCESS) {
            for (ScanResultItem item : items) {
                // The field is written directly rather than through setState, so there is one full
                // refresh instead of one per row. Scanning flags are left alone, so a row still
                // scanning keeps its ellipsis.
                item.state = ScanResultState.SAFE;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scan_result_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ScanResultItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // Scanning takes priority over any state, and a row never checked has a null state and
        // shows an empty mark.
        if (item.isScanning() || item.getState() == null) {
            holder.state.setText(item.isScanning() ? "…" : "");
        } else {
            boolean safe = item.getState() == ScanResultState.SAFE;
            holder.state.setText(safe ? "✓" : "!");
            // Any state other than SAFE, that is WARINING, gets the exclamation mark.
            holder.state.setTextColor(safe ? Color.parseColor("#2E7D32") : Color.parseColor("#C62828"));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView state;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.scan_item_title);
            description = view.findViewById(R.id.scan_item_desc);
            state = view.findViewById(R.id.scan_item_state);
        }
    }
}
