/*
 * Fills the fragment with a WebView made in code, which loads the address held in a string
 * resource.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cn.zalmenia.android.R;

/**
 * The terms of use, from the page the app ships.
 */
public class WebviewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new WebView is made each time the view is created, so the page loads again.
		WebView webView = new WebView(getActivity());
		webView.loadUrl(getResources().getString(R.string.lang_terms_url));
		return webView;
	}
}
