// Stand-in for VerticalTabLayout (not served): one tab, a centred title that takes the selected or normal colour.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a centred title only, whereas the library's tab views can also show an icon and a badge.
 */
public class TabView extends FrameLayout implements ITabView {
    private final TextView mTitleView;
    private TabTitle mTitle = new TabTitle.Builder().build();

    public TabView(Context context) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        int padV = (int) (14 * getResources().getDisplayMetrics().density);
        int padH = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padH, padV, padH, padV);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TabView setTitle(TabTitle title) {
        mTitle = title;
        mTitleView.setText(title.content);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
        mTitleView.setTextColor(isSelected() ? title.colorSelected : title.colorNormal);
        return this;
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        mTitleView.setTextColor(checked ? mTitle.colorSelected : mTitle.colorNormal);
    }
}
