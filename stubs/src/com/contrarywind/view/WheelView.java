// Stand-in for PickerView's WheelView (not served): a vertical wheel over its adapter that settles on the centred item (drag, fling or tap) and reports the new index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final OverScroller mScroller;
    private final float mItemHeight;
    private final float mTextSize;
    private final float mCenterTextSize;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            mOffset = mScroller.getCurrY();
            invalidate();
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mSnapping) {
                settle();
            } else {
                snap();
            }
        }
    };
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private int mCurrentItem;
    /** Scroll position in pixels; item i is centred at i * mItemHeight. */
    private float mOffset;
    private boolean mSnapping;
    private boolean mDragged;
    private float mDownY;
    private float mLastY;
    private VelocityTracker mVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mCenterTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, density));
        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    /** Shows these items; the current index is kept if the new items have it, else the nearest one. */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        mScroller.forceFinished(true);
        mSnapping = false;
        mCurrentItem = count() == 0 ? Math.max(0, currentItem) : wrap(currentItem);
        mOffset = mCurrentItem * mItemHeight;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int wrap(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return mCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private float clampOffset(float offset) {
        return mCyclic ? offset : Math.max(0, Math.min((count() - 1) * mItemHeight, offset));
    }

    private void scrollTo(float target) {
        mSnapping = true;
        mScroller.startScroll(0, Math.round(mOffset), 0, Math.round(target - mOffset), 250);
        postOnAnimation(mAnimator);
    }

    private void snap() {
        float target = Math.round(mOffset / mItemHeight) * mItemHeight;
        if (Math.abs(target - mOffset) < 1) {
            mOffset = target;
            settle();
        } else {
            scrollTo(target);
        }
    }

    private void settle() {
        mSnapping = false;
        int index = wrap(Math.round(mOffset / mItemHeight));
        mOffset = index * mItemHeight;
        invalidate();
        if (index != mCurrentItem) {
            mCurrentItem = index;
            if (mListener != null) {
                // The listener is called at once, while the wheel settles, in this stub;
                // PickerView's WheelView posts the call to run after a short delay.
                mListener.onItemSelected(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return true;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                removeCallbacks(mAnimator);
                mSnapping = false;
                mDragged = false;
                mDownY = mLastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    mOffset = clampOffset(mOffset - (y - mLastY));
                    mLastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    int rows = Math.round((y - getHeight() / 2f) / mItemHeight);
                    float target = clampOffset((Math.round(mOffset / mItemHeight) + rows) * mItemHeight);
                    scrollTo(target);
                } else {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) mVelocity.getYVelocity();
                    if (Math.abs(velocity) > mMinFling) {
                        int min = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                        int max = mCyclic ? Integer.MAX_VALUE / 2 : Math.round((count() - 1) * mItemHeight);
                        mSnapping = false;
                        mScroller.fling(0, Math.round(mOffset), 0, -velocity, 0, 0, min, max);
                        postOnAnimation(mAnimator);
                    } else {
                        snap();
                    }
                }
                mVelocity.recycle();
                mVelocity = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                mVelocity.recycle();
                mVelocity = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (100 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize((int) (VISIBLE_ITEMS * mItemHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int count = count();
        if (count == 0) {
            return;
        }
        int base = (int) Math.floor(mOffset / mItemHeight);
        float fraction = mOffset - base * mItemHeight;
        int half = (int) Math.ceil(getHeight() / mItemHeight / 2) + 1;
        for (int k = -half; k <= half; k++) {
            int raw = base + k;
            if (!mCyclic && (raw < 0 || raw >= count)) {
                continue;
            }
            float y = centerY + k * mItemHeight - fraction;
            boolean centred = Math.abs(y - centerY) < mItemHeight / 2;
            String text = textOf(mAdapter.getItem(wrap(raw)));
            mTextPaint.setTextSize(centred ? mCenterTextSize : mTextSize);
            float textWidth = mTextPaint.measureText(text);
            if (textWidth > getWidth() && textWidth > 0) {
                mTextPaint.setTextSize(mTextPaint.getTextSize() * getWidth() / textWidth);
            }
            mTextPaint.setColor(centred ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(text, getWidth() / 2f, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }

    /**
     * An Integer item is shown through toString() here, so 5 draws as "5"; PickerView's WheelView
     * pads integers below ten to two digits, drawing "05".
     */
    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : item.toString();
    }
}
