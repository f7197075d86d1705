/*
 * Turns an index into a wheel row: it creates or reuses a view, finds its TextView, fills it with
 * the subclass's getItemText and styles it. The constructor measures the screen once to fix a row
 * width and height, and getItemView fits the font to that width. The row at currentItem gets a
 * different color, and setCurrentItem notifies the observers kept by ObservableWheelAdapter so the
 * wheel redraws. Subclasses supply only getItemText and getItemsCount.
 */
package com.iss.lec.common.component.wheelview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.ua.common.util.ui.DensityUtils;

/**
 * 抽象类型实现WheelAdapter
 *
 */
public abstract class AbstractWheelAdapter extends ObservableWheelAdapter{

    //默认TextView布局
    public static final int TEXT_VIEW_RESOURCE = -1;
    //0表示无资源，WheelView中一般呈现为空白
    protected static final int NO_RESOURCE = 0x00;

    //设置相关参数
    public static final int TEXT_COLOR_DARK = 0xFF101010;
    public static final int TEXT_COLOR_LIGHT = 0xFF700070;
    /**
     * MAX and MIN clamp the size fitted in getItemView. DEFAULT comes from configureTextView, but
     * that fit replaces it whenever the text is non-empty.
     */
    public static final int TEXT_SIZE_MAX = 16;
    public static final int TEXT_SIZE_MIN = 8;
    public static final int TEXT_SIZE_DEFAULT = 24;

    // 上下文信息
    protected Context context;

    //填充布局显示
    protected LayoutInflater inflater;

    //条目资源
    protected int itemResource;
    //条目内的 text资源
    protected int textViewId;

    //空条目资源
    protected int emptyItemResource;

    // 文本颜色排色
    private int textColor = TEXT_COLOR_DARK;

    // 文本大小
    private int textSize = TEXT_SIZE_DEFAULT;

    //选中的item索引
    private int currentItem;

    /**
     * 构造方法
     */
    protected AbstractWheelAdapter(Context context) {
        this(context,TEXT_VIEW_RESOURCE);
    }

    protected AbstractWheelAdapter(Context context,int itemResource){
        this(context,itemResource,NO_RESOURCE);
    }

    protected AbstractWheelAdapter(Context context,int itemResource, int textViewId){
        this.context = context;
        this.itemResource = itemResource;
        this.textViewId = textViewId;
        // 实例化布局
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // context must be an Activity for this cast to work. The width read here is kept for the
        // adapter's whole life.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Row width is a third of 90% of the screen, less three 12 dp gaps: at 1080 px and 3 px
        // per dp, 972 / 3 − 36 × 3 = 216 px.
        int width = (int) (outMetrics.widthPixels * 0.9);

        // 设置条目宽度
        itemWidth = width / 3 - DensityUtils.dpToPx(context, 12.0F)*3;
        // 设置条目高度
        itemHeight = DensityUtils.dpToPx(context, 26.0F);
    }

    /**
     * 根据资源填充布局
     */
    private View createView(int resource,ViewGroup parent){
        View view = null;
        // -1 builds a TextView in code, 0 returns no view, and any other value is inflated as a
        // layout resource.
        switch (resource){
            case TEXT_VIEW_RESOURCE:{
                view = new TextView(context);
                break;
            }
            case NO_RESOURCE:{
                view = null;
                break;
            }
            default:{
                view = inflater.inflate(resource,parent,false);//直接在parent ，创建子布局，false表示不需要挂接
            }
        }
        return view;
    }

    /**
     * 根据资源Id获取布局中的textView
     */
    private TextView findTextView(View view,int textViewId){
        TextView textView = null;
        try {
            // Without a text id the row must itself be a TextView, or else null comes back and the
            // text is left alone. With an id, a child of another type turns into an
            // IllegalStateException.
            if(textViewId == NO_RESOURCE && view instanceof TextView){
                textView = (TextView) view;
            }else if(textViewId != NO_RESOURCE){
                textView = (TextView) view.findViewById(textViewId);
            }
        }catch (ClassCastException e){
            Log.e("AbstractWheelAdapter","You must supply a resource ID for a TextView");
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView",e);
        }
        return textView;
    }

    @Override
    public View getItemView(int index,View convertView,ViewGroup parent){
        if(index>=0 && index < getItemsCount()){
            if(null == convertView){
                convertView = createView(itemResource,parent);
            }
            final TextView textView = findTextView(convertView,textViewId);
            if(null != textView){
                CharSequence text = getItemText(index);
                // Subclasses return null for an index out of range, and it is shown as empty.
                // Empty text also skips the fit below, which would otherwise divide by zero.
                if(null == text){
                    text = "";
                }
                textView.setText(text);
                // 设置相关属性
                if(itemResource == TEXT_VIEW_RESOURCE){
                    configureTextView(textView);
                }
                // This is set after configureTextView so the highlight wins over textColor. Every
                // row gets one of the two colors, so a reused view never keeps a stale highlight.
                if (index == currentItem) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.c_aaaaac));
                }
                // 判断文字是否显示得完全
                if (text.length() > 0) {
                    // Each character gets an equal share of the width: 216 px over 5 characters is
                    // 43 px. If pxToSp gives 14 sp, that size is used, while a long label under 8
                    // sp is held at 8.
                    int charWidthPx = itemWidth / text.length();
                    // 像素换算为文字大小
                    int charWidthSp = DensityUtils.pxToSp(context, charWidthPx);
                    if (charWidthSp < TEXT_SIZE_MIN) {
                        textView.setTextSize(TEXT_SIZE_MIN);
                    } else if (charWidthSp < TEXT_SIZE_MAX) {
                        textView.setTextSize(charWidthSp);
                    } else {
                        textView.setTextSize(TEXT_SIZE_MAX);
                    }
                }

                // 设置条目高度
                textView.setHeight(itemHeight);
            }

        }else{
            convertView =  null;
        }
        return convertView;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        // emptyItemResource is 0 until setEmptyItemResource is called, so by default no empty view
        // is created. Only a code-built TextView is styled.
        if(convertView == null){
            convertView = createView(emptyItemResource,parent);
        }
        if(emptyItemResource == TEXT_VIEW_RESOURCE && convertView instanceof  TextView){
            configureTextView((TextView) convertView);
        }
        return convertView;
    }


    /**
     * 子类为获取自己数据集填充 提供文本。
     */
    protected  abstract CharSequence getItemText(int index);

    /**
     * 配置textView
     */
    protected void configureTextView(TextView textView){
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textSize);
        textView.setLines(1);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    public void setTextSize(int textSize){
        this.textSize = textSize;
    }

    public void setItemResource(int itemResource){
        this.itemResource = itemResource;
    }

    public void setTextViewId(int textViewId){
        this.textViewId = textViewId;
    }

    public void setEmptyItemResource(int emptyItemResource){
        this.emptyItemResource = emptyItemResource;
    }

    public int getTextColor(){
        return textColor;
    }

    public int getTextSize(){
        return textSize;
    }

    public int getItemResource(){
        return itemResource;
    }

    public int getTextViewId(){
        return textViewId;
    }

    public int getEmptyItemResource(){
        return emptyItemResource;
    }

    /**
     * 设置当前高亮显示的Item
     */
    public void setCurrentItem(int currentItem) {
        // Only a real change notifies, so repeating the same index causes no redraw. currentItem
        // starts at 0, so row 0 is highlighted first.
        if (this.currentItem != currentItem) {
            this.currentItem = currentItem;
            // 重新设置颜色
            notifyDataSetChanged();
        }
    }
    private int itemWidth, itemHeight;

}
