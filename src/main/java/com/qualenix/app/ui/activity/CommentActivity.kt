/*
 * Lets the user review the goods of one order, identified by the "orderSn" extra. onCreate asks
 * the presenter for the goods, and showCommentGoods stores them for the later submission. Tapping
 * the image grid asks the presenter for camera permission. Once that is granted, the gallery opens
 * and onActivityResult replaces the picked list. On submit, the text and all three ratings are
 * checked first. With no images the comment is sent at once. Otherwise the images are uploaded
 * first and uploadImgsSuccess sends the comment. commentSuccess posts a bus event and closes the
 * screen.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.CommentGoodsBean
import com.qualenix.app.bean.UploadCommentParamBean
import com.qualenix.app.bean.UploadResultBean
import com.qualenix.app.listener.GlideEngine
import com.qualenix.app.presenter.CommentPresenter
import com.qualenix.app.ui.adapter.CommentImgAdapter
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.CommentView
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_comment.*

class CommentActivity : BaseActivity<CommentPresenter>(), CommentView {

    private var mOrderSn: String? = null
    private val mLoadingProgress by lazy {
        LoadingProgress(this)
    }
    // Holds an empty bean until showCommentGoods replaces it, and submitComment reads its id,
    // goodsId and specItem.
    private var mCommentGoodsBean: CommentGoodsBean = CommentGoodsBean()

    // Lazy creation delays reading mImgSelectPathList until onCreate, after the field below has
    // been set; 9 is passed alongside the list, matching the gallery's maxSelectNum.
    private val mCommentImgAdapter by lazy {
        CommentImgAdapter(this, mImgSelectPathList, 9)
    }

    // Replaced, not mutated, by onActivityResult, so the adapter must be handed the new list
    // through setImages.
    private var mImgSelectPathList: MutableList<LocalMedia> = mutableListOf()

    override fun getPresenter(): CommentPresenter {
        return CommentPresenter(this, this)
    }

    override fun getAllClassName(): String? {
        return "CommentActivity"

    }

    override fun getResourceId(): Int {
        return R.layout.activity_comment
    }

    companion object{
        /**
         * Launching only through this helper guarantees the "orderSn" extra that onCreate reads.
         */
        fun startActivity(activity: Activity, orderSn: String) {
            val intent = Intent(activity, CommentActivity::class.java)
            intent.putExtra("orderSn", orderSn)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.comment))
        mOrderSn = intent.getStringExtra("orderSn")
        // A missing extra sends an empty order serial to the presenter instead of null.
        mIPresenter.getCommentGoods(mOrderSn ?: "")

        mRvCommentImg.layoutManager = GridLayoutManager(this, 4)
        mRvCommentImg.adapter = mCommentImgAdapter
        // Any grid item click goes through the permission request, and only
        // applayPermmisionSuccess opens the gallery.
        mCommentImgAdapter.setOnItemClickListener { _, _ -> mIPresenter.requestCameraPermission() }

        mRbServiceAttitude.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, _ ->
                setRatingStar(rating, mTvSaContent)
            }

        mRbLogisticsService.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, _ ->
                setRatingStar(rating, mTvLsContent)
            }

        mRbDescription.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { ratingBar, rating, _ ->
                setRatingStar(rating, mTvDescContent)
            }

        mBtnSubmitComment.setOnClickListener {

            val content = mEdtInputComment.text.toString()
            val length = content.trim().length
            if (length == 0) {
                ToastUtil.showToastShort(this, getString(R.string.input_comment_content))
                return@setOnClickListener
            }

            // A zero on any one of the three bars blocks submission, so all three must be rated.
            if (mRbServiceAttitude?.rating == 0f || mRbLogisticsService?.rating == 0f || mRbDescription?.rating == 0f) {
                ToastUtil.showToastShort(this, getString(R.string.choose_start))
                return@setOnClickListener
            }

            // With no images the comment goes straight out with an empty image string; otherwise
            // submitComment runs later from uploadImgsSuccess.
            if (mImgSelectPathList.isEmpty()) {
                submitComment("")
                return@setOnClickListener
            }

            mIPresenter.uploadImgList(mImgSelectPathList)

        }
    }

    private fun submitComment(img: String) {
        val id = mCommentGoodsBean.id
        val userId = UserUtil.getUserId().toInt()
        val goodsId = mCommentGoodsBean.goodsId
        // Ratings are truncated to Int, so a fractional bar value such as 3.5 is sent as 3.
        val descScore = mRbDescription?.rating?.toInt() ?: 0
        val flScore = mRbLogisticsService?.rating?.toInt() ?: 0
        val fwScore = mRbServiceAttitude?.rating?.toInt() ?: 0
        val specKey = mCommentGoodsBean.specItem
        val nickName = UserUtil.getUser().nickName
        val headUrl = UserUtil.getUser().headUrl
        val content = mEdtInputComment.text.toString().trim()
        val uploadCommentParamBean = UploadCommentParamBean(
            id,
            userId,
            goodsId,
            descScore,
            flScore,
            fwScore,
            specKey,
            nickName,
            headUrl,
            img,
            content
        )
        mIPresenter.uploadCommentContent(uploadCommentParamBean)
    }

    // Only whole values from 1 to 5 set a label; any other value, such as 0 or 2.5, leaves the
    // previous text unchanged. The parameter receives whichever of the three labels the caller
    // passes.
    private fun setRatingStar(rating: Float, mTvSaContent: TextView) {
        when (rating) {
            1.0f -> mTvSaContent.text = "非常差"
            2.0f -> mTvSaContent.text = "差"
            3.0f -> mTvSaContent.text = "一般"
            4.0f -> mTvSaContent.text = "好"
            5.0f -> mTvSaContent.text = "非常好"
        }
    }

    override fun onLeftBack() {
        finish()
    }

    // Only entries whose state is "SUCCESS" are kept, and each URL gets a trailing comma, so "a"
    // and "b" build "a,b," before StringUtil.cutEndWith. Failed uploads are dropped without
    // notice.
    override fun uploadImgsSuccess(data: List<UploadResultBean>) {
        val imgSb = StringBuilder()
        data.forEach {
            if (it.state == "SUCCESS") {
                imgSb.append(it.url).append(",")
            }
        }
        submitComment(StringUtil.cutEndWith(imgSb))
    }

    override fun applayPermmisionSuccess() {
        // selectionMedia preselects the current picks so reopening the gallery keeps them, and
        // request code 188 must match the check in onActivityResult.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(9)
            .compress(true)
            .compressQuality(80)
            .minimumCompressSize(160)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .selectionMedia(mImgSelectPathList)
            .forResult(188)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code leaves the current list untouched.
        if (resultCode == Activity.RESULT_OK &&  requestCode == 188) {
            // 图片选择结果回调
            mImgSelectPathList = PictureSelector.obtainMultipleResult(data)
            mCommentImgAdapter.setImages(mImgSelectPathList)
        }
    }

    // Besides filling the header views, this sets the bean whose fields submitComment sends.
    override fun showCommentGoods(data: CommentGoodsBean) {
        mCommentGoodsBean = data
        GlideUtil.showNetImage(this, data.goodsImg ?: "", mIvOrderGoodsImg, true)
        mTvGoodsTitle?.text = data.goodsName ?: ""
        mTvSpecKey?.text = data.specItem ?: ""
        mTvGoodsPrice?.text = getString(R.string.price_num, data.price)
        mTvGoodsNum?.text = getString(R.string.goods_num, data.amount.toString())
    }

    override fun commentSuccess() {
        // The event is posted before finish so that other subscribers learn the order was
        // reviewed.
        BusUtil.post(EventBusModel("KEY_ACTION_ORDER_COMMENT_SUCCESS", null))
        finish()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

}
