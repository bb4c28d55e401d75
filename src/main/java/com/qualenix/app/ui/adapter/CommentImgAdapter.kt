/*
 * Shows the images picked for a comment, with a delete button on each, plus an add tile at the end
 * while fewer than mMaxCount are picked. Deleting removes the image from the list the adapter
 * holds and posts its index on the event bus. The host handles the add tile through the item click
 * listener.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.qualenix.app.R
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 选择图片列表：已选图片（可删除），未选满 mMaxCount 张时末尾多一个添加格
 * The adapter works on the host's own list, so a deleted image is gone from the list the host
 * uploads as well.
 */
class CommentImgAdapter(private val mContext: Context, private var mList: List<LocalMedia>, private val mMaxCount: Int) :
    RecyclerView.Adapter<CommentImgAdapter.ImgViewHolder>() {

    /**
     * Receives clicks on every cell, including the add tile, with its current adapter position.
     */
    private var mOnItemClickListener: OnRecyclerViewItemClickListener? = null

    fun interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * 替换已选图片
     */
    fun setImages(list: List<LocalMedia>) {
        // Replaces the list reference, so later deletions change the new list instead of the old
        // one.
        mList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: with mMaxCount 3, two images give 3 cells with the last one the add tile, and
        // three images give 3 cells and no tile.
        return if (mList.size < mMaxCount) mList.size + 1 else mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImgViewHolder {
        return ImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_img, parent, false))
    }

    override fun onBindViewHolder(holder: ImgViewHolder, position: Int) {
        // Only position mList.size can reach this case, because getItemCount adds at most one
        // extra cell.
        val isAddTile = position >= mList.size
        holder.mTvAddImg.visibility = if (isAddTile) View.VISIBLE else View.GONE
        holder.mTvDeleteImg.visibility = if (isAddTile) View.GONE else View.VISIBLE
        if (isAddTile) {
            // Clears any image left in a recycled holder.
            holder.mIvCommentImg.setImageDrawable(null)
        } else {
            // Compressed picks are shown from the compressed file that is also uploaded.
            val media = mList[position]
            GlideUtil.showNetImage(mContext, if (media.isCompressed) media.compressPath else media.path, holder.mIvCommentImg)
        }
        holder.itemView.setOnClickListener {
            // Reads adapterPosition at click time, so the position stays correct after deletions
            // shift the cells; the add tile reports mList.size.
            mOnItemClickListener?.onItemClick(it, holder.adapterPosition)
        }
        holder.mTvDeleteImg.setOnClickListener {
            val index = holder.adapterPosition
            // The position must still lie inside the list. The list passed in must be mutable at
            // runtime for the removal to work, and the posted index is the one just removed.
            if (index in mList.indices) {
                (mList as MutableList<LocalMedia>).removeAt(index)
                notifyDataSetChanged()
                BusUtil.post(EventBusModel("KEY_ACTIONDELETE_CHOOSE_IMG", index))
            }
        }
    }

    class ImgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each id must exist in item_comment_img; a missing one throws while the holder is
         * created.
         */
        val mIvCommentImg: ImageView = view.findViewById<ImageView>(R.id.mIvCommentImg)!!
        val mTvAddImg: View = view.findViewById<View>(R.id.mTvAddImg)!!
        val mTvDeleteImg: View = view.findViewById<View>(R.id.mTvDeleteImg)!!
    }
}
