/*
 * Sets a WrapAdapter on the RecyclerView that shows the wrapped adapter's rows plus a footer, or
 * one tip row while the wrapped adapter is empty. State lives in tipsState, footerState, loading
 * and hasMore. The caller reports each load with loadComplete or loadError, and a scroll listener
 * calls loadMore when the footer comes into view while canLoadMore holds. Every change in the
 * wrapped adapter is forwarded as a full refresh. loading starts true with the loading tip shown,
 * so no page is asked for before the first result is reported.
 */
package com.lannotix.egoo.view.recyclerviewhelper;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.recyclerviewhelper.listener.LoadMoreListener;
import com.lannotix.egoo.view.recyclerviewhelper.listener.OnFooterChangeListener;
import com.lannotix.egoo.view.recyclerviewhelper.listener.OnViewBindListener;
import com.lannotix.egoo.view.recyclerviewhelper.listener.TipsListener;

/**
 * 列表加载助手
 * Wraps a RecyclerView adapter. While the list has no rows it shows one tip view instead:
 * loading (until the first result), empty, or error (tap to retry). With rows it adds a footer
 * that asks for the next page when scrolled into view and shows whether more is loading, no more
 * is left, or loading failed (tap to retry).
 */
public class RecyclerViewHelper {

    /**
     * 上拉加载更多
     */
    public static final int FOOTER_NORMAL = 0;
    /**
     * 正在加载
     */
    public static final int FOOTER_LOADING = 1;
    /**
     * 没有更多了
     */
    public static final int FOOTER_NO_MORE = 2;
    /**
     * 加载失败
     */
    public static final int FOOTER_ERROR = 3;

    private static final int TIPS_NONE = 0;
    private static final int TIPS_LOADING = 1;
    private static final int TIPS_EMPTY = 2;
    private static final int TIPS_ERROR = 3;

    /**
     * View types lie far below zero to keep them apart from the wrapped adapter's types, which
     * must not use these values.
     */
    private static final int TYPE_FOOTER = -10000;
    /**
     * Tip view types are TYPE_TIPS minus the tips state.
     */
    private static final int TYPE_TIPS = -10010;

    private final RecyclerView recyclerView;
    /**
     * The caller's adapter, which holds the data rows; wrapAdapter is the one set on the
     * RecyclerView.
     */
    private final RecyclerView.Adapter adapter;
    private final WrapAdapter wrapAdapter;

    private int tipsEmptyLayout;
    private int tipsLoadingLayout;
    private int tipsErrorLayout;
    /**
     * False until useDefaultFooter is called; until then no footer shows and load-more never runs.
     */
    private boolean useFooter;

    private int tipsState = TIPS_LOADING;
    private int footerState = FOOTER_NORMAL;
    /**
     * hasMore and loading change only in loadComplete, loadError, startLoadMore and the error-tip
     * tap; while loading is true no further page is asked for.
     */
    private boolean hasMore = true;
    private boolean loading = true;

    private LoadMoreListener loadMoreListener;
    private OnFooterChangeListener footerChangeListener;
    private OnViewBindListener onViewBindListener;
    private TipsListener tipsListener;

