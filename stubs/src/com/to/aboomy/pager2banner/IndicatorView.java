// Stand-in for pager2banner (not served): a row of dots, one per page, the current page's drawn as a wider bar.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorView extends View implements Indicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDot;
    private final float mGap;
    private int mCount;
    private int mSelected;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDot = 6 * density;
        mGap = 6 * density;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        mCount = pagerCount;
        mSelected = 0;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    private float contentWidth() {
        return mCount == 0 ? 0 : (mCount + 1) * mDot + (mCount - 1) * mGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(mDot) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - mDot) / 2f;
        for (int i = 0; i < mCount; i++) {
            float w = i == mSelected ? 2 * mDot : mDot;
            mPaint.setColor(i == mSelected ? 0xFFFFFFFF : 0x80FFFFFF);
            mRect.set(x, top, x + w, top + mDot);
            canvas.drawRoundRect(mRect, mDot / 2f, mDot / 2f, mPaint);
            x += w + mGap;
        }
    }
}
