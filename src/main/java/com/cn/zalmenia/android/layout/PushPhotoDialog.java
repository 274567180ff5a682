/*
 * Shows a centered dialog holding an image with confirm and cancel buttons; each button dismisses
 * the dialog and then reports the choice to an optional OnChoiceListener. Views are inflated in
 * onCreate, which Dialog calls the first time the dialog is shown. setImage therefore works only
 * after that, since the image field is still null before it. The width is set to 60 percent of the
 * display, which needs the context to be an Activity.
 */
package com.cn.zalmenia.android.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zalmenia.android.R;

public class PushPhotoDialog extends Dialog {

    private ImageView image;
    private TextView btnConcel;
    private TextView btnConfirm;

    private Context context;
    private OnChoiceListener onChoiceListener;

    public PushPhotoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PushPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.push_photo_dialog, null);
        setContentView(view);
        btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConcel = (TextView) view.findViewById(R.id.btn_cancel);
        image = view.findViewById(R.id.image);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the listener runs with the dialog already closing.
                dismiss();
                if (onChoiceListener != null) {
                    onChoiceListener.onConfirm();
                }
            }
        });
        btnConcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onChoiceListener != null) {
                    onChoiceListener.onCancel();
                }
            }
        });

        Window dialogWindow = getWindow();
        // Throws ClassCastException if the dialog was built with a non-Activity context such as
        // the application context.
        WindowManager manager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = manager.getDefaultDisplay();
        // Example: a 1080-pixel-wide display gives a 648-pixel-wide dialog; only the width
        // attribute is changed here.
        p.width = (int) (d.getWidth() * 0.6);
        dialogWindow.setAttributes(p);
    }

    public OnChoiceListener getOnChoiceListener() {
        return onChoiceListener;
    }

    public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
        this.onChoiceListener = onChoiceListener;
    }

    public void setImage(Bitmap bitmap){
        image.setImageBitmap(bitmap);
    }

    public interface OnChoiceListener {
        void onConfirm();

        void onCancel();
    }
}
