package com.zalnerex.launcher.common.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make and bind the rows.
 */
public abstract class DataRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> dataList = new ArrayList<>();

    public DataRecyclerAdapter(Collection<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Shows [data] in place of what was shown; null shows nothing.
     */
    public void setDataList(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
