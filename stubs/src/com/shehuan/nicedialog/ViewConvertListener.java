// Stand-in for NiceDialog (not served): fills in a dialog's views once its layout is inflated.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    public ViewConvertListener() {
    }

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
