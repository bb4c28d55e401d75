/*
 * Runs a goods search screen: typing in mEdtInput asks the presenter for suggestions, which come
 * back through showSearchList into the list, and an empty box shows SearchHistoryListFragment
 * instead. Tapping a suggestion, pressing the search key, or getting a KEY_ACTION_GO_SEARCH event
 * all go through searchPassword, and the presenter's answer in searchPasswordResult either runs
 * goSearchAction or opens a web page. Every submitted term is saved into a capped JSON history in
 * shared preferences, and the fragment is told to refresh over the event bus. When a keyword came
 * in with the intent, a search sends REFRESH_SEARCH_KEY and finishes instead of opening a new
 * SearchResultActivity.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.widget.RxTextView
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.SearchContactBean
import com.qualenix.app.bean.SearchHotWordBean
import com.qualenix.app.bean.SearchPasswordBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.SearchGoodsPresenter
import com.qualenix.app.ui.adapter.SearchNameListAdapter
import com.qualenix.app.ui.fragment.SearchHistoryListFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.SearchGoodsView

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_search_goods.*
import kotlinx.android.synthetic.main.header_search_contact_empty.view.*

import java.util.LinkedList

/**
 * The presenter answers through the SearchGoodsView callbacks showSearchList, searchPasswordResult
 * and showSearchHotList.
 */
class SearchGoodsActivity : BaseActivity<SearchGoodsPresenter>(), SearchGoodsView {


    /**
     * Declared as a read-only List but always an ArrayList underneath; the code changes it in
     * place through casts and never replaces it, because the adapter is built from this instance.
     */
    private val mSearchNameList: List<SearchContactBean> by lazy { ArrayList<SearchContactBean>() }

    private val mSearchNameListAdapter by lazy { SearchNameListAdapter(this, mSearchNameList) }

    /**
     * Stays null until the first switchSearchList(false); while it is null, showSearchHotList
     * drops the hot words.
     */
    private var mHistoryFragment: SearchHistoryListFragment? = null

    // 外部传入的搜索词
    private var deliveryKeyword = ""

    override fun getResourceId(): Int {
        return R.layout.activity_search_goods
    }

    companion object {
        /**
         * An empty keyWord leaves deliveryKeyword empty, so a search from this screen starts its
         * own result screen.
         */
        fun startActivity(activity: Activity, defaultHotword: String?, keyWord: String = "") {
            val intent = Intent(activity, SearchGoodsActivity::class.java)
            intent.putExtra("defaultHotword", defaultHotword)
            intent.putExtra("keyWord", keyWord)
            activity.startActivity(intent)
        }
    }

    override fun getAllClassName(): String {
        return "SearchGoodsActivity"
    }

    private var mDefaultHotword: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDefaultHotword = intent.getStringExtra("defaultHotword")
        deliveryKeyword = intent.getStringExtra("keyWord")
        if (!TextUtils.isEmpty(deliveryKeyword)) {
            mEdtInput.setText(deliveryKeyword)
        }
        // The caller's hot word is used as the hint when present; goSearchAction also searches it
        // when the box is empty.
        mEdtInput.hint =
            if (!mDefaultHotword.isNullOrEmpty()) mDefaultHotword else getString(R.string.input_goods_name)
        initTile()

        // The hot words arrive later through showSearchHotList.
        mIPresenter.getSearchHotWord()

