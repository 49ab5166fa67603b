/*
 * Shows local videos as RecyclerView rows, each with a Glide-loaded thumbnail and a checkbox,
 * keeping normally one video checked. setData must run before the adapter is laid out, because
 * getItemCount reads the lateinit list; it also seeds the selection from entities flagged
 * isSelected. Binding restores each checkbox from checkState, and a click updates that set,
 * refreshes affected rows and then calls the listener.
 */
package com.calnelia.timeory.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dalletec.igcse.R
import com.dalletec.igcse.bean.VideoMediaEntity

class LocalVideoAdapter : RecyclerView.Adapter<LocalVideoAdapter.LocalVideoViewHolder>() {
    var listener: OnLocalVideoSelectListener? = null
    private lateinit var data: List<VideoMediaEntity>
    lateinit var context: Context
    /**
     * -1 means no row is selected yet.
     */
    private var mSelectedPosition = -1
    /**
     * Checked positions; binding reads this set because recycled views would otherwise keep a
     * stale checkbox state.
     */
    private var checkState = HashSet<Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalVideoViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.rv_item_local_video_layout, parent, false
            )


        return LocalVideoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: LocalVideoViewHolder, position: Int) {
        val localVideoItemThumbnail: ImageView =
            holder.view.findViewById(R.id.local_video_item_thumbnail)
        val checkBox: CheckBox = holder.view.findViewById(R.id.local_video_item_cb)
        checkBox.isChecked = checkState.contains(position)

        var options =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.no_img_banner)
                .placeholder(R.mipmap.no_img_banner)

        // Disk caching is off, so each bind decodes the video frame again; thumbnail(0.2f) shows a
        // fifth-size image first.
        Glide.with(context).
        asBitmap().load(data[position].path).apply(options).thumbnail(0.2f)
            .into(localVideoItemThumbnail)

        // Single selection: checking another item moves the selection there
        checkBox.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Example: with row 2 selected, clicking row 5 unchecks and refreshes row 2, then
                // checks and refreshes row 5.
                if (mSelectedPosition != position){
                    checkState.remove(mSelectedPosition)
                    notifyItemChanged(mSelectedPosition)
                    mSelectedPosition = position
                    checkState.add(mSelectedPosition)
                    notifyItemChanged(mSelectedPosition)
                }else{
                    // The checkbox has already toggled itself, so the set follows its new state
                    // while mSelectedPosition stays on this row.
                    if (checkBox.isChecked){
                        checkState.add(position)
                    }else if (!checkBox.isChecked){
                        checkState.remove(position)
                    }
                }
                // Fires on every click, whether the row ended up checked or unchecked.
                listener?.onVideoSelect(holder.view, position)

            }

        })

    }


    interface OnLocalVideoSelectListener {
        fun onVideoSelect(view: View, position: Int)
    }

    class LocalVideoViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    fun setData(data: List<VideoMediaEntity>) {
        this.data = data
        /**
         * If several entities are flagged, the last one wins.
         */
        for (i in 0 until data.size){
            if (data[i].isSelected){
                mSelectedPosition = i
            }
        }
        if (mSelectedPosition != -1) checkState.add(mSelectedPosition)
    }
}
