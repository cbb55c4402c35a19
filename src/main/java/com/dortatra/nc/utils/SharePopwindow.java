/*
 * Bottom share popup that inflates popu_share and hands clicks on its three share rows to the
 * caller's listener. The cancel button closes the popup itself. Both that path and any other
 * dismissal set the host activity's window alpha back to 1, undoing dimming done through
 * backgroundAlpha.
 */
package com.dortatra.nc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortatra.nc.R;

/**
 * 分享弹窗
 */

public class SharePopwindow extends PopupWindow {


    public SharePopwindow(final Activity context, View.OnClickListener onClickListener) {
        super(context);

        initView(context, onClickListener);
    }

    /**
     * The share rows do not dismiss the popup themselves; the caller's listener decides, and the
     * dismiss listener then restores the alpha.
     */
    private void initView(final Activity context, View.OnClickListener onClickListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popu_share, null);

        LinearLayout weixinghaoyouLayout = view.findViewById(R.id.weixinghaoyou);
        LinearLayout pengyouquanLayout = view.findViewById(R.id.pengyouquan);
        LinearLayout qqhaoyouLayout = view.findViewById(R.id.qqhaoyou);
        TextView cancelButton = view.findViewById(R.id.share_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
                backgroundAlpha(context,1f);
            }
        });
        weixinghaoyouLayout.setOnClickListener(onClickListener);
        pengyouquanLayout.setOnClickListener(onClickListener);
        qqhaoyouLayout.setOnClickListener(onClickListener);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take focus and key events, such as back, while it is
        // shown.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.bottomPopuAnimation);
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                backgroundAlpha(context,1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(Activity context, float bgAlpha){
        // Works on the activity's own window, not the popup: alpha below 1 makes that window
        // translucent and 1 restores it. FLAG_DIM_BEHIND is added on every call and is not cleared
        // here.
        WindowManager.LayoutParams lp =   context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
