/*
 * Builds a title-less dialog from a caller-supplied view, looking up optional message, confirm and
 * cancel TextViews by ids collected in the nested Builder. The Builder holds the context, theme,
 * view and ids; build() passes itself to the private constructor, which sets the content and wires
 * each found button to dismiss and then notify its listener. Listeners and texts are set on the
 * dialog after build().
 */
package com.drasalin.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drasalin.listener.OnCancelClickListener;
import com.drasalin.listener.OnConfirmClickListener;

/**
 * A dialog made of the given view, whose message, confirm and cancel TextViews are found by the
 * ids given to the Builder (an id left unset is simply absent). Confirm and cancel dismiss the
 * dialog, then call their listener.
 */
public class CustomDialog extends Dialog {

    private final TextView contentView;
    private final TextView confirmView;
    private final TextView cancelView;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;

    private CustomDialog(Builder builder) {
        super(builder.context, builder.theme);
        // Must come before setContentView, as window features can only be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.view);
        // An id of 0 means unset, so find returns null and that field stays null.
        contentView = find(builder.view, builder.contentId);
        confirmView = find(builder.view, builder.confirmId);
        cancelView = find(builder.view, builder.cancelId);
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener runs after the dialog is already
                    // closing.
                    dismiss();
                    // The listener is read at click time, so one set after build() still takes
                    // effect.
                    if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick(v);
                }
            });
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onCancelClickListener != null) onCancelClickListener.onCancelClick(v);
                }
            });
        }
    }

    private static TextView find(View view, int id) {
        // 0 is never a valid resource id, so it marks an unset id; a non-zero id must name a
        // TextView inside the view or the cast fails.
        return id == 0 ? null : (TextView) view.findViewById(id);
    }

    public void setContent(String text) {
        // Needs contentId to have been set on the Builder; otherwise contentView is null.
        contentView.setText(text);
    }

    public void setContent(@StringRes int resId) {
        contentView.setText(resId);
    }

    public void setCancel(@StringRes int resId) {
        cancelView.setText(resId);
    }

    public void setConfirm(@StringRes int resId) {
        confirmView.setText(resId);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        onConfirmClickListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        onCancelClickListener = listener;
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private final View view;
        private int contentId;
        private int confirmId;
        private int cancelId;

        public Builder(Context context, @StyleRes int theme, View view) {
            this.context = context;
            this.theme = theme;
            this.view = view;
        }

        /**
         * With the context's default dialog theme.
         */
        public Builder(Context context, View view) {
            this(context, 0, view);
        }

        public Builder setContentId(@IdRes int contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setConfirmId(@IdRes int confirmId) {
            this.confirmId = confirmId;
            return this;
        }

        public Builder setCancelId(@IdRes int cancelId) {
            this.cancelId = cancelId;
            return this;
        }

        /**
         * Reads the ids set so far, so every setter must be called before build().
         */
        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
