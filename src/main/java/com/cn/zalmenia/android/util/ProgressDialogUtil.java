/*
 * Gives each caller a new CustomProgressDialog for the given context, with nothing cached.
 */
package com.cn.zalmenia.android.util;

import android.content.Context;

import com.cn.zalmenia.android.layout.CustomProgressDialog;

public class ProgressDialogUtil {

	public static CustomProgressDialog getProgressDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
