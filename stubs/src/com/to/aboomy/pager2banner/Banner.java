// Stand-in for pager2banner (not served): a looping ViewPager2 over the caller's adapter, with timed turning, an indicator and an outer listener that sees real positions.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {
    private final ViewPager2 mPager;
    private final LoopAdapter mLoopAdapter = new LoopAdapter();
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            reset();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            reset();
        }
    };
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = realCount();
            if (!mTurning || count <= 1) {
                return;
            }
            int current = mPager.getCurrentItem();
            if (current >= count + 1) {
                mPager.setCurrentItem(1, false);
                current = 1;
            }
            mPager.setCurrentItem(current + 1, true);
            postDelayed(this, mAutoTurningTime);
        }
    };
    private RecyclerView.Adapter mAdapter;
    private Indicator mIndicator;
    private ViewPager2.OnPageChangeCallback mOuterListener;
    private long mAutoTurningTime = 3000;
    private boolean mTurning;
    private int mLastReal = -1;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager2(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(mLoopAdapter);
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOuterListener != null && realCount() > 0) {
                    mOuterListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (realCount() > 0) {
                    dispatchSelected(toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = realCount();
                if (state == ViewPager2.SCROLL_STATE_IDLE && count > 1) {
                    // The first and last pages are copies; jump from them to the pages they copy.
                    if (mPager.getCurrentItem() == 0) {
                        mPager.setCurrentItem(count, false);
                    } else if (mPager.getCurrentItem() == count + 1) {
                        mPager.setCurrentItem(1, false);
                    }
                }
                if (mOuterListener != null) {
                    mOuterListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int realCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    private int toReal(int position) {
        int count = realCount();
        return count <= 1 ? position : ((position - 1) % count + count) % count;
    }

    private void dispatchSelected(int real) {
        if (real == mLastReal) {
            return;
        }
        mLastReal = real;
        if (mIndicator != null) {
            mIndicator.onPageSelected(real);
        }
        if (mOuterListener != null) {
            mOuterListener.onPageSelected(real);
        }
    }

    private void reset() {
        mLoopAdapter.notifyDataSetChanged();
        int count = realCount();
        mLastReal = -1;
        if (mIndicator != null) {
            mIndicator.initIndicatorCount(count);
        }
        mPager.setCurrentItem(count > 1 ? 1 : 0, false);
        if (count > 0) {
            dispatchSelected(0);
        }
        if (mTurning) {
            startTurning();
        }
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        mAutoTurningTime = autoTurningTime;
        return this;
    }

    /** attachToBanner: the indicator is shown at the bottom of the banner; otherwise it already sits elsewhere. */
    public Banner setIndicator(Indicator indicator, boolean attachToBanner) {
        if (mIndicator != null && mIndicator.getView().getParent() == this) {
            removeView(mIndicator.getView());
        }
        mIndicator = indicator;
        if (indicator != null) {
            if (attachToBanner) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
                addView(indicator.getView(), lp);
            }
            indicator.initIndicatorCount(realCount());
            if (mLastReal >= 0) {
                indicator.onPageSelected(mLastReal);
            }
        }
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        mOuterListener = listener;
        return this;
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        reset();
    }

    /** The real position of the page shown. */
    public int getCurrentPager() {
        return realCount() == 0 ? 0 : toReal(mPager.getCurrentItem());
    }

    public void startTurning() {
        removeCallbacks(mTurn);
        mTurning = true;
        if (realCount() > 1) {
            postDelayed(mTurn, mAutoTurningTime);
        }
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurn);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    /** Puts a copy of the last page before the first and of the first after the last. */
    private class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            int count = realCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(toReal(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
            // ViewPager2 pages must fill the pager.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, toReal(position));
        }
    }
}
