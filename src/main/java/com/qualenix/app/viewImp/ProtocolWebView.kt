/*
 * Adds no callbacks beyond those it inherits from IView.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView

interface ProtocolWebView : IView {
}
