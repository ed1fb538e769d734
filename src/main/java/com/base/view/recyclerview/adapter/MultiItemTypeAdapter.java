package com.base.view.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.view.recyclerview.ItemViewDelegate;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

/**
 * 多种条目样式的RecyclerView适配器. 每种样式是一个ItemViewDelegate, 由它决定处理哪些数据.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;

    /**
     * The view type of a delegate is the order in which it was added.
     */
    private SparseArray<ItemViewDelegate<T>> mDelegates = new SparseArray<ItemViewDelegate<T>>();
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 添加一种条目样式
     */
    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.put(mDelegates.size(), delegate);
    }

    @Override
    public int getItemViewType(int position) {
        // The first delegate that accepts the item decides its type.
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mDelegates.get(viewType).getItemViewLayoutId();
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The delegate gets the adapter position of the row: when this adapter is wrapped by a
        // list with a header, that is the data index plus the header count.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Click and long click on the whole row. The position given to the listener is the adapter
     * position at the time of the click.
     */
    private void setListener(final ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
