/*
 * Shows one thermostat's system mode, fan mode and fan speed as button groups, and sends the
 * user's choices both to the server and to the local database. getDataFromDb loads the
 * SmartTempBean row for the current user and the mac read in prepareTask. setDataTopage copies its
 * fields into the String state fields, filling defaults, then paints the highlights, button
 * visibility and locks and attaches the click listeners. A click changes one state field, repaints
 * its group and passes two maps to updateWeb: RequestParams keyed by server parameter names, and a
 * column map that updateDB later writes. initItem must bind the views before setDataTopage runs,
 * and prepareTask must set mac before getDataFromDb.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.beans.SmartTempBean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.ScheduleUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.cn.zalmenia.android.util.Util;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 
 * @function 关于smart-temp的菜单
 *
 */
public class SmartTempModeFragment extends BaseFragment {
	/**
	 * Mode, fan and back buttons; each mode and fan button holds one selectable value, and
	 * modeReturnBtn only leaves the screen.
	 */
	private TextView modeHeatBtn, modeCoolBtn,modeAutoBtn,modeOffBtn,fanAutoBtn,fanOnBtn,modeReturnBtn;
	
	/**
	 * fanSpeedLayout wraps the speed row so the whole row can be hidden by the fan display flag.
	 */
	private TextView fanSpeedLowBtn,fanSpeedMedBtn,fanSpeedHighBtn,fanSpeedAutoBtn,modeEHeatBtn;
	private RelativeLayout fanSpeedLayout;
	/**
	 * Overlays shown while the matching button group is locked; initLock toggles them together
	 * with the buttons' enabled state.
	 */
	private View equipLoched,fanModeLocked,fanSpeedLocked;
	
