package com.zalnerex.launcher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A list adapter over one row layout: subclasses give the layout, make the holder and bind a
 * value; a row tap goes to the item click listener.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends DataRecyclerAdapter<T, VH> {
    protected final Context context;
    private Function3<View, T, Integer, Unit> onItemClickListener = (view, item, position) -> Unit.INSTANCE;

    public BaseRecyclerAdapter(Context context, Collection<T> data) {
        super(data);
        this.context = context;
    }

    protected abstract int getViewLayoutId();

    protected abstract VH createViewHolder(@NonNull View convertView);

    protected abstract void onBindView(@NonNull VH holder, T value, int position);

    public Function3<View, T, Integer, Unit> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(Function3<View, T, Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T value = getDataList().get(position);
        holder.itemView.setOnClickListener(v -> onItemClickListener.invoke(v, value, holder.getBindingAdapterPosition()));
        onBindView(holder, value, position);
    }
}
