// Stand-in for CalendarView (not served): a month grid (one week while folded) with scheme dates, a selectable range, tap to select and swipe to change month or week.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** true blocks the day from being selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;
    private final Calendar mToday;
    private final float mHeaderHeight;
    private final float mRowHeight;
    private final float mTextSize;
    private final float mHeaderTextSize;
    private Map<String, Calendar> mSchemes = Collections.emptyMap();
    private int mMinKey = 19000101;
    private int mMaxKey = 21001231;
    private int mShowYear;
    private int mShowMonth;
    /** In week view: a day of the week shown. */
    private Calendar mAnchor;
    private Calendar mSelected;
    private boolean mMonthView = true;
    private OnCalendarSelectListener mSelectListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnViewChangeListener mViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = 32 * density;
        mRowHeight = 44 * density;
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mHeaderTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mToday = of(new GregorianCalendar());
        mShowYear = mToday.getYear();
        mShowMonth = mToday.getMonth();
        mAnchor = mToday;
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    page(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    /** Days outside this range can't be selected. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        mMinKey = key(minYear, minYearMonth, minYearDay);
        mMaxKey = key(maxYear, maxYearMonth, maxYearDay);
        invalidate();
    }

    /** Shows today's month (or week) and selects today. */
    public void scrollToCurrent() {
        mShowYear = mToday.getYear();
        mShowMonth = mToday.getMonth();
        mAnchor = mToday;
        requestLayout();
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShowYear, mShowMonth);
        }
        select(mToday, false);
    }

    /** Marks these days (keyed by Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? Collections.<String, Calendar>emptyMap() : new HashMap<>(schemes);
        invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    /** Called by CalendarLayout: the month grid, or the week of the selected day. */
    void setMonthView(boolean monthView) {
        if (mMonthView == monthView) {
            return;
        }
        mMonthView = monthView;
        if (!monthView) {
            mAnchor = mSelected != null && mSelected.getYear() == mShowYear && mSelected.getMonth() == mShowMonth
                    ? mSelected : day(mShowYear, mShowMonth, 1);
        }
        showMonthOf(mAnchor);
        requestLayout();
        invalidate();
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(monthView);
        }
    }

    private void showMonthOf(Calendar day) {
        if (day.getYear() != mShowYear || day.getMonth() != mShowMonth) {
            mShowYear = day.getYear();
            mShowMonth = day.getMonth();
            if (mMonthChangeListener != null) {
                mMonthChangeListener.onMonthChange(mShowYear, mShowMonth);
            }
        }
    }

    /** Next (1) or previous (-1) month, or week while folded, as far as the range allows. */
    private void page(int direction) {
        // Paging selects nothing in this stub; CalendarView in its default select mode also
        // selects a day of the new page (the first of the month, or today in the current month)
        // and reports it with isClick false.
        if (mMonthView) {
            GregorianCalendar g = new GregorianCalendar(mShowYear, mShowMonth - 1, 1);
            g.add(GregorianCalendar.MONTH, direction);
            Calendar first = of(g);
            int last = key(first.getYear(), first.getMonth(), g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
            if (key(first) > mMaxKey || last < mMinKey) {
                return;
            }
            mAnchor = first;
        } else {
            List<Calendar> week = cells();
            Calendar start = plusDays(week.get(0), 7 * direction);
            if (key(start) > mMaxKey || key(plusDays(start, 6)) < mMinKey) {
                return;
            }
            mAnchor = plusDays(mAnchor, 7 * direction);
        }
        showMonthOf(mAnchor);
        requestLayout();
        invalidate();
    }

    private void onTap(float x, float y) {
        if (y < mHeaderHeight || getWidth() == 0) {
            return;
        }
        int column = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = (int) ((y - mHeaderHeight) / mRowHeight);
        int index = row * 7 + column;
        List<Calendar> cells = cells();
        if (index < cells.size() && cells.get(index) != null) {
            select(cells.get(index), true);
        }
    }

    private void select(Calendar day, boolean isClick) {
        if (key(day) < mMinKey || key(day) > mMaxKey) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(day)) {
            mInterceptListener.onCalendarInterceptClick(day, isClick);
            return;
        }
        mSelected = day;
        if (!mMonthView) {
            mAnchor = day;
            showMonthOf(day);
        }
        invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
    }

    /** The days shown, row by row; null for the blanks around a month. */
    private List<Calendar> cells() {
        List<Calendar> cells = new ArrayList<>();
        if (mMonthView) {
            GregorianCalendar g = new GregorianCalendar(mShowYear, mShowMonth - 1, 1);
            int offset = g.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
            int days = g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            // In this stub the days of the neighbouring months are left blank, and the grid has
            // only as many rows as the month needs; CalendarView's default month mode shows those
            // days in a fixed six-row grid.
            for (int i = 0; i < offset; i++) {
                cells.add(null);
            }
            for (int d = 1; d <= days; d++) {
                cells.add(day(mShowYear, mShowMonth, d));
            }
            while (cells.size() % 7 != 0) {
                cells.add(null);
            }
        } else {
            GregorianCalendar g = new GregorianCalendar(mAnchor.getYear(), mAnchor.getMonth() - 1, mAnchor.getDay());
            Calendar start = plusDays(mAnchor, GregorianCalendar.SUNDAY - g.get(GregorianCalendar.DAY_OF_WEEK));
            for (int i = 0; i < 7; i++) {
                cells.add(plusDays(start, i));
            }
        }
        return cells;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = cells().size() / 7;
        int height = resolveSize((int) (mHeaderHeight + rows * mRowHeight), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        mPaint.setTextSize(mHeaderTextSize);
        mPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cell * i + cell / 2, mHeaderHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
        mPaint.setTextSize(mTextSize);
        float radius = Math.min(cell, mRowHeight) * 0.4f;
        List<Calendar> cells = cells();
        for (int i = 0; i < cells.size(); i++) {
            Calendar day = cells.get(i);
            if (day == null) {
                continue;
            }
            float cx = cell * (i % 7) + cell / 2;
            float cy = mHeaderHeight + mRowHeight * (i / 7) + mRowHeight / 2;
            boolean selected = day.equals(mSelected);
            boolean inRange = key(day) >= mMinKey && key(day) <= mMaxKey;
            if (selected) {
                mPaint.setColor(0xFFDC030B);
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            mPaint.setColor(selected ? 0xFFFFFFFF : !inRange ? 0xFFCCCCCC : day.equals(mToday) ? 0xFFDC030B : 0xFF333333);
            canvas.drawText(String.valueOf(day.getDay()), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            if (mSchemes.containsKey(day.toString())) {
                mPaint.setColor(selected ? 0xFFFFFFFF : 0xFFDC030B);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.1f + 1, mPaint);
            }
        }
    }

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    private static int key(Calendar day) {
        return key(day.getYear(), day.getMonth(), day.getDay());
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar of(GregorianCalendar g) {
        return day(g.get(GregorianCalendar.YEAR), g.get(GregorianCalendar.MONTH) + 1, g.get(GregorianCalendar.DAY_OF_MONTH));
    }

    private static Calendar plusDays(Calendar day, int days) {
        GregorianCalendar g = new GregorianCalendar(day.getYear(), day.getMonth() - 1, day.getDay());
        g.add(GregorianCalendar.DAY_OF_MONTH, days);
        return of(g);
    }
}
