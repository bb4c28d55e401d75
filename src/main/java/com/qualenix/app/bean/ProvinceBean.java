/*
 * Region entry shown in a picker wheel; id, pid and level come from the response, and name
 * supplies the label.
 */
package com.qualenix.app.bean;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

public class ProvinceBean extends BaseBean implements IPickerViewData {

    public int id;
    public int pid;
    public String name;
    public int level;

    /**
     * Returns an empty string when name is null or empty, so the picker always gets a non-null
     * label.
     */
    @Override
    public String getPickerViewText() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

}
