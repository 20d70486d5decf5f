/*
 * A FrameLayout that inflates a video info panel with a collect toggle, a share button, and
 * description and date text. The select flag holds the toggle state. A click on dtv_love flips it
 * through follow or unFollow, which also swap the icon and label, and then reports the new state
 * to the listener. Share clicks reach the listener only when CheckLogin reports a logged-in user.
 * Views are bound in init, so the setters work right after construction.
 */
package com.garlara.module_video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.garlara.module_video.R
import com.jalromex.module_base.base_util.CheckLogin
import com.jalromex.module_base.widget.DrawableTextView

/*
*description：视频介绍，描述等
*/
class CenterContentDesignView (context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var dtv_love: DrawableTextView
    private lateinit var dtv_share: DrawableTextView
    private lateinit var tv_desc: TextView
    private lateinit var tv_date: TextView
    private var select = false
    private var view: View? = null
    private var listener: CallBackListener? = null

    init {
        view= LayoutInflater.from(context).inflate(R.layout.view_center_content_design,this)

        view?.let {
            dtv_love=it.findViewById(R.id.dtv_love)
            dtv_share=it.findViewById(R.id.dtv_share)
            tv_desc=it.findViewById(R.id.tv_desc)
            tv_date=it.findViewById(R.id.tv_date)

            dtv_love.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (select){
                        unFollow()
                    }else{
                        follow()
                    }
                    // The listener gets the state after the flip, so true means the item was just
                    // collected.
                    listener?.followListener(select)
                }
            })
            dtv_share.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (CheckLogin.logInstance.isLogIn()){
                        listener?.let { it.shareListener() }
                    }
                }
            })
        }
    }

    fun setData(likes:Int){
        // The count shares dtv_love's text with the follow and unFollow labels, so a later toggle
        // replaces it.
        dtv_love.setText(likes.toString())
    }

    /*
   *description： 添加状态
   */
    fun follow(){
        // Calling follow or unFollow directly changes only the state and looks, and never notifies
        // the listener.
        select=true
        dtv_love.setTopDrawableIsSelect(R.drawable.sc_icon_1, R.color.white)
        dtv_love.setText("已收藏")
    }

    /*
    *description： 添去收藏
    */
    fun unFollow(){
        select=false
        dtv_love.setTopDrawableIsSelect(R.drawable.sc_icon_2,R.color.white)
        dtv_love.setText("收藏")
    }

    fun getFollow():Boolean{
        return select
    }

    fun setContent(desc: String, date: String) {
        tv_desc.setText(desc)
        tv_date.setText(date)
    }

    fun setListener(listener: CallBackListener) {
        this.listener = listener
    }

    public interface CallBackListener {
        fun followListener(isFollow:Boolean)
        fun shareListener()
    }
}