        mRvSearchNameList.layoutManager = LinearLayoutManager(this)
        mRvSearchNameList.adapter = mSearchNameListAdapter
        //联想词带链接时打开链接，否则走口令搜索
        mSearchNameListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                super.onItemClick(position)
                if (position < 0) return
                // Elvis binds tighter than == and >, so a null objType or attachUrl counts as 0
                // and the link branch needs objType 1 and a non-empty attachUrl.
                if (mSearchNameListAdapter.getData(position)?.objType?:0 == 1 && mSearchNameListAdapter.getData(position)?.attachUrl?.length?:0 > 0) {
                        if (UrlUtils.processUrl(
                                this@SearchGoodsActivity,
                                mSearchNameListAdapter.getData(position)?.attachUrl!!
                            )
                        ) {
                            // The page address is the API_INDEX base URL with attachUrl appended,
                            // so attachUrl is used as a path relative to that base.
                            WebWithTitleActivity.startActivity(
                                this@SearchGoodsActivity, "${ConfigServer.getAppBaseUrl(
                                    ConfigServer.API_INDEX)}" +
                                        "${mSearchNameListAdapter.getData(position)?.attachUrl}"
                            )
                        }
                }else{
                    // A missing word is sent as an empty string, and the result comes back in
                    // searchPasswordResult.
                    searchPassword(mSearchNameListAdapter.getData(position)?.word ?: "")
                }
            }
        })

        // The screen opens in history mode until the first non-blank text arrives.
        switchSearchList(false)
    }

    /**
     * With isSkip false the term is only recorded and saved to history, without navigating.
     */
    fun goSearchAction(keyWord: String, isSkip: Boolean = true) {
        if (keyWord.isEmpty()) {
            if (mDefaultHotword.isNullOrEmpty()) {
                ToastUtil.showToastShort(this, getString(R.string.input_search_empty))
                return
            }
        }

        val searchKey = if (keyWord.isEmpty()) mDefaultHotword!! else keyWord
        // Setting the text fires the textChanges subscriber in initTile, which requests
        // suggestions again.
        mEdtInput.setText(keyWord)
        ViewUtils.moveCursorToEnd(mEdtInput)
        SearchResultActivity.sourceFlag = 0
        SharedPreferenceUtil.saveSellFrom("search_list")
        SharedPreferenceUtil.saveSellParams(searchKey)
         if (isSkip) {

             if (!TextUtils.isEmpty(deliveryKeyword)) {
                 BusUtil.post(EventBusModel("REFRESH_SEARCH_KEY", searchKey))
                 finish()
             } else {
                 SearchResultActivity.startActivity(this, searchKey)
             }
        }
        // History is saved whether or not the search navigated.
        saveSearchHistory(searchKey)
    }


    /**
     * The list keeps the oldest term first and the newest last. With 10 entries that already hold
     * searchKey, removeFirst drops one, the duplicate is removed, and the add leaves 9 entries.
     */
    private fun saveSearchHistory(searchKey: String) {
        val historyJson = SharedPreferenceUtil.getStringValueByKey(
            "FILE_NAME_SEARCH_HOSTORY",
            "FILE_NAME_SEARCH_HOSTORY"
        )
        val hostoryList: LinkedList<String>

        if (historyJson.isNotEmpty()) {
            var type = object : TypeToken<LinkedList<String>>() {}.getType()
            hostoryList = Gson().fromJson<LinkedList<String>>(historyJson, type)
        } else {
            hostoryList = LinkedList()
        }
        if (hostoryList.size >= 10) {
            hostoryList.removeFirst()
        }
        if (hostoryList.contains(searchKey)) {
            hostoryList.remove(searchKey)
        }
        hostoryList.add(searchKey)
        SharedPreferenceUtil.saveValue(
            "FILE_NAME_SEARCH_HOSTORY", "FILE_NAME_SEARCH_HOSTORY",
            Gson().toJson(hostoryList)
        )
        BusUtil.post(EventBusModel("KEY_ACTION_REFRESH_SEARCH_HISTORY", searchKey))
        // The false second argument shows history but leaves the suggestion list's visibility as
        // it was.
        switchSearchList(false, false)
    }

    private fun initTile() {
        DensityUtil.setViewHeight(mViewStatusBar, StatusBarUtil.getStatusBarHeight(this))
        mIvBack.setOnClickListener { finish() }
        mIvSearchClose.setOnClickListener {
            clearInputBox()
        }
        mEdtInput.requestFocus()
        // Each text change, including programmatic setText, goes straight to the presenter.
        // Whitespace-only input such as "  " becomes "" after replace, so it counts as empty and
        // returns to history.
        RxTextView.textChanges(mEdtInput)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!it.isNullOrEmpty() && !it.toString().replace(" ", "").isBlank()) {
                    mIvSearchClose.visibility = View.VISIBLE
                    mIPresenter.getSearchGoodsList(it.toString())
                } else {
                    switchSearchList(false)
                    mIvSearchClose.visibility = View.GONE
                }
            }
        mEdtInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trimmed text is sent even when empty.
                searchPassword(mEdtInput.text.toString().trim())
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Suggestions and history share the screen: true shows only the list, and false shows the
     * history container, hiding the list unless isContactGone is false.
     */
    private fun switchSearchList(isShowContact: Boolean, isContactGone: Boolean = true) {
        Log.e("状态", "$isShowContact")
        if (isShowContact) {
            //显示联想词
            mRvSearchNameList.visibility = View.VISIBLE
            mFlSearchHistory.visibility = View.GONE
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            hideFragments(transaction, supportFragmentManager)
           if ( isContactGone ) mRvSearchNameList.visibility = View.GONE
            mFlSearchHistory.visibility = View.VISIBLE
            val tran = supportFragmentManager.beginTransaction()
            searchHistory(tran)
        }

    }

    /**
     * The first call adds the fragment into mFlSearchHistory, and later calls only show it.
     * commitAllowingStateLoss lets this run after state is saved, at the cost that the change may
     * be lost on restore.
     */
    private fun searchHistory(transaction: FragmentTransaction) {
        hideFragments(transaction, supportFragmentManager)
        if (mHistoryFragment == null) {
            mHistoryFragment = SearchHistoryListFragment.getInstance(false)
            transaction.add(R.id.mFlSearchHistory, mHistoryFragment!!)
        } else {
            transaction.show(mHistoryFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }


    /**
     * Hides every fragment the manager holds, the history fragment too, so a show later in the
     * same transaction must reveal it again.
     */
    private fun hideFragments(
        transaction: FragmentTransaction,
        manager: FragmentManager
    ) {
        val fragments = manager.getFragments()
        val count = fragments.size
        for (i in 0 until count) {
            transaction.hide(fragments[i])
        }
    }

    override fun showSearchHotList(data: List<SearchHotWordBean>?) {
        mHistoryFragment?.setHotWordList(data)
    }

    private fun searchPassword(keyword: String) {
        mIPresenter.searchPassword(keyword)
    }

    override fun getPresenter(): SearchGoodsPresenter {
        return SearchGoodsPresenter(this, this)
    }


    /**
     * jumpType 0 runs a normal search, which saves history itself. Any other value saves history
     * here and opens the base URL plus data.url when processUrl returns true.
     */
    override fun searchPasswordResult(data: SearchPasswordBean, keyWord: String) {
        if (data.jumpType == 0) {
            goSearchAction(keyWord)
        } else {
            saveSearchHistory(keyWord)
            if (UrlUtils.processUrl(this, data.url?:"")) {
                WebWithTitleActivity.startActivity(
                    this, "${ConfigServer.getAppBaseUrl(
                        ConfigServer.API_INDEX)}${data.url}")
            }
        }
    }

    /**
     * Other screens and fragments drive this activity through these bus actions.
     */
    override fun onEventMainThread(eventBusModel: EventBusModel) {
        when (eventBusModel.eventBusAction) {
            "KEY_ACTION_HIDE_SOFT_KEYBORD" -> {
                if (SystemUtil.isSoftInputShow(this)) {
                    SystemUtil.hideInputMethod(this)
                }
            }
            "CLEAR_SEARCH_INPUT_BOX" -> {
                clearInputBox2()
            }
            "KEY_ACTION_GO_SEARCH" -> {
                // The event object is cast to String, so any other payload throws here.
                searchPassword(eventBusModel.eventBusObject as String)
            }
            "KEY_ACTION_CLOSE_EARCH_RESULT" -> switchSearchList(false)
        }
    }

    override fun getScreenUrl(): String {
        return "search_word"
    }

    /**
     * The screen name "search_word" and type "word" are fixed, and the unused slots are passed as
     * empty strings or -1.
     */
    fun trackClickEvent(isClick: Boolean, position: Int, cardType: String, materId: String,link:String) {
       trackViewAndClickEvent(isClick, "search_word", "", "", "", "", cardType, -1, materId,
       "word", position, link, "")
    }

    /**
     * Switches to the suggestion list first, then refills it. An empty result shows a header whose
     * tap searches the typed keyWord.
     */
    override fun showSearchList(data: List<SearchContactBean>, keyWord: String) {
        switchSearchList(true)
        (mSearchNameList as ArrayList<SearchContactBean>).clear()
            (mSearchNameList as ArrayList<SearchContactBean>).addAll(data)
            if (mSearchNameList.isEmpty()) {
                mListEmptyHeader.mTvNoContact.text =
                    getString(R.string.no_contact_search, keyWord)
                mSearchNameListAdapter.addHeader(mListEmptyHeader)
                mListEmptyHeader.mTvNoContact.setOnClickListener {
                    searchPassword(keyWord)
                }
            } else {
                mSearchNameListAdapter.removeHeader()
                mSearchNameListAdapter.setKeyWord(keyWord)
            }
            mSearchNameListAdapter.notifyDataSetChanged()
    }

    /**
     * Inflated once and reused for each empty result. The click listener is set again each time so
     * it searches the latest keyword.
     */
    private val mListEmptyHeader: View by lazy {
        View.inflate(this, com.qualenix.app.R.layout.header_search_contact_empty, null)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and drops focus whenever the screen leaves the foreground.
        SystemUtil.hideInputMethod(this)
        mEdtInput.clearFocus()
    }

    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity.
     */
    private val handler = Handler()
    fun getHandler() = handler

    /**
     * 清除input
     */
    private fun clearInputBox() {
        mEdtInput.setText("")
        (mSearchNameList as ArrayList<SearchContactBean>).clear()
        mSearchNameListAdapter.notifyDataSetChanged()
        switchSearchList(false)
        mEdtInput.requestFocus()
        SystemUtil.showInputMethod(this)
    }

    /**
     * Unlike clearInputBox, focus and the keyboard come back only after a 500 ms delay on handler.
     */
    private fun clearInputBox2() {
        mEdtInput.setText("")
        (mSearchNameList as ArrayList<SearchContactBean>).clear()
        mSearchNameListAdapter.notifyDataSetChanged()
        switchSearchList(false)

        //延迟500毫秒后重新获取焦点并弹出输入法
        handler.postDelayed(Runnable {
            mEdtInput.requestFocus()
            SystemUtil.showInputMethod(this)
        }, 500)
    }

    override fun onDestroy() {
        // Removes the pending delayed focus runnable so it cannot touch the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
