/*
 * Dialog built only through Builder, which collects the context, a layout view, the style, the
 * size in pixels and whether a touch outside closes it. build hands all of these to the private
 * constructor at once. view() must be called before addTextViewChar or addViewOnclick, because
 * those look up children in the inflated view.
 */
package com.dralevel.newutils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自定义布局的对话框，用 Builder 创建
 */
public class MyDialog extends Dialog {

    /**
     * The style comes from builder.resStyle. If style() was never called, it is 0.
     */
    private MyDialog(Builder builder) {
        super(builder.context, builder.resStyle);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        // The window size is applied after the content is set. A width or height that was never
        // set stays 0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = builder.width;
        lp.height = builder.height;
        getWindow().setAttributes(lp);
    }

    public static final class Builder {

        private final Context context;
        private int height;
        private int width;
        private boolean cancelTouchout;
        private View view;
        private int resStyle;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Inflates with no parent, so the root's layout parameters are not applied. The dialog
         * size comes only from width and height.
         */
        public Builder view(int resView) {
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        /**
         * cancelTouchout 为 true 时点对话框外面也关闭
         */
        public Builder view(int resView, boolean cancelTouchout) {
            // The flag is stored before inflating. A later call to cancelTouchout can still
            // override it.
            this.cancelTouchout = cancelTouchout;
            return view(resView);
        }

        public Builder heightDimenRes(int dimenRes) {
            // getDimensionPixelOffset truncates to whole pixels, so 10.7px becomes 10.
            height = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder widthDimenRes(int dimenRes) {
            width = context.getResources().getDimensionPixelOffset(dimenRes);
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        /**
         * view must already be inflated, and viewRes must be a TextView inside it.
         */
        public Builder addTextViewChar(int viewRes, String text) {
            ((TextView) view.findViewById(viewRes)).setText(text);
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder state.
         */
        public MyDialog build() {
            return new MyDialog(this);
        }
    }
}
