/*
 * Declares the single presenter operation, detachView, and BaseWebActivity's type parameter is
 * bound to it.
 */
package com.qualenix.app.base

interface IPresenter {
    fun detachView()
}
