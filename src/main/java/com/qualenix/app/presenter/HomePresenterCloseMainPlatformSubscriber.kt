/*
 * Subscriber whose success handler ignores the close-popup response.
 */
package com.qualenix.app.presenter

import com.qualenix.app.utils.rx.RxSubscriber

class HomePresenterCloseMainPlatformSubscriber:RxSubscriber<Any>(){
    override fun _onSucess(data: Any?) {
    }
}
