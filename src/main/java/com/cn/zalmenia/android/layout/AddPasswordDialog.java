/*
 * Dialog that asks for a password. onCreate inflates the layout and wires two text buttons. Each
 * button closes the dialog before calling the listener set with setOnChoiceListener. Confirm
 * passes the typed text, which may be empty, and cancel passes nothing. The listener is read at
 * click time, so it can be set before or after the dialog is shown.
 */
package com.cn.zalmenia.android.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.zalmenia.android.R;

/**
 * Asks for the add password of the thermostat being added.
 */
public class AddPasswordDialog extends Dialog {

    private EditText passwordText;
    private TextView btnConcel;
    private TextView btnConfirm;

    private Context context;
    private OnChoiceListener onChoiceListener;

    public AddPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so layout params on its root view are not
        // applied.
        View view = LayoutInflater.from(context).inflate(
                R.layout.add_password_dialog, null);
        setContentView(view);
        passwordText = (EditText) view.findViewById(R.id.addPasswordText);
        btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConcel = (TextView) view.findViewById(R.id.btn_cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs while it is already closing;
                // the EditText still holds the typed text.
                dismiss();
                if (onChoiceListener != null) {
                    onChoiceListener.onConfirm(passwordText.getText().toString());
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
    }

    public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
        this.onChoiceListener = onChoiceListener;
    }

    /**
     * Only the two buttons call this listener, so closing the dialog with the back key calls
     * neither method.
     */
    public interface OnChoiceListener {
        void onConfirm(String password);

        void onCancel();
    }
}
