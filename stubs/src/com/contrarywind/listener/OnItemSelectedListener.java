// Stand-in for PickerView's WheelView (not served): told which item the wheel settled on after the user turned it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
