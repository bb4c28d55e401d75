/*
 * Gives reusable transformers, applied with compose, that run upstream work on the IO scheduler
 * and deliver results and disposal on the Android main thread.
 */
package com.qualenix.app.utils.rx

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulersHelper {
    companion object {

    fun <T> ioMainObservable(): ObservableTransformer<T, T> {

            return ObservableTransformer<T, T> {
                // subscribeOn moves subscription and upstream emission to the IO pool, and
                // observeOn switches downstream callbacks such as onNext to the main thread.
                it.subscribeOn(Schedulers.io())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * Flowable version of ioMainObservable, with the same scheduler order.
         */
        fun <T> ioMainFlowable(): FlowableTransformer<T, T> {
            return FlowableTransformer<T, T> {
                it.subscribeOn(Schedulers.io())
                    .unsubscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
