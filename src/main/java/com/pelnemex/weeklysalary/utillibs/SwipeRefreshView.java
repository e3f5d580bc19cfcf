package com.pelnemex.weeklysalary.utillibs;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh layout that also loads more: when the ListView or RecyclerView inside it is at
 * its last row and the user scrolls or drags further up, OnLoadMoreListener.onLoadMore runs once.
 * It runs again only after setLoading(false), never during a refresh, and only while the list
 * holds at least setItemCount rows (a short first page means there is nothing more).
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The smallest upward drag in pixels that counts as a pull for more; shorter moves are
     * ignored.
     */
    private final int touchSlop;
    private OnLoadMoreListener onLoadMoreListener;
    private ListView listView;
    private RecyclerView recyclerView;
    private TextView footerView;
    private boolean isLoading = false;
    /**
     * It is 0 by default, so any non-empty list qualifies until setItemCount raises it.
     */
    private int itemCount = 0;
    private float downY;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The least number of rows the list must hold before more are loaded.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * true while a page is being loaded; false when it has arrived, which allows the next one. A
     * ListView shows a footer meanwhile.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (listView != null) {
            // One footer is built once and reused. Its padding is 12 dp, e.g. 36 px at density
            // 3.0.
            if (footerView == null) {
                footerView = new TextView(getContext());
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                footerView.setPadding(pad, pad, pad, pad);
                footerView.setGravity(Gravity.CENTER);
                footerView.setTextColor(0xFF999999);
                footerView.setText("加载中...");
            }
            // It is always removed first, so a repeated setLoading(true) never adds the footer
            // twice.
            listView.removeFooterView(footerView);
            if (loading) {
                // Not selectable, so tapping the footer does not count as an item click.
                listView.addFooterView(footerView, null, false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs on every layout until a list is found. Once one is found, later child
        // changes are not picked up.
        if (listView == null && recyclerView == null) {
            findList(this);
        }
    }

    /**
     * Depth-first: the first ListView or RecyclerView found wins and the search stops there, so at
     * most one of the two is ever set.
     */
    private boolean findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
                // This replaces any scroll listener the ListView already had, since
                // setOnScrollListener keeps only one.
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Checked when scrolling settles, not on every scroll frame.
                        if (scrollState == SCROLL_STATE_IDLE && canLoadMore()) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
                return true;
            }
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                // addOnScrollListener keeps any other listeners. Only downward content scrolling
                // (dy > 0) can trigger a load.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        if (dy > 0 && canLoadMore()) {
                            loadMore();
                        }
                    }
                });
                return true;
            }
            if (child instanceof ViewGroup && findList((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An upward drag that ends at the bottom of the list also loads more, so a list too short to
     * scroll can still ask for the next page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is only observed, not consumed; it always reaches super below, so refresh and
        // scrolling work unchanged.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The difference is positive for an upward finger move, e.g. 480 - 400 = 80 px
                // passes a slop of 24.
                if (downY - ev.getY() >= touchSlop && canLoadMore()) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        if (onLoadMoreListener == null || isLoading || isRefreshing()) {
            return false;
        }
        int count;
        View list;
        if (recyclerView != null) {
            // A list with no adapter counts as 0 rows and never loads more.
            count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
            list = recyclerView;
        } else if (listView != null) {
            // While the footer is attached, this count includes it, but isLoading has already
            // returned false by then.
            count = listView.getAdapter() == null ? 0 : listView.getAdapter().getCount();
            list = listView;
        } else {
            return false;
        }
        // At the bottom: the list holds rows and cannot scroll further down.
        return count > 0 && count >= itemCount && !list.canScrollVertically(1);
    }

    private void loadMore() {
        // The flag is set before calling out, so a listener that finishes at once can call
        // setLoading(false) without it being overwritten.
        setLoading(true);
        onLoadMoreListener.onLoadMore();
    }
}
