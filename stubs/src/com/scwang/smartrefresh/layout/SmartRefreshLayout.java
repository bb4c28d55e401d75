// Stand-in for SmartRefreshLayout 1.x (not served): pull-to-refresh over androidx SwipeRefreshLayout, and load-more with a footer when the content (its first child) is pulled or scrolled past its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final SwipeRefreshLayout mSwipe;
    private final RefreshFooter mFooter;
    private final int mTouchSlop;
    private final Runnable mHideFooter = new Runnable() {
        @Override
        public void run() {
            mFooter.getView().setVisibility(GONE);
        }
    };
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSwipe = new SwipeRefreshLayout(context);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        mSwipe.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return canScroll(mContent, -1);
            }
        });
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (sHeaderCreator != null) {
            // The header's own view is not shown (SwipeRefreshLayout draws the indicator); the creator
            // still runs so that its settings, such as the colours, apply to this layout.
            sHeaderCreator.createRefreshHeader(context, this);
        }
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        mFooter.getView().setVisibility(GONE);
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout file follow the swipe layout and the footer; the first one becomes the content.
        if (getChildCount() > 2 && mContent == null) {
            mContent = getChildAt(2);
            removeViews(2, getChildCount() - 2);
            mSwipe.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            RecyclerView list = findList(mContent);
            if (list != null) {
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            tryLoadMore();
                        } else if (dy < 0 && mNoMoreData && !mLoading) {
                            mFooter.getView().setVisibility(GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pulling up past the touch slop at the content's end shows the footer at once and
                // starts loading; unlike the library, the content is not dragged and the footer
                // does not follow the finger.
                float pulledUp = mDownY - ev.getY();
                if (pulledUp > mTouchSlop && !canScroll(mContent, 1)) {
                    tryLoadMore();
                } else if (pulledUp < -mTouchSlop && mNoMoreData && !mLoading) {
                    mFooter.getView().setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the content, or the scrolling view inside it, can scroll further (direction 1 down, -1 up). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (!(view instanceof ViewGroup) || view instanceof ScrollingView || view instanceof ScrollView || view instanceof AbsListView) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (canScroll(group.getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void startRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        removeCallbacks(mHideFooter);
        mFooter.getView().setVisibility(GONE);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void tryLoadMore() {
        if (!mEnableLoadMore || mLoadMoreListener == null || mLoading || mRefreshing) {
            return;
        }
        removeCallbacks(mHideFooter);
        if (mNoMoreData) {
            mFooter.showNoMoreData();
            mFooter.getView().setVisibility(VISIBLE);
            return;
        }
        mLoading = true;
        mFooter.showLoading();
        mFooter.getView().setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    /** Shows the refresh indicator and starts a refresh on the next turn of the main loop. */
    public boolean autoRefresh() {
        if (!mSwipe.isEnabled() || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        mSwipe.setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        mSwipe.setRefreshing(false);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            postDelayed(mHideFooter, mFooter.getFinishDuration());
        }
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        if (mFooter.getView().getVisibility() == VISIBLE) {
            removeCallbacks(mHideFooter);
            mFooter.showNoMoreData();
        }
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (!noMoreData && !mLoading) {
            mFooter.getView().setVisibility(GONE);
        }
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mSwipe.setEnabled(enabled);
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId.length == 0) {
            return this;
        }
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getResources().getColor(primaryColorId[i], getContext().getTheme());
        }
        // The colours go only to the swipe indicator, the first as its background and the rest as
        // its spinner colours; the library hands them to its header and footer, and this footer
        // gets none of them.
        mSwipe.setProgressBackgroundColorSchemeColor(colors[0]);
        if (colors.length > 1) {
            int[] accents = new int[colors.length - 1];
            System.arraycopy(colors, 1, accents, 0, accents.length);
            mSwipe.setColorSchemeColors(accents);
        }
        return this;
    }
}
