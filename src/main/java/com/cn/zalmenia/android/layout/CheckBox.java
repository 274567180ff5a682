/*
 * Lets an ImageView act as a checkbox by mirroring the checked flag onto the view's selected
 * state, so its drawable can show it. A click flips the flag before calling the caller's listener,
 * so the listener sees the new value through isChecked().
 */
package com.cn.zalmenia.android.layout;

import android.view.View;
import android.widget.ImageView;

public class CheckBox {

    private boolean isChecked;

    private final ImageView imageView;

    public CheckBox(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        this.imageView.setSelected(isChecked);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked = !isChecked;
                imageView.setSelected(isChecked);
                onClickListener.onClick(v);
            }
        });
    }

    public boolean isChecked() {
        return isChecked;
    }
}
