/*
 * Shows the contents of a text file in a single text view. onCreateView inflates the layout and
 * keeps the TextView, and onStart, which runs after it, fills that view with the text from
 * readFromFile(0). The file is read again on every start, so the page shows the file as it is each
 * time it becomes visible.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.zalmenia.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class PageFragment extends Fragment {

    private View contentView;
    private TextView text;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = View.inflate(getActivity(), R.layout.page_fragment, null);

        // The TextView is kept in a field because onStart writes to it later; onStart depends on
        // this having run first.
        text = (TextView) contentView.findViewById(R.id.text);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Bundle args = getArguments();
        args.getString("show");
        text.setText(readFromFile(0));
    }

    /**
     * Type 0 selects the log file and any other value selects the JSON file. Each line is returned
     * followed by \r\n, so the lines "a" and "b" give "a\r\nb\r\n". A missing file gives the empty
     * string, and a read error gives whatever was read before it.
     */
    public String readFromFile(int type){
        String path = "";
        if(type ==0 ){
            path = "sdcard/smartLinkLog.txt";
        }else{
            path = "sdcard/smartLinkJson.txt";
        }
        File file = new File(path);

        BufferedReader reader = null;
        StringBuffer sb_line = new StringBuffer();

        if(file.exists()){
            try{
                reader = new BufferedReader(new FileReader(file));
                String    tempString= null;
                while((tempString = reader.readLine()) != null){
                    sb_line.append(tempString + "\r\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                // The reader is still null if opening the FileReader threw, so it is checked
                // before close.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        return sb_line.toString();
    }
}
