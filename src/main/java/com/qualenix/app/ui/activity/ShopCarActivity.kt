/*
 * Hosts the shopping cart screen by placing one ShoppingCarFragment into the mFContent container.
 * onCreate uses a single transaction: it first hides every fragment the manager already holds,
 * then adds the cart fragment, or shows it if the field is already set. The activity also listens
 * for a bus close action. On that action it finishes and then posts a refresh action for other
 * subscribers.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.fragment.ShoppingCarFragment
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.EmptyView

//购物车
class ShopCarActivity : BaseActivity<EmptyPresenter>(), EmptyView {

    private var mShoppingCarFragment: ShoppingCarFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding everything first means fragments the FragmentManager restores after the activity
        // is recreated stay hidden, so only the cart fragment is visible.
        hideFragments(transaction, supportFragmentManager)
        if (mShoppingCarFragment == null) {
            mShoppingCarFragment = ShoppingCarFragment.getInstance(1)
            mShoppingCarFragment?.let {
                transaction.add(R.id.mFContent, it)
            }
        } else {
            mShoppingCarFragment?.let {
                transaction.show(it)
            }
        }
        // This commit does not throw if the activity state has already been saved, but the
        // transaction can then be lost when the state is restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * The hide calls are only queued on the given transaction and take effect when the caller
     * commits it.
     */
    private fun hideFragments(transaction: FragmentTransaction, fragmentManager: FragmentManager) {
        val fragments = fragmentManager.fragments
        for (i in 0 until fragments.size) {
            transaction.hide(fragments[i])
        }
    }


    /**
     * Only KEY_ACTION_CLOSE_SHOP_CAR is handled, and every other action is ignored. The refresh
     * action is posted after finish(), so subscribers can reload the cart while this screen
     * closes.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_CLOSE_SHOP_CAR" -> {
                finish()
                BusUtil.post(EventBusModel("KEY_ACTION_REFRESH_SHOP_CAR", null))
            }
        }
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }


    override fun getAllClassName(): String {
        return "ShopCarActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_shop_car
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    companion object {
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, ShopCarActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
