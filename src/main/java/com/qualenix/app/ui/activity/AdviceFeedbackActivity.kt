/*
 * Runs a feedback form: the user checks one feedback type from a list the presenter loads, may
 * pick up to four images, enters a phone number and content, then submits. On submit the input is
 * validated; with no images the advice goes straight to submitAdvice, otherwise the presenter
 * uploads the images first and uploadImgsSuccess joins the returned URLs before calling
 * submitAdvice. The image picker opens only after the presenter reports permission through
 * applayPermmisionSuccess, and the chosen images come back in onActivityResult. mImgSelectPathList
 * is shared by the picker, the image adapter, the counter and the submit check.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.AdviceParamBean
import com.qualenix.app.bean.AdviceTypeBean
import com.qualenix.app.bean.UploadResultBean
import com.qualenix.app.listener.GlideEngine
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.listener.TextWatcherImp
import com.qualenix.app.presenter.AdviceFeedbackPresenter
import com.qualenix.app.ui.adapter.AdviceTypeAdapter
import com.qualenix.app.ui.adapter.CommentImgAdapter
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.AdviceFeedbackView
import com.qualenix.app.widget.loading.LoadingProgress

class AdviceFeedbackActivity : BaseActivity<AdviceFeedbackPresenter>(), AdviceFeedbackView {

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    private val mAdviceTypeList = arrayListOf<AdviceTypeBean>()
    private val mAdviceTypeAdapter by lazy { AdviceTypeAdapter(this, mAdviceTypeList) }
    /**
     * Lazy, so it is first built when the grid adapter is set in onCreate and gets the list held
     * at that moment; later selections reach it through setImages.
     */
    private val mCommentImgAdapter by lazy { CommentImgAdapter(this, mImgSelectPathList, 4) }
    /**
     * Stays null until the user taps a type; submit is refused while it is null.
     */
    private var mChooseAdviceType: AdviceTypeBean? = null
    /**
     * Replaced as a whole by each picker result and passed back to the picker as selectionMedia,
     * so earlier picks show as already selected.
     */
    private var mImgSelectPathList: List<LocalMedia> = arrayListOf()

    override fun getResourceId() = R.layout.activity_advice_feedback

    override fun getScreenUrl() = "feedback"

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AdviceFeedbackActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pan mode shifts the window rather than resizing it, so the keyboard does not squeeze the
        // form.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.advice_feedback))
        setSearchBg(
            ContextCompat.getColor(this, R.color.color_ff_9b_20),
            ContextCompat.getColor(this, R.color.color_ff_38_37)
        )
        //设置反馈类型列表
        findViewById<RecyclerView>(R.id.mRvAdviceList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRvAdviceList).adapter = mAdviceTypeAdapter
        // Fired right after the adapter is attached; the list stays empty until showAdviceType
        // fills it.
        mIPresenter.getAdviceType()
        mAdviceTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                val bean = mAdviceTypeAdapter.getData(position) ?: return
                // Tapping the already checked item does nothing, so a selection can be changed but
                // never cleared. For example, tapping position 2 of four items unchecks the other
                // three and makes item 2 mChooseAdviceType.
                if (!bean.isCheck) {
                    mAdviceTypeList.forEachIndexed { index, adviceTypeBean ->
                        adviceTypeBean.isCheck = (index == position)
                        if (adviceTypeBean.isCheck) {
                            mChooseAdviceType = adviceTypeBean
                        }
                    }
                    mAdviceTypeAdapter.notifyDataSetChanged()
                }
            }
        })
        //设置选择图片列表
        findViewById<RecyclerView>(R.id.mRvAdviceImg).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.mRvAdviceImg).adapter = mCommentImgAdapter
        mCommentImgAdapter.setOnItemClickListener(object :
            CommentImgAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Any tap on the image grid only asks for permission; the picker itself opens in
                // applayPermmisionSuccess.
                mIPresenter.requestCameraPermission()
            }
        })
        //提交反馈
        findViewById<Button>(R.id.mBtnSubmit).setOnClickListener {
            // Checks run in order: type chosen, phone not empty, phone format, content length. The
            // first failure shows its toast and stops the submit.
            if (mChooseAdviceType == null) {
                ToastUtil.showToastShort(
                    this,
                    getString(R.string.choose_your_advice_point))
                return@setOnClickListener
            }
            val phone = findViewById<EditText>(R.id.mEdtPhone).text.toString().trim()
            if (phone.isEmpty()) {
                ToastUtil.showToastShort(
                    this,
                    getString(R.string.fill_your_phone))
                return@setOnClickListener
            }
            if (!SystemUtil.checkPhone(phone)) {
                ToastUtil.showToastShort(
                    this,
                    getString(R.string.fill_wrong_phone))
                return@setOnClickListener
            }
            val content = findViewById<EditText>(R.id.mEdtContent).text.toString().trim()
            // Uses the trimmed length and both ends count, so 9 characters are rejected and 240
            // are accepted. The live counter counts untrimmed text and may show more than this
            // check sees.
            if (content.length !in 10..240) {
                ToastUtil.showToastShort(
                    this,
                    getString(R.string.advice_content))
                return@setOnClickListener
            }
            // With no images the advice is sent at once with an empty image string; otherwise it
            // is sent later from uploadImgsSuccess.
            if (mImgSelectPathList.isEmpty()) {
                submitAdvice("")
            } else {
                mIPresenter.uploadImgList(mImgSelectPathList)
            }
        }
        findViewById<EditText>(R.id.mEdtContent).addTextChangedListener(object :
            TextWatcherImp() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                findViewById<TextView>(R.id.mTvContentNum).setText("${s?.length}/240")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the picker request counts; a cancelled pick keeps the previous
        // list.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            mImgSelectPathList = PictureSelector.obtainMultipleResult(data)
            mCommentImgAdapter.setImages(mImgSelectPathList)
            findViewById<TextView>(R.id.mTvImgNum).text = "${mImgSelectPathList.size}/4"
        }
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTIONDELETE_CHOOSE_IMG" -> {
                // Redraws the counter from the current size of mImgSelectPathList when the delete
                // event arrives.
                findViewById<TextView>(R.id.mTvImgNum).text = "${mImgSelectPathList.size}/4"
            }
        }
    }

    override fun uploadImgsSuccess(data: List<UploadResultBean>) {
        val imgs = StringBuilder()
        data.forEach {
            // Uploads whose state is not SUCCESS are dropped without notice. Each kept URL gets a
            // comma after it, so two successes give "a,b," before StringUtil.cutEndWith; if none
            // succeed the builder is empty.
            if (it.state == "SUCCESS") {
                imgs.append(it.url)
                imgs.append(",")
            }
        }
        submitAdvice(StringUtil.cutEndWith(imgs))
    }

    /**
     * Phone and content are read again from the fields at this point, so after an image upload the
     * text sent is whatever the fields hold now.
     */
    private fun submitAdvice(imgs: String) {
        mIPresenter.uploadAdviceContent(
            AdviceParamBean(
                UserUtil.getUserId(),
                findViewById<EditText>(R.id.mEdtPhone).text.toString().trim(),
                mChooseAdviceType?.type,
                findViewById<EditText>(R.id.mEdtContent).text.toString().trim(),
                imgs
            )
        )
    }

    override fun uploadAdviceSuccess() {
        // The screen closes only when the presenter reports that the advice was accepted.
        finish()
    }

    /**
     * Both the title bar and the status bar get the same left-to-right gradient, and the back icon
     * and title are tinted white to stand out on it.
     */
    private fun setSearchBg(leftColor: Int, rightColor: Int) {
        val colors = intArrayOf(leftColor, rightColor)
        findViewById<ConstraintLayout>(R.id.mViewTitle).background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        findViewById<View>(R.id.mViewStatusBar).background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        findViewById<ImageView>(R.id.mIvBack).setColorFilter(
            ContextCompat.getColor(this, R.color.white)
        )
        findViewById<TextView>(R.id.mTvTitleTextCenter).setTextColor(
            ContextCompat.getColor(this, R.color.white)
        )
    }

    override fun applayPermmisionSuccess() {
        // Allows four images, the same limit the counters show, and compresses them at quality 90.
        // The result arrives in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(4)
            .compress(true)
            .compressQuality(90)
            //进行压缩的阈值
            .minimumCompressSize(200)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .selectionMedia(mImgSelectPathList)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun showAdviceType(list: List<AdviceTypeBean>) {
        // Replaces the list rather than appending, so a repeated load does not duplicate types.
        mAdviceTypeList.clear()
        mAdviceTypeList.addAll(list)
        mAdviceTypeAdapter.notifyDataSetChanged()
    }

    override fun showOrDisLoading(boolean: Boolean) {
        // Passes the flag and this screen's LoadingProgress to the base class helper.
        setLoadingView(boolean, mLoadingProgress)
    }

    override fun getAllClassName() = "AdviceFeedbackActivity"

    override fun onLeftBack() = finish()

    override fun getPresenter() = AdviceFeedbackPresenter(this, this)
}
