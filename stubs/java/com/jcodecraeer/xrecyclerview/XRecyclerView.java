/*
 * Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), which no registry serves here.
 * Only the members the app calls: pull-to-refresh, load-more at the end of the list, header views.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView whose adapter is wrapped: position 0 is always the refresh header (0 px high
 * unless pulled or refreshing), then the views given to addHeaderView, then the adapter's items,
 * then the load-more footer while loading more is enabled. So the adapter's item i sits at
 * position i + 1 + number of header views.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_LOADING_FOOTER = -10001;
    // header view i has the view type TYPE_HEADER_FIRST - i
    private static final int TYPE_HEADER_FIRST = -20000;

    // 下拉的距离按这个比例变成刷新头的高度
    private static final float DRAG_RATE = 2f;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private int refreshState = STATE_NORMAL;
    private float lastY = -1;

    private final List<View> headerViews = new ArrayList<>();
    private LinearLayout refreshHeader;
    private TextView refreshText;
    private int refreshHeight;
    private LinearLayout loadingFooter;

    private WrapAdapter wrapAdapter;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // 位置都差了头部的个数，所以任何变化都整体刷新
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = dp(56);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        // The refresh header here is only a ProgressBar and a line of text; XRecyclerView's own
        // refresh header also shows an arrow while it is pulled.
        refreshHeader.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(24), dp(24)));
        refreshText = new TextView(context);
        refreshText.setPadding(dp(8), 0, 0, 0);
        refreshHeader.addView(refreshText);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setRefreshState(STATE_NORMAL);

        loadingFooter = new LinearLayout(context);
        loadingFooter.setOrientation(LinearLayout.HORIZONTAL);
        loadingFooter.setGravity(Gravity.CENTER);
        loadingFooter.setMinimumHeight(dp(48));
        loadingFooter.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView loadingText = new TextView(context);
        loadingText.setPadding(dp(8), 0, 0, 0);
        loadingText.setText("正在加载...");
        loadingFooter.addView(loadingText);
        loadingFooter.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingFooter.setVisibility(View.GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
            loadingFooter.setVisibility(View.GONE);
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新动画的样式；这里每种样式都用同一个 ProgressBar。
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * 加载更多动画的样式；这里每种样式都用同一个 ProgressBar。
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 不用下拉，直接进入刷新状态并回调 onRefresh。
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            setRefreshState(STATE_REFRESHING);
            setRefreshHeaderHeight(refreshHeight);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        setRefreshState(STATE_NORMAL);
        setRefreshHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        loadingFooter.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    private void setRefreshState(int state) {
        refreshState = state;
        if (state == STATE_REFRESHING) {
            refreshText.setText("正在刷新...");
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            refreshText.setText("释放立即刷新");
        } else {
            refreshText.setText("下拉刷新");
        }
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    private int getRefreshHeaderHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    /**
     * 刷新头在列表里且没有被滚出顶部时，列表在最上面。
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && refreshState != STATE_REFRESHING && isOnTop()) {
                    int height = getRefreshHeaderHeight() + (int) (deltaY / DRAG_RATE);
                    if (height > 0 || getRefreshHeaderHeight() > 0) {
                        setRefreshHeaderHeight(height);
                        setRefreshState(height >= refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && refreshState != STATE_REFRESHING && isOnTop()) {
                    if (refreshState == STATE_RELEASE_TO_REFRESH && loadingListener != null) {
                        setRefreshState(STATE_REFRESHING);
                        setRefreshHeaderHeight(refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        setRefreshState(STATE_NORMAL);
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动停在列表末尾（加载更多的底部可见）时回调 onLoadMore。
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshState == STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        if (lastVisible >= layoutManager.getItemCount() - 1) {
            loadingMore = true;
            loadingFooter.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 刷新头 + 头部 + 原来的 adapter + 加载更多的底部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private int getHeadersCount() {
            return 1 + headerViews.size();
        }

        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < getHeadersCount()) {
                return TYPE_HEADER_FIRST - (position - 1);
            }
            if (isFooter(position)) {
                return TYPE_LOADING_FOOTER;
            }
            return adapter.getItemViewType(position - getHeadersCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_LOADING_FOOTER) {
                return new SimpleViewHolder(loadingFooter);
            }
            if (viewType <= TYPE_HEADER_FIRST && viewType > TYPE_HEADER_FIRST - headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(TYPE_HEADER_FIRST - viewType));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < getHeadersCount() || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position < getHeadersCount() || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - getHeadersCount(), payloads);
        }

        private boolean isOwnHolder(ViewHolder holder) {
            return holder instanceof SimpleViewHolder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isOwnHolder(holder)) {
                // 头部和底部在瀑布流里占满整行
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isOwnHolder(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!isOwnHolder(holder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Only forwards to the wrapped adapter; XRecyclerView itself also gives a
            // GridLayoutManager a span-size lookup so that headers and footer fill a whole row,
            // whereas here each takes one cell.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
