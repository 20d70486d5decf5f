/*
 * A reusable settings-style row. It reads its icon, title, icon size, divider flags and divider
 * margin from XML attributes, then inflates a fixed layout into itself and applies those values.
 * All configuration happens once in the three-argument constructor, which the other two reach
 * through this(...). Afterwards only the title TextView is exposed for changes.
 */
package com.jalromex.module_base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalromex.module_base.R;

public class PersonalCustomView extends ConstraintLayout {
    /**
     * The icon size in pixels. It defaults to 20dp converted through dip2px when the attribute is
     * absent.
     */
    private int width;
    private int height;
    private String title;
    private Drawable drawable;
    private boolean show_line_top;
    private boolean show_line_bottom;
    private boolean show_left_icon;
    /**
     * The left margin of the bottom divider in pixels. It is applied only when the bottom line is
     * shown.
     */
    private int line_marginleft;

    private ImageView iv_left;
    private TextView tv_;
    private View view_line_top;
    private View view_line_bottom;
    public PersonalCustomView(Context context) {
        this(context,null);

    }

    public PersonalCustomView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);

    }

    public PersonalCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取我们自定义属性的值，写法：obtainStyledAttributes(attrs,  styleable里面定义的属性)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonalCustomView);
        if (typedArray != null){
            //getDimensionPixelSize(自定义的属性的id) 返回为大小的值 dp/sp转为成px值
         width=     typedArray.getDimensionPixelSize(R.styleable.PersonalCustomView_personal_icon_width,dip2px(20));
         height=     typedArray.getDimensionPixelSize(R.styleable.PersonalCustomView_personal_icon_height,dip2px(20));
         title = typedArray.getString(R.styleable.PersonalCustomView_personal_title);
            //getDrawable(自定义属性的id)      返回为Drawable的值
         drawable=    typedArray.getDrawable(R.styleable.PersonalCustomView_personal_icon);
          //getBoolean(自定义属性id,默认值)  返回为boolean的值
         show_line_top = typedArray.getBoolean(R.styleable.PersonalCustomView_personal_show_line_top,false);
         // By default only the bottom divider and the left icon are shown, and the top divider is
         // hidden.
         show_line_bottom = typedArray.getBoolean(R.styleable.PersonalCustomView_personal_show_line_bottom,true);
         show_left_icon=    typedArray.getBoolean(R.styleable.PersonalCustomView_personal_show_left_icon,true);
          // getDimension returns a float, and the cast truncates it. For example, 15.7px becomes
          // 15.
          line_marginleft=(int) typedArray.getDimension(R.styleable.PersonalCustomView_personal_line_marginleft,0);
            // The TypedArray is recycled once every value has been copied into fields, so it must
            // not be read after this line.
            typedArray.recycle();
        }
        //初始化自己需要在代码中添加的view
        LayoutInflater layoutInflater = LayoutInflater.from(context);
           // With attachToRoot true, inflate returns this view itself, so the lookups below search
           // the row's own children.
           View view =  layoutInflater.inflate(R.layout.layout_personal_custom_view, this,true);
           iv_left = view.findViewById(R.id.iv_left);
           tv_ = view.findViewById(R.id.tv_);
           view_line_top = view.findViewById(R.id.view_line_top);
           view_line_bottom = view.findViewById(R.id.view_line_bottom);
           //以下为给我们自己的添加的View 填充值，和控件的隐藏
           if (show_left_icon){
               // The cast resolves to ConstraintLayout.LayoutParams, so iv_left must sit directly
               // inside a ConstraintLayout in the inflated layout.
               LayoutParams layoutParams =(LayoutParams)iv_left.getLayoutParams();
               layoutParams.height = height;
               layoutParams.width = width;
               iv_left.setLayoutParams(layoutParams);
               iv_left.setImageDrawable(drawable);
           }else {
               iv_left.setVisibility(View.GONE);
               // When the icon is gone, a 12dp left padding keeps the title from touching the
               // edge.
               tv_.setPadding(dip2px(12),0,0,0);
           }
           tv_.setText(title);
           // INVISIBLE rather than GONE keeps each divider's space, so the row height does not
           // change with the flags.
           view_line_top.setVisibility(show_line_top?View.VISIBLE:View.INVISIBLE);
        view_line_bottom.setVisibility(show_line_bottom?View.VISIBLE:View.INVISIBLE);
            // When the bottom line is hidden, its margin is left as defined in the layout.
            if  (show_line_bottom){
                LayoutParams layoutParams =(LayoutParams)view_line_bottom.getLayoutParams();
                layoutParams.setMargins(line_marginleft,0,0,0);
                view_line_bottom.setLayoutParams(layoutParams);
            }

    }

    /**
     * dip转为PX
     */
    public int dip2px(float dipValue) {
        // This reads the display density, not the font scale, so the user's text-size setting does
        // not affect the result.
        float fontScale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 20dp at density
        // 2.75 gives 55.5, which becomes 56.
        return (int) (dipValue * fontScale + 0.5f);
    }
    //获取 tv_ 的 TextView
    public TextView getTv_() {
        // Gives callers the title view so they can change its text or style after construction.
        return tv_;
    }
}