    public RecyclerViewHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.wrapAdapter = new WrapAdapter();
        // Each change becomes a full refresh because the wrapped rows can change the wrap's shape:
        // the first insert into an empty adapter turns the single tip row into data rows plus a
        // footer.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapAdapter.notifyDataSetChanged();
            }
        });
        // isFooterVisible needs a LinearLayoutManager or a subclass. With any other layout manager
        // the footer never counts as visible, so the scroll listener never asks for a page.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        recyclerView.setAdapter(wrapAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Also called after each layout, so a short first page asks for more as well.
                // The request is posted: the adapter may not change during a layout pass.
                if (canLoadMore() && isFooterVisible()) {
                    RecyclerViewHelper.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the state can change between posting and
                            // running; a second onScrolled may have posted too, and the first run
                            // has already set loading.
                            if (canLoadMore()) {
                                startLoadMore();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setTipsEmptyView(int layoutId) {
        tipsEmptyLayout = layoutId;
        // Refreshes so the tip row appears or disappears with its layout.
        wrapAdapter.notifyDataSetChanged();
    }

    public void setTipsLoadingView(int layoutId) {
        tipsLoadingLayout = layoutId;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setTipsErrorView(int layoutId) {
        tipsErrorLayout = layoutId;
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * 使用默认的底部加载view
     */
    public void useDefaultFooter() {
        useFooter = true;
        wrapAdapter.notifyDataSetChanged();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setFooterChangeListener(OnFooterChangeListener listener) {
        this.footerChangeListener = listener;
    }

    public void setOnViewBindListener(OnViewBindListener listener) {
        this.onViewBindListener = listener;
    }

    public void setTipsListener(TipsListener listener) {
        this.tipsListener = listener;
    }

    /**
     * 加载完成
     *
     * @param hasMore whether another page can be asked for
     */
    public void loadComplete(boolean hasMore) {
        this.loading = false;
        this.hasMore = hasMore;
        // Shows the empty tip when no rows came back. The refresh lays the list out again, and if
        // the footer is still on screen the scroll listener asks for the next page.
        tipsState = adapter.getItemCount() == 0 ? TIPS_EMPTY : TIPS_NONE;
        footerState = hasMore ? FOOTER_NORMAL : FOOTER_NO_MORE;
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * 加载失败
     */
    public void loadError() {
        this.loading = false;
        // With no rows the error shows as a tip that retries through TipsListener; with rows it
        // shows in the footer, which retries through startLoadMore. In the first case footerState
        // keeps its old value.
        if (adapter.getItemCount() == 0) {
            tipsState = TIPS_ERROR;
        } else {
            tipsState = TIPS_NONE;
            footerState = FOOTER_ERROR;
        }
        wrapAdapter.notifyDataSetChanged();
    }

    private boolean canLoadMore() {
        // Requires the footer in FOOTER_NORMAL, so after FOOTER_ERROR or FOOTER_NO_MORE a page is
        // asked for only after a footer tap or a new loadComplete(true).
        return loadMoreListener != null && useFooter && !loading && hasMore
                && footerState == FOOTER_NORMAL && isShowingFooter();
    }

    private void startLoadMore() {
        loading = true;
        footerState = FOOTER_LOADING;
        // Only the footer, the last wrap row, is redrawn to show the loading text. The listener is
        // called last, so a loadComplete made inside it is not overwritten.
        wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
        loadMoreListener.loadMore();
    }

    private boolean isShowingTips() {
        // A tip row shows only if the layout for the current state was set; TIPS_NONE and unset
        // layouts give 0, which leaves the list empty.
        return adapter.getItemCount() == 0 && getTipsLayout() != 0;
    }

    private boolean isShowingFooter() {
        return useFooter && adapter.getItemCount() > 0;
    }

    private int getTipsLayout() {
        switch (tipsState) {
            case TIPS_LOADING:
                return tipsLoadingLayout;
            case TIPS_EMPTY:
                return tipsEmptyLayout;
            case TIPS_ERROR:
                return tipsErrorLayout;
            default:
                return 0;
        }
    }

    private boolean isFooterVisible() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int last = RecyclerView.NO_POSITION;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        // True when the last visible row is the final wrap row, which is the footer when one is
        // shown; with 10 rows and a footer that is position 10.
        return last != RecyclerView.NO_POSITION && last >= wrapAdapter.getItemCount() - 1;
    }

    private View createFooterView(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footer.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.c_999999));
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        TextView footer = (TextView) holder.itemView;
        // The default branch covers FOOTER_NORMAL.
        switch (footerState) {
            case FOOTER_LOADING:
                footer.setText("正在加载...");
                break;
            case FOOTER_NO_MORE:
                footer.setText("没有更多了");
                break;
            case FOOTER_ERROR:
                footer.setText("加载失败，点击重试");
                break;
            default:
                footer.setText("上拉加载更多");
                break;
        }
        // A listener is set on every bind, but it acts only in FOOTER_ERROR; taps in the other
        // states are ignored.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerState == FOOTER_ERROR && loadMoreListener != null) {
                    startLoadMore();
                }
            }
        });
        // Called after the default text is set, so the listener can change the footer view for
        // this state.
        if (footerChangeListener != null) {
            footerChangeListener.onChange(holder, footerState);
        }
    }

    private void bindTips(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the loading tip and sets loading before calling retry, so the list
                // waits for the next loadComplete or loadError and the scroll listener asks for
                // nothing meanwhile.
                if (tipsState == TIPS_ERROR && tipsListener != null) {
                    tipsState = TIPS_LOADING;
                    loading = true;
                    wrapAdapter.notifyDataSetChanged();
                    tipsListener.retry();
                }
            }
        });
    }

    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The wrapped adapter's rows, then the footer; or the tip alone while there are no rows.
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One tip row alone, else the data rows plus an optional footer: 10 rows with a footer
            // give 11, with the footer at position 10.
            if (isShowingTips()) {
                return 1;
            }
            return adapter.getItemCount() + (isShowingFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowingTips()) {
                // Each tip state has its own type, e.g. TIPS_EMPTY gives -10012, so a holder
                // inflated from the loading layout is never reused for the empty or error tip.
                return TYPE_TIPS - tipsState;
            }
            if (position >= adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(createFooterView(parent));
            }
            // Tip holders are created only for the type of the current state, because
            // getTipsLayout reads tipsState.
            if (isShowingTips() && viewType == TYPE_TIPS - tipsState) {
                View tips = LayoutInflater.from(parent.getContext()).inflate(getTipsLayout(), parent, false);
                // A MATCH_PARENT height lets the tip fill the RecyclerView.
                tips.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return new SimpleHolder(tips);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            // Footer and tip holders are SimpleHolder, which is private to this class, so any
            // other holder came from the wrapped adapter. Positions pass through unchanged because
            // the data rows start at 0.
            if (viewType == TYPE_FOOTER) {
                bindFooter(holder);
            } else if (holder instanceof SimpleHolder) {
                bindTips(holder);
            } else {
                adapter.onBindViewHolder(holder, position);
                if (onViewBindListener != null) {
                    onViewBindListener.onBind(holder, position);
                }
            }
        }
    }
}
