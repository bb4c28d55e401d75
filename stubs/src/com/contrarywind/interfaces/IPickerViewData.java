// Stand-in for PickerView's WheelView (not served): an item that gives its own text on the wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
