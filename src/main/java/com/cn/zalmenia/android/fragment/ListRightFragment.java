/*
 * Shows the signed-in user's device list under the activity's toolbar and sliding menu. From the
 * list the user can add a device by QR scan or through the smart-link page, swipe a row to rename
 * or delete it, and tap a row to open that device's home page. Rows are loaded from the local
 * database into itemList by getDataFromDb, then sorted by group with repeated group headers
 * dropped before they reach the adapter. A delete first posts the MAC to the web service and only
 * on success posts DELETEDB to the inherited handler; the bean to remove waits in deleteItem.
 * Every page change adds a new fragment over this one and hides it, so onHiddenChanged is where
 * the list is refreshed and the sliding menu is re-enabled.
 */
package com.cn.zalmenia.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.android.activity.MipcaActivityCapture;
import com.cn.zalmenia.android.layout.AddPasswordDialog;
import com.cn.zalmenia.android.layout.BottomDialog;
import com.cn.zalmenia.android.layout.SlideCutListView;
import com.cn.zalmenia.android.logic.SlideListAdapter;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.util.AppContext;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.ScheduleUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRightFragment extends BaseFragment {
    /**
     * Request code for the scan activity started with startActivityForResult; onActivityResult
     * matches on it. It is kept apart from the camera-permission code, which goes through
     * onRequestPermissionsResult instead.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    private View addBtn;
    /**
     * Position of the row whose delete button was tapped, kept in a field so the confirm dialog's
     * callback can read it later; a second tap before confirming overwrites it.
     */
    private int delPosition;
    /**
     * The list the adapter shows. After setListItemBean it is the same object as itemList, sorted
     * and trimmed in place.
     */
    private List<ListItemBean> mListItem;
    private Toolbar toolbar;
    private SlidingMenu sm;
    private LinearLayout noDevLayout;
    /**
     * Rows as loaded from the database by getDataFromDb, before sorting and header removal.
     */
    private List<ListItemBean> itemList;
    private SlideListAdapter contentListAdapter;
    private SlideCutListView contentListView;
    /**
     * Touch-down coordinates in row pixels, compared against mTouchSlop on each move to tell a
     * horizontal swipe from a tap or vertical scroll.
     */
    private int downX;
    private int downY;
    /**
     * Set by a rightward swipe on a row; on release it closes the revealed buttons.
     */
    private boolean isHolderSlide = false;
    /**
     * Set by any horizontal swipe, in either direction, so that the release is consumed rather
     * than treated as a click.
     */
    private boolean isLeftSlide = false;
    /**
     * Zero until prepareTask reads it from ViewConfiguration.
     */
    private int mTouchSlop;

    private final int CAMERA_PERMMISSIONE_REQUEST_CODE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // SYSTEM_UI_FLAG_VISIBLE clears all flags, bringing back the system bars that the add
        // dialog's listeners may have hidden.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        View contentView = inflater.inflate(R.layout.list_right_fragment, container, false);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolBar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu);
        // 隐藏抬头
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 菜单监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sm is only set in prepareTask, so a tap before that does nothing.
                if (sm != null) {
                    sm.toggle();
                }
            }
        });
        return contentView;
    }

    @Override
    protected void deleteData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(getClass().getSimpleName(),"onStart: ");
    }

    @Override
    protected void exeTTask() {
        // Refreshes only while the base task is still running and this fragment is in the
        // foreground; isForeRun is cleared in onHiddenChanged when another page covers this one.
        if (bTask.isTaskContinue() && isForeRun) {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
            // 判断在删除设备时候，界面是否有删除状态的item,有的话进行还原
            if (contentListView.getRVisible().size()>0) {
                contentListView.initRVisible();
            }
        }
    }

    @Override
    protected void prepareTask() {
        // Locks this page to portrait; onHiddenChanged locks it again when the page returns.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Without a connection the user is only warned; loading goes on from the local database.
        if (!Util.IsHaveInternet(getActivity())) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.lang_mess_no_net),
                    Toast.LENGTH_LONG).show();
        }

        MainActivity mActivity = (MainActivity) getActivity();
        // configure the SlidingMenu
        sm = mActivity.getSlidingMenu();
        if (sm != null) {
            sm.setSlidingEnabled(true);
        }
        // Threshold used by the row touch listener; a move must exceed it horizontally and stay
        // under it vertically to count as a swipe.
        mTouchSlop=ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        ScheduleUtil.isFirstCheck = true;
    }

    @Override
    protected void setDataTopage() {
        // An empty list shows the no-device layout. It is still passed on, and with zero rows the
        // sort and the header loop do nothing.
        if(itemList != null && itemList.size()!=0 ){
            noDevLayout.setVisibility(View.GONE);
        }else{
            noDevLayout.setVisibility(View.VISIBLE);
        }
        setListItemBean(itemList);
    }

    /**
     * Sorts in place by group name, ignoring case, then drops extra header rows so each group
     * shows one header. Because Collections.sort is stable, rows within a group keep their
     * database order.
     */
    private void setListItemBean(List<ListItemBean> listBean) {
        mListItem = listBean;
        // 按照group进行分组
        Collections.sort(mListItem, new Comparator<ListItemBean>() {

            @Override
            public int compare(ListItemBean lhs, ListItemBean rhs) {
                String s1 = lhs.getGroupName().toUpperCase();
                String s2 = rhs.getGroupName().toUpperCase();
                return s1.compareTo(s2);
            }
        });

        // 移除重复的头部项“Group”(getGroupName相同的项）
        for (int i = 0; i < mListItem.size()-1; i++) {
            // Comparing against the literal keeps a null item type from throwing.
            if ("1".equals(mListItem.get(i+1).getItemType()) &&
                    mListItem.get(i).getGroupName().equalsIgnoreCase(mListItem.get(i+1).getGroupName())) {
                mListItem.remove(mListItem.get(i+1));
            }
        }
        // The adapter receives the same list object, not a copy, so later in-place changes to
        // mListItem affect what it holds.
        contentListAdapter.setData(mListItem);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initView() {
        // getView is null until onCreateView has returned. The adapter and all listeners are set
        // up only when the view exists, because initAdapter needs addBtn and contentListView.
        if (getView() != null) {
            addBtn = getView().findViewById(R.id.addBtn);
            contentListView=(SlideCutListView) getView().findViewById(R.id.contentList);
            initAdapter();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(getClass().getSimpleName(),"onHiddenChanged: " + hidden);
        // Shown again, typically after the fragment added by redirectPage is popped. This restores
        // the visible system bars, portrait mode, the foreground flag, a data refresh, the
        // inherited runnable and the sliding menu.
        if (!hidden) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            isForeRun = true;
            if (getActivity().getRequestedOrientation() !=  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
            sonHandler.post(runnable);
            if (sm != null && !sm.isSlidingEnabled()) {
                sm.setSlidingEnabled(true);
            }
        } else {
            // Hidden under another page: refresh work stops, the menu can't be swiped open over
            // that page, and queued handler messages are dropped.
            isForeRun = false;
            // 屏蔽menu
            if (sm!= null && sm.isSlidingEnabled()) {
                sm.setSlidingEnabled(false);
            }
            removeMessages();
        }
    }

    private void initAdapter() {
        // The adapter is built with whatever mListItem holds now; setListItemBean later supplies
        // the real rows through setData.
        contentListAdapter = new SlideListAdapter(getActivity(), mListItem);
        contentListView.setAdapter(contentListAdapter);
        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The inherited pageIsUpd is true while the list is dragged or flinging and false
                // once it settles.
                pageIsUpd = (scrollState != SCROLL_STATE_IDLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        if (getView() != null) {
            noDevLayout = (LinearLayout) getView().findViewById(R.id.noDevLayout);
            // 添加按钮事件响应
            addBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final BottomDialog dialog=new BottomDialog(getActivity());
                    dialog.setOnselectlistener(new BottomDialog.Onselectlistener() {

                        @Override
                        public void onSelect(int position) {
                            // Dialog choices by position: 0 scans a QR code, 1 opens the
                            // smart-link page, 2 only closes the dialog; any other value is
                            // ignored.
                            switch (position) {
                                case 0:
                                    dialog.dismiss();

                                    // From API 23 the camera permission is checked at run time. If
                                    // it is missing, the scan starts from
                                    // onRequestPermissionsResult once the user grants it; below 23
                                    // the permission was granted at install.
                                    if (Build.VERSION.SDK_INT >=23) {
                                        if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                                            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMMISSIONE_REQUEST_CODE);
                                        } else {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), MipcaActivityCapture.class);
                                            // CLEAR_TOP reuses an instance of the capture activity
                                            // already in the task and finishes the activities
                                            // above it.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // Started from the fragment, so the result comes back
                                            // to this fragment's onActivityResult with
                                            // SCANNIN_GREQUEST_CODE.
                                            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                        }
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), MipcaActivityCapture.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                    }
                                    break;
                                case 1:
                                    dialog.dismiss();

                                    SmartLinkFragment smartLinkFragment=new SmartLinkFragment();
                                    redirectPage(smartLinkFragment, true);
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                    // Whenever the system bars come back while the dialog is in use, they are
                    // hidden again. API 19 and later get sticky immersive mode; older versions
                    // fall back to low profile. The dialog's dismissal takes the listener off.
                    final View decorView = getActivity().getWindow().getDecorView();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            decorView.setOnSystemUiVisibilityChangeListener(null);
                        }
                    });
                    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
                            if (Build.VERSION.SDK_INT >= 19) {
                                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            } else {
                                uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                            }
                            decorView.setSystemUiVisibility(uiOptions);

                        }
                    });
                    // The dialog has its own window. Navigation is hidden there from the start,
                    // and its listener below re-hides every bar on that window, apart from the
                    // activity's window handled above.
                    dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
                            if (Build.VERSION.SDK_INT >= 19) {
                                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            } else {
                                uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                            }
                            dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                        }
                    });

                    dialog.show();
                }
            });

            // 删除按钮事件响应
            contentListAdapter.setOnRightDeleteClickListener(new SlideListAdapter.onRightDeleteClickListener() {

                @Override
                public void onRightDeleteClick(View v, int position) {
                    // The display name drops the "group/" prefix; for a device named "Home/Thermo"
                    // in group "Home" the message shows "Thermo".
                    delPosition = position;

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    String devName = mListItem.get(position).getDeviceName()
                            .replace(mListItem.get(position).getGroupName()+"/", "");
                    String message = String.format(getResources().getString(R.string.lang_dialog_del_device), devName);
                    builder.setMessage(message);
                    builder.setTitle(getResources().getString(R.string.lang_dialog_title));
                    builder.setPositiveButton(getResources().getString(R.string.lang_delete_confirm),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 判断在删除设备时候，界面是否有删除状态的item,有的话进行还原
                                    contentListView.initRVisible();

                                    // ListView keeps children only for visible rows, so the
                                    // adapter position is shifted by the first visible position.
                                    // With delPosition 12 and first visible 10, child 2 is slid
                                    // back to closed.
                                    contentListView.getChildAt(delPosition-contentListView.getFirstVisiblePosition()).scrollTo(0,0);

                                    String mac = mListItem.get(delPosition).getMac();
                                    // The bean is kept in the inherited deleteItem for the
                                    // database delete that follows a successful server call;
                                    // nothing local is removed here.
                                    deleteItem = mListItem.get(delPosition);
                                    delDevFromWeb(mac);
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.lang_dialog_back),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }
            });

            // 重命名设备
            contentListAdapter.setOnRightRenameClickListener(new SlideListAdapter.onRightRenameClickListener() {

                @Override
                public void onRightRenameClick(View v,
                                               int position) {
                    // The rename page gets the full device name, group prefix included, and the
                    // MAC under the keys DIS_DEV_NAME and MAC.
                    Bundle nBundle = new Bundle();
                    nBundle.putString("DIS_DEV_NAME",
                            mListItem.get(position).getDeviceName());
                    nBundle.putString("MAC",
                            mListItem.get(position).getMac());
                    DeviceRenameFragment devNmFragment = new DeviceRenameFragment();
                    devNmFragment.setArguments(nBundle);
                    redirectPage(devNmFragment, true);
                }
            });
            // 列表项左右滑动的触摸处理
            contentListAdapter.setHolderOntouchListener(new SlideListAdapter.holderOntouchListener() {
                @Override
                public boolean holderOntouch(View v, MotionEvent ev, int position){
                    boolean isHolderTouch=true;
                    // Returning true consumes the event; false lets the list handle it, so plain
                    // taps still reach the item click listener.
                    switch (ev.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            downX =(int) ev.getX();
                            downY =(int) ev.getY();
                            // Stops the list's parent from taking over horizontal drags that start
                            // on a row.
                            contentListView.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // For example, with a slop of 8, a down at (100,50) and a move to
                            // (120,53) give dx 20 and dy 3. That counts as a swipe, and because it
                            // goes rightward isHolderSlide is set too.
                            if (Math.abs(ev.getX()-downX)>mTouchSlop
                                    && Math.abs(ev.getY()-downY)<mTouchSlop){
                                if (downX -ev.getX()<0) {
                                    isHolderSlide=true;
                                }
                                isLeftSlide = true;
                                return isHolderTouch;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // A rightward swipe closes every open row and scrolls this one back,
                            // using the same child-index shift as the delete dialog.
                            if(isHolderSlide) {
                                // 判断在删除设备时候，界面是否有删除状态的item列,有的话进行还原
                                contentListView.initRVisible();

                                contentListView.getChildAt(position-contentListView.getFirstVisiblePosition()).scrollTo(0,0);
                                isHolderSlide = false;
                                return isHolderTouch;
                            }
                            // After a leftward swipe, presumably the one that reveals the buttons,
                            // the release is consumed so it is not also taken as a click.
                            if(isLeftSlide) {
                                isLeftSlide = false;
                                return isHolderTouch;
                            }
                            break;
                    }
                    return false;
                }
            });
            // 列表项点击事件响应
            contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows (type "1") ignore clicks. Device rows open a home page by
                    // matching their device type against two resource values, and other types do
                    // nothing.
                    if (!"1".equals(mListItem.get(position).getItemType())) {
                        if (getResources().getString(R.string.value_deviceid_775).equals(mListItem.get(position).getDeviceType())) {

                            SmartTempHomeFragment fragment = new SmartTempHomeFragment();
                            selectPage(fragment, position, null);
                        } else if (getResources().getString(R.string.value_deviceid_400).equals(mListItem.get(position).getDeviceType())) {
                            SMT100HomeFragment smt100HomeFragment=new SMT100HomeFragment();
                            selectPage(smt100HomeFragment, position, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 选择页面跳转
     *
     * @param fragment
     * @param position
     * @param bundle
     */
    private void selectPage(Fragment fragment, int position, Bundle bundle) {
        // The target page always gets a bundle holding the row's MAC; an empty list gives an empty
        // MAC instead of reading a missing row.
        if (null == bundle) {
            bundle = new Bundle();
        }
        if (mListItem.size() > 0) {
            bundle.putString("MAC",
                    mListItem.get(position).getMac());
        } else {
            bundle.putString("MAC", "");
        }
        fragment.setArguments(bundle);
        redirectPage(fragment, true);
    }

    /**
     * 页面跳转
     *
     * @param fragment
     * @param addToBackStack
     */
    private void redirectPage(Fragment fragment, boolean addToBackStack) {
        // Adds the new page over this one and hides this one rather than replacing it, so this
        // fragment keeps its state and gets onHiddenChanged(false) when the back stack pops. The
        // four animations cover enter, exit, pop-enter and pop-exit. commit runs the transaction
        // later on the main thread.
        FragmentTransaction tx = getActivity().getSupportFragmentManager()
                .beginTransaction();
        tx.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.back_left_in, R.anim.back_right_out);

        tx.add(R.id.fragment_container, fragment);
        tx.hide(this);
        if (addToBackStack) {
            tx.addToBackStack(null);
        }
        tx.commit();

        // The menu stays disabled while the other page is on top; onHiddenChanged turns it back
        // on.
        if (sm != null) {
            sm.setSlidingEnabled(false);
        }
    }

    @Override
    protected void getDataFromDb() {
        // Only fills itemList; setDataTopage applies it to the page.
        itemList = db.getTDevice().findAllDevice(null);
    }

    @Override
    protected void updateDB() {

    }

    /**
     * 请求WEB删除设备
     *
     * @param mac
     */
    private void delDevFromWeb(String mac) {
        // The endpoint is the base URL resource followed by the delete path resource.
        String url = getResources().getText(R.string.url_base)
                .toString()
                + getResources().getText(R.string.url_del_dev)
                .toString();

        RequestParams paramMap = new RequestParams();
        paramMap.put(getResources().getString(R.string.param_mac), mac);

        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The local delete is only queued after the server accepts the request. On failure
                // only a log entry is written, and the row stays in the list.
                sonHandler.sendEmptyMessage(DELETEDB);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Log.e(getClass().getName(), error.getMessage(), error);
            }
        });
    }

    @Override
    protected void deleteDb(Object lstBean) {
        // The device row is deleted by MAC plus the current user's name. The same keys then clear
        // the matching type-specific table, and for other types only the device table changes. The
        // argument must be a ListItemBean, or the cast throws.
        Map<String, String> param = new HashMap<>();
        param.put("MAC",
                ((ListItemBean) lstBean).getMac());
        param.put("USER_NAME",
                UserInfo.UserInfo.getUserName());
        db.getTDevice().delete(param);
        if (getResources().getString(R.string.value_deviceid_775).equals(((ListItemBean) lstBean).getDeviceType())) {
            db.getTSmartTemp().delete(param);
        } else if (getResources().getString(R.string.value_deviceid_400).equals(((ListItemBean) lstBean).getDeviceType())) {
            db.gettSmt100().delete(param);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:// 打开添加设备api
                // A cancelled or failed scan does nothing. Otherwise the user is asked for the
                // device's add password before anything is sent.
                if (resultCode == Activity.RESULT_OK) {
                    final AddPasswordDialog addPasswordDialog = new AddPasswordDialog(getActivity(), R.style.AddPasswordDialog);
                    addPasswordDialog.setOnChoiceListener(new AddPasswordDialog.OnChoiceListener() {
                        @Override
                        public void onConfirm(String password) {
                            // The scanned text in the "result" extra is sent as the device MAC.
                            String result = data.getExtras().getString(
                                    "result");

                            RequestParams paramMap = new RequestParams();
                            String addUrl = getResources().getText(R.string.url_base).toString()
                                    + getResources().getText(R.string.url_add_device)
                                    .toString();

                            paramMap.put(getResources().getText(
                                    R.string.param_mac).toString(), result);
                            paramMap.put(
                                    getResources()
                                            .getText(
                                                    R.string.param_add_password)
                                            .toString(), password);

                            // 获取时区ID
                            TimeZone tz = TimeZone.getDefault();
                            // Sends the phone's default zone ID, such as "Europe/Berlin", with the
                            // add request.
                            String timeZoneID = tz.getID();
                            paramMap.put(AppContext.getContext().getString(
                                    R.string.param_timezone_id), timeZoneID);
                            HttpClientUtil.post(addUrl, paramMap,
                                    new AsyncHttpResponseHandler() {

                                        @Override
                                        public void onSuccess(int statusCode,
                                                              Header[] headers, byte[] responseBody) {
                                            // Success only shows a toast; this handler does not
                                            // reload the list.
                                            Toast.makeText(getActivity(), "success", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailure(int arg0, Header[] header, byte[] responseBody, Throwable error) {
                                            // Each failure asks for a page refresh before the
                                            // error is reported.
                                            sonHandler.sendEmptyMessage(SETDATATOPAGE);
                                            // A network error comes with no body.
                                            String response = responseBody == null ? "" : new String(responseBody);
                                            try {
                                                String errorMsg = new JSONObject(response).getString("errorDescription");

                                                // A server "Not found" description is shown as it
                                                // is; any other error, or a body that is not JSON,
                                                // shows "fail" and is logged.
                                                if ("Not found".equals(errorMsg)) {
                                                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                                                }else{
                                                    Toast.makeText(getActivity(), "fail", Toast.LENGTH_SHORT).show();
                                                    Log.e(getClass().getSimpleName(), "onFailure: "+new String(responseBody));
                                                }
                                            } catch (JSONException e) {
                                                Toast.makeText(getActivity(), "fail", Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    addPasswordDialog.show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMMISSIONE_REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted; a denial does nothing,
            // and the scan starts only when the first result is a grant.
            if (grantResults.length >= 1) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MipcaActivityCapture.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                }
            }
        }
    }
}
