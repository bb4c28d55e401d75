/*
 * Adds only a loading toggle to what IView declares.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView

interface ShopDetailView : IView {
    fun showOrDisLoading(isShow: Boolean)
}