	private SmartTempBean smartTempBean;  //smartTempDb的实体类
	private String mac; //需要的mac
	private Map<String,String> webParam; //保存的update的参数
	/**
	 * Each field holds a code string that is compared with string resources; the mode, fan and
	 * speed fields drive which button is highlighted, the lock fields hold "1" when locked.
	 */
	private String equipMode,  //系统的模式
					fanMode,   //风机的运行模式
					fanSpeed,  //风机的运行风速
					equipLock,  //是否锁定系统模式
					fanLock,   //是否锁定风机模式
					fanSpeedLock;//是否锁定风机风速
	/**
	 * Only inflates the layout; the views are looked up later in initItem through getView, which
	 * stays null until this method has returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.smarttemp_mode_fragment, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	protected void deleteData(){
	};
	
	/*
	 * 赋值给界面
	 */
	@Override
	protected void setDataTopage() {
		// Whenever CheckUtil.requireCheck rejects a stored value, a fixed default is used instead,
		// so the later string comparisons always get a non-null code.
		equipMode = smartTempBean.getEquipMode();
		if(!CheckUtil.requireCheck(equipMode)){
			equipMode = "0";
		}
		// setModeBg reads equipMode, so the field must be assigned before this call; the same
		// order holds for setFanBg and setFanSpeedBg below.
		setModeBg();
		
		fanMode = smartTempBean.getFanMod();
		if(!CheckUtil.requireCheck(fanMode)){
			fanMode = "0";
		}
		setFanBg();
		
		// Fan speed falls back to "1", unlike the other fields, which fall back to "0".
		fanSpeed = smartTempBean.getFanSpeed();
		if(!CheckUtil.requireCheck(fanSpeed)){
			fanSpeed = "1";
		}
		setFanSpeedBg();
		String fanDisplay = smartTempBean.getFanDisplay();
		if(!CheckUtil.requireCheck(fanDisplay)){
			fanDisplay = "0";
		}
		// INVISIBLE keeps the speed row's space in the layout, so the rows below do not shift when
		// it is hidden.
		if(getResources().getString(R.string.value_fan_undisplay).equals(fanDisplay)){
			fanSpeedLayout.setVisibility(View.INVISIBLE);
		}else{
			fanSpeedLayout.setVisibility(View.VISIBLE);
		}
		
		// If the permit code matches none of the cases in initPerimtMode, no visibility is changed
		// and the layout's own settings remain.
		String perimtMode = smartTempBean.getPerimtMode();
		if(!CheckUtil.requireCheck(perimtMode)){
			perimtMode = "0";
		}
		initPerimtMode(perimtMode);
		
		equipLock = smartTempBean.getEquipLock();
		if(!CheckUtil.requireCheck(equipLock)){
			equipLock = "0";
		}
		fanLock = smartTempBean.getFanLock();
		if(!CheckUtil.requireCheck(fanLock)){
			fanLock = "0";
		}
		fanSpeedLock = smartTempBean.getFanSpeedLock();
		if(!CheckUtil.requireCheck(fanSpeedLock)){
			fanSpeedLock = "0";
		}
		// Locks are applied after visibility, so a locked group stays disabled whether or not its
		// buttons are shown.
		initLock();
		
		// Listeners are attached on each call; setOnClickListener replaces the previous listener,
		// so repeated calls do not stack handlers.
		itemEvent();
	}
	/**
	 * 初始化系统模式，风机模式，风机风速锁
	 */
	private void initLock(){
		// Only the exact string "1" locks a group; any other value, including the "0" default,
		// enables its buttons and hides its overlay.
		if("1".equals(equipLock)){
			modeHeatBtn.setEnabled(false);
			modeCoolBtn.setEnabled(false);
			modeAutoBtn.setEnabled(false);
			modeOffBtn.setEnabled(false);
			modeEHeatBtn.setEnabled(false);
			equipLoched.setVisibility(View.VISIBLE);
		}else{
			modeHeatBtn.setEnabled(true);
			modeCoolBtn.setEnabled(true);
			modeAutoBtn.setEnabled(true);
			modeOffBtn.setEnabled(true);
			modeEHeatBtn.setEnabled(true);
			equipLoched.setVisibility(View.INVISIBLE);
		}
		if("1".equals(fanLock)){
			fanAutoBtn.setEnabled(false);
			fanOnBtn.setEnabled(false);
			fanModeLocked.setVisibility(View.VISIBLE);
		}else{
			fanAutoBtn.setEnabled(true);
			fanOnBtn.setEnabled(true);
			fanModeLocked.setVisibility(View.INVISIBLE);
		}
		
		
		// The speed lock disables the speed buttons only; whether the row is shown is decided
		// separately by the fan display flag.
		if("1".equals(fanSpeedLock)){
			fanSpeedLocked.setVisibility(View.VISIBLE);
			fanSpeedAutoBtn.setEnabled(false);
			fanSpeedLowBtn.setEnabled(false);
			fanSpeedMedBtn.setEnabled(false);
			fanSpeedHighBtn.setEnabled(false);
		}else{
			fanSpeedLocked.setVisibility(View.INVISIBLE);
			fanSpeedAutoBtn.setEnabled(true);
			fanSpeedLowBtn.setEnabled(true);
			fanSpeedMedBtn.setEnabled(true);
			fanSpeedHighBtn.setEnabled(true);
		}
	}
	/**
	 * 允许模式
	 * @param perimtMode
	 */
	private void initPerimtMode(String perimtMode){
		// Each branch sets all five mode buttons, so no earlier state leaks through. Off is
		// visible in every branch, and EHeat only in the branches whose comment names it. GONE
		// removes a button from the layout.
		if(perimtMode.equals(getString(R.string.perimt_mode_zero))){//0多模式
			modeHeatBtn.setVisibility(View.VISIBLE);
			modeCoolBtn.setVisibility(View.VISIBLE);
			modeAutoBtn.setVisibility(View.VISIBLE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.GONE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_one))){//1:多模式+EHeat
			modeHeatBtn.setVisibility(View.VISIBLE);
			modeCoolBtn.setVisibility(View.VISIBLE);
			modeAutoBtn.setVisibility(View.VISIBLE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.VISIBLE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_two))){//2:热模式
			modeHeatBtn.setVisibility(View.VISIBLE);
			modeCoolBtn.setVisibility(View.GONE);
			modeAutoBtn.setVisibility(View.GONE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.GONE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_three))){//3:热模式+EHeat
			modeHeatBtn.setVisibility(View.VISIBLE);
			modeCoolBtn.setVisibility(View.GONE);
			modeAutoBtn.setVisibility(View.GONE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.VISIBLE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_four))){//4:冷模式
			modeHeatBtn.setVisibility(View.GONE);
			modeCoolBtn.setVisibility(View.VISIBLE);
			modeAutoBtn.setVisibility(View.GONE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.GONE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_five))){//5:自动模式
			modeHeatBtn.setVisibility(View.GONE);
			modeCoolBtn.setVisibility(View.GONE);
			modeAutoBtn.setVisibility(View.VISIBLE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.GONE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_six))){//6:冷热模式
			modeHeatBtn.setVisibility(View.VISIBLE);
			modeCoolBtn.setVisibility(View.VISIBLE);
			modeAutoBtn.setVisibility(View.GONE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.GONE);
		}else if(perimtMode.equals(getString(R.string.perimt_mode_seven))){//7:冷热模式+EHeat
			modeHeatBtn.setVisibility(View.VISIBLE);
			modeCoolBtn.setVisibility(View.VISIBLE);
			modeAutoBtn.setVisibility(View.GONE);
			modeOffBtn.setVisibility(View.VISIBLE);
			modeEHeatBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void getDataFromDb() {
		// The row is looked up by user name plus mac, so mac must already hold the fragment
		// argument.
		String[] args = {UserInfo.UserInfo.getUserName(),mac};
		smartTempBean = db.getTSmartTemp().findOne(args);
	}

	/*
	 * 更新本地数据库
	 */
	protected void updateDB(){
		// Adds the user name and mac to the map's columns before the update; the map is the same
		// object that the click handler built.
		webParam.put("MAC", mac);
		webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
		db.getTSmartTemp().update(webParam);
	}
	
	@Override
	protected void deleteDb(Object bean) {
		
		
	}

	/*
	 * 准备小任务的数据
	 */
	@Override
	protected void prepareTask() {
		// The toast only warns; setup continues and mac is still read when there is no connection.
		if(!Util.IsHaveInternet(getActivity())){
			 Toast.makeText(this.getActivity().getApplicationContext(),
					 getResources().getString(R.string.lang_mess_no_net), Toast.LENGTH_LONG).show();
		}
		// Requires arguments with a "MAC" entry; this value keys both the local lookup and every
		// server update.
		mac = getArguments().getString("MAC");
		type = "SmartTempModeFragment";
	}

	@Override
	protected void initView() {
		initItem();
	}

	@Override
	protected void exeTTask() {
		// Asks for a repaint only while the task is still running and the fragment is in the
		// foreground.
		if(bTask.isTaskContinue() && isForeRun){
			sonHandler.sendEmptyMessage(SETDATATOPAGE);
		}
		
	}
	/**
	 * 初始化
	 */
	private void initItem(){
		// Without a view the fields stay null, so this must run after onCreateView has returned a
		// view.
		if (getView() != null) {
			modeHeatBtn = (TextView)getView().findViewById(R.id.modeHeatBtn);
			modeCoolBtn = (TextView)getView().findViewById(R.id.modeCoolBtn);
			modeAutoBtn = (TextView)getView().findViewById(R.id.modeAutoBtn);
			modeOffBtn = (TextView)getView().findViewById(R.id.modeOffBtn);
			
			fanAutoBtn =  (TextView)getView().findViewById(R.id.fanAutoBtn);
			fanOnBtn =  (TextView)getView().findViewById(R.id.fanOnBtn);
			modeReturnBtn = (TextView)getView().findViewById(R.id.modeReturnBtn);  //返回按钮
			fanSpeedLowBtn = (TextView)getView().findViewById(R.id.fanSpeedLowBtn);
			fanSpeedMedBtn = (TextView)getView().findViewById(R.id.fanSpeedMedBtn);
			fanSpeedHighBtn = (TextView)getView().findViewById(R.id.fanSpeedHighBtn);
			fanSpeedAutoBtn = (TextView)getView().findViewById(R.id.fanSpeedAutoBtn);
			fanSpeedLayout = (RelativeLayout)getView().findViewById(R.id.fanSpeedLayout);
			modeEHeatBtn = (TextView)getView().findViewById(R.id.modeEHeatBtn);
			
			equipLoched  =  getView().findViewById(R.id.equipLoched);
			fanModeLocked =  getView().findViewById(R.id.fanModeLocked);
			fanSpeedLocked =  getView().findViewById(R.id.fanSpeedLocked);
		}
	}
	/**
	 * 事件点击
	 */
	private void itemEvent() {
		buttonEvent();
		backEvent();
	}
	/**
	 * 选择点击事件
	 */
	private void buttonEvent(){
		
		modeEvent();
		fanEvent();
		fanSpeedEvent();
		
	}
	/**
	 * 系统模式点击事件
	 */
	private void modeEvent(){
		modeHeatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicking the already selected mode does nothing. Otherwise the state is updated
				// before setModeBg so the highlight moves at once, and pageIsUpd is set before the
				// update is sent.
				if(!getResources().getString(R.string.value_status_one).equals(equipMode)){
					equipMode = getResources().getString(R.string.value_status_one);
					setModeBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("EQUIP_MODE", equipMode);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_equip_mode), equipMode);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
		modeCoolBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_status_two).equals(equipMode)){
					equipMode = getResources().getString(R.string.value_status_two);
					setModeBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("EQUIP_MODE", equipMode);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_equip_mode), equipMode);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
		modeAutoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_status_zero).equals(equipMode)){
					equipMode = getResources().getString(R.string.value_status_zero);
					setModeBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("EQUIP_MODE", equipMode);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_equip_mode), equipMode);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
				
			}
		});
		
		modeOffBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Off also resets the program hold. Unless the holiday flag is "1", the bean's
				// hold value is cleared and the schedule is reloaded with no reload listener. The
				// local hold and override columns are always zeroed, but the server only receives
				// the mode.
				if(!getResources().getString(R.string.value_status_four).equals(equipMode)){	
					equipMode = getResources().getString(R.string.value_status_four);	
					setModeBg();
					String thermFunc =smartTempBean.getThermFunc();//更新smart temp中的相关值
					if(!"1".equals(smartTempBean.getHolidayFlag())){
						smartTempBean.setProgHoldValue("0");
						ScheduleUtil.getInstance(getActivity()).setOnScheduleReloadListener(null);
						ScheduleUtil.getInstance(getActivity()).reloadSchedule(getActivity(),smartTempBean,thermFunc,mac);
					}
					Map<String,String> param = new HashMap<String, String>();
					param.put("EQUIP_MODE", equipMode);
					param.put("PROG_HOLD_VALUE", "0");
					param.put("OVERRIDE_TIME", "0");
					param.put("OVERRIDE_VALUE", "0");
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_equip_mode), equipMode);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				
				}
			}
		});
		
		modeEHeatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_status_three).equals(equipMode)){
					equipMode = getResources().getString(R.string.value_status_three);
				}
				setModeBg();
				Map<String,String> param = new HashMap<String, String>();
				param.put("EQUIP_MODE", equipMode);
				RequestParams paramMap = new RequestParams();
				paramMap.put(getResources().getString(R.string.param_equip_mode), equipMode);
				pageIsUpd = true;
				updateWeb(paramMap,param);
			}
		});
	}
	/**
	 * 风机模式点击事件
	 */
	private void fanEvent() {
		fanAutoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fan auto maps to value_fan_mod_two and fan on to value_fan_mod_one; the local
				// column is FAN_MOD.
				if(!getResources().getString(R.string.value_fan_mod_two).equals(fanMode)){
					fanMode = getResources().getString(R.string.value_fan_mod_two);
					setFanBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("FAN_MOD", fanMode);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_fan_mod), fanMode);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
		fanOnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_fan_mod_one).equals(fanMode)){
					fanMode = getResources().getString(R.string.value_fan_mod_one);
					setFanBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("FAN_MOD", fanMode);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_fan_mod), fanMode);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
	}
	/**
	 * 风机风速点击事件
	 */
	
	private void fanSpeedEvent(){
		fanSpeedAutoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Auto uses its own resource, while low, medium and high reuse the fan_mod three,
				// four and five resources; the local column is FANSPEED.
				if(!getResources().getString(R.string.value_fan_speed_auto).equals(fanSpeed)){
					fanSpeed = getResources().getString(R.string.value_fan_speed_auto);
					setFanSpeedBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("FANSPEED", fanSpeed);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_fan_speed), fanSpeed);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
		fanSpeedLowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_fan_mod_three).equals(fanSpeed)){
					fanSpeed = getResources().getString(R.string.value_fan_mod_three);
					setFanSpeedBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("FANSPEED", fanSpeed);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_fan_speed), fanSpeed);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
		fanSpeedMedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_fan_mod_four).equals(fanSpeed)){
					fanSpeed = getResources().getString(R.string.value_fan_mod_four);
					setFanSpeedBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("FANSPEED", fanSpeed);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_fan_speed), fanSpeed);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
		
		fanSpeedHighBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!getResources().getString(R.string.value_fan_mod_five).equals(fanSpeed)){
					fanSpeed = getResources().getString(R.string.value_fan_mod_five);
					setFanSpeedBg();
					Map<String,String> param = new HashMap<String, String>();
					param.put("FANSPEED", fanSpeed);
					RequestParams paramMap = new RequestParams();
					paramMap.put(getResources().getString(R.string.param_fan_speed), fanSpeed);
					pageIsUpd = true;
					updateWeb(paramMap,param);
				}
			}
		});
	}
	/**
	 * 返回事件
	 */
	private void backEvent(){
		modeReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Pops this fragment off the back stack right away and returns to the previous
				// screen.
				getFragmentManager().popBackStackImmediate();
			}
		});
	}
	/**
	 * 提交数据
	 */
	private void updateWeb(RequestParams paramMap,final Map<String,String> params){
		// The endpoint is the base URL followed by the device update path; mac is added here, so
		// callers pass only the changed value.
		final String url = getResources().getText(R.string.url_base).toString()
				+ getResources().getText(R.string.url_upd_device).toString();
		paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);
		// updateDB writes whatever map webParam holds, so it is replaced with this click's columns
		// before the UPDATADB message goes out. The local write therefore does not wait for the
		// server's reply.
		webParam = params;
		sonHandler.sendEmptyMessage(UPDATADB);
		HttpClientUtil.post(url,paramMap, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseString) {
			}

			// On failure pageIsUpd is cleared and UPDATADB is sent again; webParam still holds
			// this request's map unless a later click has replaced it.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseString,
					Throwable error) {
				sonHandler.sendEmptyMessage(UPDATADB);		
				pageIsUpd = false;
			}
		});
	}
	/**
	 * 设置图片
	 */
	private void setModeBg() {
		
			// Each branch highlights exactly one of the five mode buttons and resets the others; a
			// code that matches no branch leaves the backgrounds as they were.
			if(getResources().getString(R.string.value_status_zero).equals(equipMode)){
				modeAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
				modeHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeCoolBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeOffBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeEHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			}else if(getResources().getString(R.string.value_status_one).equals(equipMode)) {
				modeAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
				modeCoolBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeOffBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeEHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			}else if(getResources().getString(R.string.value_status_two).equals(equipMode)) {
				modeAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeCoolBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
				modeOffBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeEHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			}
			else if(getResources().getString(R.string.value_status_four).equals(equipMode)) {
				modeAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeCoolBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeOffBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
				modeEHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			}
			else if(getResources().getString(R.string.value_status_three).equals(equipMode)) {
				modeAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeCoolBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeOffBtn.setBackgroundResource(R.drawable.mode_btn_bg);
				modeEHeatBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
			 }
	}
	/**
	 * 设置风机模式图片
	 */
	private void setFanBg() {
		
		// Same pattern for the two fan buttons; an unmatched fanMode, such as the "0" default if
		// no resource equals it, leaves both backgrounds unchanged.
		if(getResources().getString(R.string.value_fan_mod_two).equals(fanMode)){
			fanAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
			fanOnBtn.setBackgroundResource(R.drawable.mode_btn_bg);
		}else if(getResources().getString(R.string.value_fan_mod_one).equals(fanMode)) {
			fanAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanOnBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
		}
	}
	/**
	 * 设置风机风速图片
	 */
	private void setFanSpeedBg(){
		// Highlights one of the four speed buttons; the resources compared here must match those
		// the speed click handlers assign, or a click would leave no highlight.
		if(getResources().getString(R.string.value_fan_speed_auto).equals(fanSpeed)){
			fanSpeedAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
			fanSpeedLowBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedMedBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedHighBtn.setBackgroundResource(R.drawable.mode_btn_bg);
		}else if(getResources().getString(R.string.value_fan_mod_three).equals(fanSpeed)) {
			fanSpeedAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedLowBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
			fanSpeedMedBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedHighBtn.setBackgroundResource(R.drawable.mode_btn_bg);
		}else if(getResources().getString(R.string.value_fan_mod_four).equals(fanSpeed)){
			fanSpeedAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedLowBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedMedBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
			fanSpeedHighBtn.setBackgroundResource(R.drawable.mode_btn_bg);
		}else if(getResources().getString(R.string.value_fan_mod_five).equals(fanSpeed)) {
			fanSpeedAutoBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedLowBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedMedBtn.setBackgroundResource(R.drawable.mode_btn_bg);
			fanSpeedHighBtn.setBackgroundResource(R.drawable.mode_btn_bg_sel);
		}
	}
}
