// Stand-in for CalendarView (not served): folds its CalendarView between the month grid and the selected day's week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Folding happens at once in this stub, with no animation and no dragging of the content below,
 * unlike CalendarView's CalendarLayout, which animates the fold and also folds on a vertical drag.
 */
public class CalendarLayout extends LinearLayout {
    private boolean mExpand = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** true while the whole month shows. */
    public boolean isExpand() {
        return mExpand;
    }

    public boolean expand() {
        return setExpand(true);
    }

    public boolean shrink() {
        return setExpand(false);
    }

    private boolean setExpand(boolean expand) {
        if (mExpand == expand) {
            return false;
        }
        mExpand = expand;
        CalendarView calendarView = findCalendarView(this);
        if (calendarView != null) {
            calendarView.setMonthView(expand);
        }
        return true;
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
