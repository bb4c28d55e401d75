package com.qualenix.app.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * Empty defaults, so subclasses override only onTextChanged or afterTextChanged as needed.
 */
open class TextWatcherImp : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }
}
