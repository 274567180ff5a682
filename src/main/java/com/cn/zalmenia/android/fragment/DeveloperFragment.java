/*
 * Debug page that sends one parameter to the device-update endpoint and, when the server accepts
 * it, writes the same value into a local table field. It relies on BaseFragment.onStart calling
 * initView after onCreateView has stored contentView, and calling prepareTask before the
 * background task is built, so the MAC from the arguments reaches both. Setting pageIsUpd on send
 * pauses server polling until the request ends or the post-update window runs out.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

// 本画面为调试画面，供技术人员调试使用
public class DeveloperFragment extends BaseFragment {

    // 层
    private View contentView;
    // 确定按钮
    private View confirm;
    // 显示日志按钮
    private View showLog;
    // 显示当前页面参数
    private View showJson;
    // 参数名，用于发送连接请求
    private EditText paramName;
    // 参数值，发送请求
    private EditText paramValue;
    // 数据库字段名，用于更新页面
    private EditText dbParamName;
    // 更新数据库
    private Map<String, String> webParam;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.developer_fragment, container, false);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setDataTopage() {
    }

    @Override
    protected void exeTTask() {
    }

    @Override
    protected void getDataFromDb() {
    }

    @Override
    protected void updateDB() {
        // Reached on the background looper through UPDATADB after a successful post; webParam is
        // null only before the first confirm.
        if (webParam != null) {
            webParam.put("MAC", mac);
            webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
            // The map holds the chosen field name mapped to the sent value, plus the MAC and
            // USER_NAME entries added above.
            db.getTSmartTemp().update(webParam);
            Toast.makeText(getActivity(), "update success", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void deleteDb(Object object) {
    }

    @Override
    protected void deleteData() {
    }

    @Override
    protected void prepareTask() {
        // The arguments must carry MAC; it is read before BaseFragment passes mac to the
        // BackgroundTask.
        mac = getArguments().getString("MAC");
    }

    @Override
    protected void initView() {
        confirm = contentView.findViewById(R.id.confirm);
        paramName = (EditText) contentView.findViewById(R.id.paramName);
        paramValue = (EditText) contentView.findViewById(R.id.paramValue);
        dbParamName = (EditText) contentView.findViewById(R.id.dbParamName);
        showLog = contentView.findViewById(R.id.showLog);
        initEvent();
    }

    private void initEvent() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = paramName.getText().toString();
                String value = paramValue.getText().toString();
                String dbField = dbParamName.getText().toString();
                RequestParams requestParams = new RequestParams();
                // The same value goes out under two keys: name for the server request and dbField
                // for the local update. For example, names "temp" and "TEMP_SET" with the value
                // "22".
                requestParams.put(name, value);
                webParam = new HashMap<String, String>();
                webParam.put(dbField, value);
                // Makes runnable defer server fetches while this request is out.
                pageIsUpd = true;
                updateWeb(requestParams, webParam);
            }
        });
        showLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectPage(new PageFragment());
            }
        });
    }

    private void redirectPage(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        Bundle b = new Bundle();
        b.putString("MAC", mac);
        fragment.setArguments(b);
        ft.replace(R.id.fragment_container, fragment);
        // Added to the back stack so the back key returns to this page.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * 参数连接请求
     */
    private void updateWeb(RequestParams paramMap, Map<String, String> param) {
        String url = getResources().getText(R.string.url_base).toString()
                + getResources().getText(R.string.url_upd_device).toString();
        // The device MAC is always added under the server's MAC parameter, next to the user's
        // name/value pair.
        paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);
        this.webParam = param;
        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The table update runs on the background looper, not in this callback.
                sonHandler.sendEmptyMessage(UPDATADB);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isForeRun) {
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
                // Resumes polling; on success pageIsUpd stays true and UPDATADB restarts the quiet
                // window.
                pageIsUpd = false;
            }
        });
    }

}
