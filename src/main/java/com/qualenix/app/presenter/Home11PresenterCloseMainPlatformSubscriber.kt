/*
 * Subscriber for closing the platform popup; it discards the response.
 */
package com.qualenix.app.presenter

import com.qualenix.app.utils.rx.RxSubscriber

class Home11PresenterCloseMainPlatformSubscriber:RxSubscriber<Any>(){
    override fun _onSucess(data: Any?) {
    }
}
