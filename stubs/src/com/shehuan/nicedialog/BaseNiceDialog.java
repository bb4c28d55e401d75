// Stand-in for NiceDialog (not served): a DialogFragment that shows a layout at a gravity, optionally cancelable.
package com.shehuan.nicedialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseNiceDialog extends DialogFragment {
    private int mGravity = Gravity.CENTER;

    /** The layout to show. */
    public abstract int intLayoutId();

    /** Fills in the views of the inflated layout. */
    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setGravity(mGravity);
            // Screen width less a 30dp margin on each side.
            int margin = (int) (30 * getResources().getDisplayMetrics().density);
            window.setLayout(getResources().getDisplayMetrics().widthPixels - 2 * margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public BaseNiceDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** false: a tap outside or Back does not close the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        setCancelable(outCancel);
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
