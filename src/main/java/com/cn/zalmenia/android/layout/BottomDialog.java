/*
 * Shows a title-less dialog pinned to the bottom of the screen. It inflates the add-device sheet
 * layout with three tappable items and is sized to the full display width and one third of its
 * height. Taps on the items become indexes 0, 1 and 2 and go to an optional Onselectlistener.
 * Nothing here dismisses the dialog, so the listener must close it itself. The window is
 * configured in the constructor before the content is set, which the feature request requires.
 */
package com.cn.zalmenia.android.layout;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cn.zalmenia.android.R;

/**
 * sheet对话框
 */
public class BottomDialog extends Dialog implements View.OnClickListener{
    private Onselectlistener onselectlistener;
    private TextView barCodeItem,smartWifiItem,cancelItem;

    public BottomDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View contentView=View.inflate(context,R.layout.add_dev_sheet,null);
        getWindow().setGravity(Gravity.BOTTOM);
        // Must run before setContentView, because Android rejects feature requests once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.sheetDialogAnimStyle);
        getWindow().setBackgroundDrawableResource(R.drawable.sheet_dialog_shape);
        setContentView(contentView);
        // Read only after setContentView: the view was inflated with a null root, so it has layout
        // params only once it is attached to the dialog.
        ViewGroup.LayoutParams params=contentView.getLayoutParams();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height=getWindow().getWindowManager().getDefaultDisplay().getHeight();
        params.width=width;
        // For example, a 1080 by 1920 display gives a 1080 by 640 sheet.
        params.height=height/3;
        contentView.setLayoutParams(params);
        barCodeItem = contentView.findViewById(R.id.barCodeItem);
        smartWifiItem = contentView.findViewById(R.id.smartWifiItem);
        cancelItem = contentView.findViewById(R.id.cancelItem);

        barCodeItem.setOnClickListener(this);
        smartWifiItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);

    }

    public void setOnselectlistener(Onselectlistener onselectlistener){
        this.onselectlistener=onselectlistener;
    }

    public interface Onselectlistener{
          void onSelect(int selectPos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.barCodeItem:
                if(onselectlistener!=null){
                    onselectlistener.onSelect(0);
                }
                break;
            case R.id.smartWifiItem:
                if(onselectlistener!=null){
                    onselectlistener.onSelect(1);
                }
                break;
            case R.id.cancelItem:
                if(onselectlistener!=null){
                    onselectlistener.onSelect(2);
                }
                break;
            default:
                break;
        }
    }
}
