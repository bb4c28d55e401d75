package com.qualenix.app.viewImp

import com.qualenix.app.base.IView

/**
 * 没有参数的
 */
interface EmptyView : IView {
}
