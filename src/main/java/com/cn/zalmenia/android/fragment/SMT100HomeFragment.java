/*
 * Shows a thermostat's home page and lets the user change its heat and cool setpoints by holding
 * two vertical seek bars off their centre. Device and thermostat beans are read from the local
 * database by user name and MAC. setDataTopage copies them into the views and clamps the setpoints
 * to ranges built from the reported limits and deadband. While a bar is held off centre, a
 * TimerRunnable on mainHandler steps its setpoint by 0.5 and pushes the other setpoint to keep the
 * deadband gap. On release the bar animates back to 50 and both setpoints go to the server through
 * updateWeb.
 */
package com.cn.zalmenia.android.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.android.layout.VerticalSeekBar;
import com.cn.zalmenia.android.model.beans.ListItemBean;
import com.cn.zalmenia.android.model.beans.Smt100Bean;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.HttpClientUtil;
import com.cn.zalmenia.android.util.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Fills in the page hooks from BaseFragment; onClick serves the mode and schedule buttons.
 */
public class SMT100HomeFragment extends BaseFragment implements View.OnClickListener {
    private VerticalSeekBar heatSeek;
    private VerticalSeekBar coolSeek;
    private LinearLayout coolTex;
    private LinearLayout heatTex;
    private RelativeLayout disTempTex;
    private TextView modeBtn;
    private TextView scheduleBtn;
    private TextView tempUnitTxt;
    private TextView disHumiTxt;
    private TextView equipModeTex;
    private TextView title;
    private TextView disName;
    private ImageView scheduleLock;

    private View contentView;
    private Smt100Bean smt100Bean;

    /**
     * Setpoints being shown and edited; the timers change them in 0.5 steps, and
     * onStopTrackingTouch reads them back from the displayed text before sending.
     */
    private float heatTemp;
    private float coolTemp;
    /**
     * Minimum gap kept between the cool and heat setpoints; it defaults to 1 when the bean gives
     * no usable deadband.
     */
    private float deadTemp;
    private int equipMode;
    /**
     * initTempScope sets maxCoolTemp and minHeatTemp from the bean and derives the other two from
     * deadTemp: maxHeatTemp = maxCoolTemp - deadTemp and minCoolTemp = minHeatTemp + deadTemp.
     */
    private float maxCoolTemp;// 上线温度
    private float minCoolTemp;// 下线温度
    private float maxHeatTemp;// 上线温度
    private float minHeatTemp;// 下线温度
    private float disTemp;
    private String disHumi;
    private String deadZoneTemp;
    private String tempUnit;
    private String mac;
    private ListItemBean listItemBean;
    /**
     * Column values for the local update; updateWeb stores it, and updateDB adds MAC and USER_NAME
     * before writing.
     */
    private Map<String, String> webParam;


    /**
     * True while the matching bar is being moved; setDataTopage returns early when either is set,
     * so a refresh cannot overwrite values being dragged.
     */
    private boolean heatSeekbarBl = false;
    private boolean coldSeekbarBl = false;
    /**
     * Repeat timers for the cool and heat bars, created in onCreateView and driven by the seek bar
     * listeners.
     */
    private TimerRunnable coooTimer;
    private TimerRunnable heatTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.smt_100_home_fragment, container, false);
        Toolbar toolBar = (Toolbar) contentView.findViewById(R.id.toolBar);
        ((MainActivity) getActivity()).setSupportActionBar(toolBar);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainActivity) getActivity()).getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow pops the fragment back stack at once.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        // Each tick moves coolTemp 0.5 in the held direction within [minCoolTemp, maxCoolTemp],
        // and lowering it below heatTemp + deadTemp drags heatTemp down too. Example: heat 23,
        // dead 1, cool 24 stepping down gives cool 23.5; since 23.5 < 24, heat becomes 22.5. The
        // centre display mirrors the setpoint while the bar is held.
        coooTimer = new TimerRunnable() {
            @Override
            public void onInvalidate() {
                // stop() clears isStart, so a tick that was already queued changes nothing.
                if (coooTimer.isStart) {
                    if (coooTimer.isAdd && coolTemp < maxCoolTemp) {
                        coolTemp = (float) (coolTemp + 0.5);
                    } else if (!coooTimer.isAdd && coolTemp > minCoolTemp) {
                        coolTemp = (float) (coolTemp - 0.5);
                        if (coolTemp < heatTemp + deadTemp) {
                            heatTemp = coolTemp - deadTemp;
                            setText(heatTex, getCenData(heatTemp));
                        }
                    }
                    setText(coolTex, getCenData(coolTemp));
                    setText(disTempTex, getCenData(coolTemp));
                }

            }
        };
        // Mirror of the cool timer: raising heatTemp past coolTemp - deadTemp pushes coolTemp up.
        // Example: cool 25, dead 1, heat 24 stepping up gives heat 24.5 and cool 25.5. Lowering
        // heat only widens the gap, so it leaves cool alone.
        heatTimer = new TimerRunnable() {
            @Override
            public void onInvalidate() {
                if (heatTimer.isStart) {
                    if (heatTimer.isAdd && heatTemp < maxHeatTemp) {
                        heatTemp = (float) (heatTemp + 0.5);
                        if (coolTemp < heatTemp + deadTemp) {
                            coolTemp = heatTemp + deadTemp;
                            setText(coolTex, getCenData(coolTemp));
                        }
                    } else if (!heatTimer.isAdd && heatTemp > minHeatTemp) {
                        heatTemp = (float) (heatTemp - 0.5);
                    }
                    setText(heatTex, getCenData(heatTemp));
                    setText(disTempTex, getCenData(heatTemp));
                }
            }
        };
        return contentView;
    }

    @Override
    protected void deleteData() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setDataTopage() {
        Log.d(getClass().getSimpleName(), "setDataTopage: " + pageIsUpd);
        // Skip the refresh while a bar is being dragged, so stored values do not overwrite the
        // setpoint under the user's finger; noUpdateTime is reset to 0 on each skipped pass.
        if (!coldSeekbarBl && !heatSeekbarBl) {

        } else {
            noUpdateTime = 0;
            return;
        }

        String equipModeStr = smt100Bean.getEquip_mode();
        try {
            // A missing or unparsable mode falls back to 1, which shows both bars.
            equipMode = Integer.parseInt(equipModeStr);
        } catch (Exception e) {
            equipMode = 1;
        }

        initNames();

        // Mode 0 hides both setpoints, 1 shows both, 2 and 3 show heat only, and 4 shows cool
        // only; any other value leaves visibility as it was.
        switch (equipMode) {
            case 0:
                coolSeek.setVisibility(View.INVISIBLE);
                coolTex.setVisibility(View.INVISIBLE);
                heatSeek.setVisibility(View.INVISIBLE);
                heatTex.setVisibility(View.INVISIBLE);
                break;
            case 1:
                coolSeek.setVisibility(View.VISIBLE);
                coolTex.setVisibility(View.VISIBLE);
                heatSeek.setVisibility(View.VISIBLE);
                heatTex.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                coolSeek.setVisibility(View.INVISIBLE);
                coolTex.setVisibility(View.INVISIBLE);
                heatSeek.setVisibility(View.VISIBLE);
                heatTex.setVisibility(View.VISIBLE);
                break;
            case 4:
                coolSeek.setVisibility(View.VISIBLE);
                coolTex.setVisibility(View.VISIBLE);
                heatSeek.setVisibility(View.INVISIBLE);
                heatTex.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        String equipStatus = smt100Bean.getEquip_status();
        // The status is compared with resource strings, and an unknown status clears the label.
        if (getString(R.string.smt400_equip_status_off).equals(equipStatus)) {
            equipModeTex.setText(getString(R.string.off_text));
            equipModeTex.setTextColor(getResources().getColor(R.color.background_light_gray));
        } else if (getString(R.string.smt400_equip_status_cool).equals(equipStatus)) {
            equipModeTex.setText(getString(R.string.Cool_str));
            equipModeTex.setTextColor(getResources().getColor(R.color.color_rect_light_blue));
        } else if (getString(R.string.smt400_equip_status_heat).equals(equipStatus)) {
            equipModeTex.setText(getString(R.string.Heat_str));
            equipModeTex.setTextColor(getResources().getColor(R.color.color_circle_red));
        } else if (getString(R.string.smt400_equip_status_eheat).equals(equipStatus)) {
            equipModeTex.setText(getString(R.string.Eheat_str));
            equipModeTex.setTextColor(getResources().getColor(R.color.color_circle_red));
        } else {
            equipModeTex.setText("");
        }

        tempUnit = smt100Bean.getTemp_unit();
        // Any unit other than a case-insensitive "c" is shown as F.
        if ("c".equalsIgnoreCase(tempUnit)) {
            tempUnitTxt.setText(getResources().getString(R.string.lang_txt_temp_unit) + "C");
        } else {
            tempUnitTxt.setText(getResources().getString(R.string.lang_txt_temp_unit) + "F");
        }

        disHumi = smt100Bean.getDis_humi();
        disHumiTxt.setText(disHumi + "%");

        try {
            // A missing or unparsable current temperature shows as 0.0.
            disTemp = Float.parseFloat(smt100Bean.getDis_temp());
        } catch (Exception e) {
            disTemp = 0;
        }
        setText(disTempTex, getCenData(disTemp));

        // deadTemp must be set before initTempScope, which derives maxHeatTemp and minCoolTemp
        // from it.
        deadZoneTemp = smt100Bean.getTemp_deadband();
        if (!CheckUtil.requireCheck(deadZoneTemp)) {
            deadTemp = 1;
        } else {
            try {
                deadTemp = Float.valueOf(smt100Bean.getTemp_deadband());
            } catch (Exception e) {
                deadTemp = 1;
            }
        }

        // Ranges are computed after tempUnit and deadTemp are set and before the setpoints are
        // clamped to them.
        initTempScope();
        // A missing heat setpoint starts at minHeatTemp; a present one is clamped, e.g. 60 with
        // maxHeatTemp 48 becomes 48.
        if (!CheckUtil.requireCheck(smt100Bean.getTemp_heat())) {
            heatTemp = minHeatTemp;
        } else {
            try {
                heatTemp = Float.valueOf(smt100Bean.getTemp_heat());
            } catch (Exception e) {
                heatTemp = minHeatTemp;
            }
            if (heatTemp > maxHeatTemp) {
                heatTemp = maxHeatTemp;
            } else if (heatTemp < minHeatTemp) {
                heatTemp = minHeatTemp;
            }
        }
        setText(heatTex, getCenData(heatTemp));
        // A missing cool setpoint starts at maxCoolTemp, the far end from the heat default; the
        // bean's two setpoints are only clamped to their own ranges here, not checked against
        // deadTemp.
        if (!CheckUtil.requireCheck(smt100Bean.getTemp_cool())) {
            coolTemp = maxCoolTemp;
        } else {
            try {
                coolTemp = Float.valueOf(smt100Bean.getTemp_cool());
            } catch (Exception e) {
                coolTemp = maxCoolTemp;
            }
            if (coolTemp > maxCoolTemp) {
                coolTemp = maxCoolTemp;
            } else if (coolTemp < minCoolTemp) {
                coolTemp = minCoolTemp;
            }
        }

        setText(coolTex, getCenData(coolTemp));
        String scheduleOtaStatus = smt100Bean.getScheduleOtaStatus();
        // The lock icon is shown only when scheduleOtaStatus is exactly "1".
        if ("1".equals(scheduleOtaStatus)) {
            scheduleLock.setVisibility(View.VISIBLE);
        } else {
            scheduleLock.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Title shows the group name, and the device label drops each "group/" occurrence, e.g. group
     * "Home" and device "Home/Hall" give "Hall". It also restores disName after a drag has
     * replaced it with "Cool Set" or "Heat Set".
     */
    private void initNames() {

        String groupName = listItemBean.getGroupName();
        title.setText(groupName);
        String deviceName = listItemBean.getDeviceName();
        deviceName = deviceName.replace(groupName + "/", "");
        disName.setText(deviceName);
    }


    @Override
    protected void getDataFromDb() {
        // Both beans are looked up with the same key pair: the current user name and this page's
        // MAC.
        String[] arg = {UserInfo.UserInfo.getUserName(), mac};

        listItemBean = db.getTDevice().findOne(arg);
        smt100Bean = db.gettSmt100().findOne(arg);

    }

    @Override
    protected void updateDB() {
        // Relies on webParam having been filled by updateWeb before it sent UPDATADB.
        webParam.put("MAC", mac);
        webParam.put("USER_NAME", UserInfo.UserInfo.getUserName());
        db.gettSmt100().update(webParam);
    }

    @Override
    protected void deleteDb(Object object) {

    }

    /**
     * For Fahrenheit, defaults of 122 and 40 replace the Celsius defaults from prepareTask.
     * temp_max and temp_min from the bean then override them when they parse, and parse failures
     * are only logged. Example: max 90, min 45, deadTemp 2 gives heat 45 to 88 and cool 47 to 90.
     */
    private void initTempScope() {
        if (!"c".equalsIgnoreCase(tempUnit)) {
            maxCoolTemp = 122;
            minHeatTemp = 40;
        }

        String temp_max = smt100Bean.getTemp_max();
        try {
            maxCoolTemp = Float.parseFloat(temp_max);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String temp_min = smt100Bean.getTemp_min();
        try {
            minHeatTemp = Float.parseFloat(temp_min);
        } catch (Exception e) {
            e.printStackTrace();
        }

        maxHeatTemp = maxCoolTemp - deadTemp;
        minCoolTemp = minHeatTemp + deadTemp;
    }

    @Override
    protected void prepareTask() {
        // Celsius defaults; initTempScope later recomputes maxHeatTemp and minCoolTemp from
        // deadTemp.
        maxCoolTemp = 50;
        minCoolTemp = 7;
        maxHeatTemp = 48;
        minHeatTemp = 5;
        // The MAC argument keys both the database lookups and the server request.
        mac = getArguments().getString("MAC");
        heatTex.setVisibility(View.VISIBLE);
        coolTex.setVisibility(View.VISIBLE);

        // Clears the drag flags so the next setDataTopage is not skipped.
        heatSeekbarBl = false;
        coldSeekbarBl = false;


    }

    private void initEvent() {
        initBtnEvent();
        initSeekBarEvent();
    }

    /**
     * Cool bar listener: 50 is the rest position, and the distance from it sets both the direction
     * and the repeat speed.
     */
    VerticalSeekBar.OnSeekBarChangeListener coolSbChangel = new VerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(VerticalSeekBar VerticalBar, int progress, boolean fromUser) {
            // The cool label is hidden while the bar is off centre, because the centre display
            // shows the changing value instead.
            if (progress == 50) {
                coolTex.setVisibility(View.VISIBLE);

            } else {
                coolTex.setVisibility(View.INVISIBLE);
            }
            // coldSeekbarBl is set only after this check, so the first progress change after a
            // reset only sets the flag and starts no timer. The return animation clears the flag
            // before each setProgress, so moves back to centre are not treated as drags.
            if (coldSeekbarBl) {
                pageIsUpd = true;
                if (progress != 50) {
                    // Integer division makes steps faster further from centre: progress 40 gives
                    // 100/10*50 = 500 ms, 30 gives 5*50 = 250 ms, and 0 gives 2*50 = 100 ms;
                    // progress 45 gives 1000, clamped to 500.
                    int delayTime = 100 / Math.abs(progress - 50) * 50;
                    if (delayTime > 500) {
                        delayTime = 500;
                    }
                    coooTimer.delayTime = delayTime;
                    // Progress below 50 raises the setpoint and above 50 lowers it.
                    if (progress < 50) {
                        coooTimer.isAdd = true;
                    } else {
                        coooTimer.isAdd = false;
                    }

                    // Starting only when not running avoids posting a second chain of the same
                    // runnable; later changes just update the delay and direction read by the
                    // running chain.
                    if (!coooTimer.isStart) {
                        coooTimer.start();
                    }

                }
                // This label stays until onAnimationEnd calls initNames.
                disName.setText("Cool Set");
            }

            coldSeekbarBl = true;
        }

        @Override
        public void onStartTrackingTouch(VerticalSeekBar VerticalBar) {

        }

        @Override
        public void onStopTrackingTouch(final VerticalSeekBar VerticalBar) {
            Log.d(getClass().getSimpleName(), "onStopTrackingTouch: ");
            // stop() alone does not end the loop, because run() reposts itself whenever delayTime
            // is above 0, so the queued callback is removed as well.
            if (coooTimer != null) {
                coooTimer.stop();
                mainHandler.removeCallbacks(coooTimer);
            }

            coldSeekbarBl = false;


            // Springs the bar back to centre; each frame clears the flag first so setProgress does
            // not restart the timer.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(VerticalBar.getProgress(), 50);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    coldSeekbarBl = false;
                    VerticalBar.setProgress(progress);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the bar is back at centre, the centre display returns to the measured
                    // temperature and initNames restores the device label.
                    setText(disTempTex, getCenData(disTemp));
                    coldSeekbarBl = false;
                    initNames();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Duration is 50 ms per step of distance, e.g. releasing at progress 20 animates for
            // 1500 ms.
            valueAnimator.setDuration(Math.abs(VerticalBar.getProgress() - 50) * 50);
            valueAnimator.start();

            // Setpoints are read back from the labels, so the values sent are the ones getCenData
            // displayed, e.g. labels "23" and ".5" give 23.5. This runs right after the animation
            // starts, not when it ends.
            coolTemp = Float.parseFloat(getText(coolTex));
            heatTemp = Float.parseFloat(getText(heatTex));
            RequestParams paramMap = new RequestParams();
            webParam = new HashMap<String, String>();

            // Both setpoints are sent together, since changing one may have pushed the other.
            paramMap.put(getResources().getString(R.string.param_temp_cool), String.valueOf(coolTemp));
            paramMap.put(getResources().getString(R.string.param_temp_heat), String.valueOf(heatTemp));
            webParam.put("TEMP_COOL", String.valueOf(coolTemp));
            webParam.put("TEMP_HEAT", String.valueOf(heatTemp));
            updateWeb(paramMap, webParam);
        }
    };


    VerticalSeekBar.OnSeekBarChangeListener heatSbChangel = new VerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(VerticalSeekBar VerticalBar, int progress, boolean fromUser) {
            // Same scheme as the cool listener, but here the label is set before the delay is
            // computed, and the visibility toggle runs after the flag is set.
            if (heatSeekbarBl) {
                pageIsUpd = true;
                disName.setText("Heat Set");
                if (progress != 50) {
                    int delayTime = 100 / Math.abs(progress - 50) * 50;
                    if (delayTime > 500) {
                        delayTime = 500;
                    }
                    heatTimer.delayTime = delayTime;
                    if (progress < 50) {
                        heatTimer.isAdd = true;
                    } else {
                        heatTimer.isAdd = false;
                    }

                    if (!heatTimer.isStart) {
                        heatTimer.start();
                    }
                }
            }
            heatSeekbarBl = true;

            if (progress == 50) {
                heatTex.setVisibility(View.VISIBLE);
            } else {
                heatTex.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onStartTrackingTouch(VerticalSeekBar VerticalBar) {


        }

        @Override
        public void onStopTrackingTouch(final VerticalSeekBar VerticalBar) {
            // Same release sequence as the cool bar: stop and unqueue the timer, animate back to
            // 50, then send both setpoints.
            heatSeekbarBl = false;
            if (heatTimer != null) {
                heatTimer.stop();
                mainHandler.removeCallbacks(heatTimer);
            }


            ValueAnimator valueAnimator = ValueAnimator.ofInt(VerticalBar.getProgress(), 50);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    heatSeekbarBl = false;
                    VerticalBar.setProgress(progress);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setText(disTempTex, getCenData(disTemp));
                    heatSeekbarBl = false;
                    initNames();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.setDuration(Math.abs(VerticalBar.getProgress() - 50) * 50);
            valueAnimator.start();

            // Both labels already hold their final values, so reading heat first does not change
            // what is sent.
            heatTemp = Float.parseFloat(getText(heatTex));
            coolTemp = Float.parseFloat(getText(coolTex));
            RequestParams paramMap = new RequestParams();
            webParam = new HashMap<String, String>();


            paramMap.put(getResources().getString(R.string.param_temp_heat), String.valueOf(heatTemp));
            paramMap.put(getResources().getString(R.string.param_temp_cool), String.valueOf(coolTemp));
            webParam.put("TEMP_HEAT", String.valueOf(heatTemp));
            webParam.put("TEMP_COOL", String.valueOf(coolTemp));
            updateWeb(paramMap, webParam);

        }
    };

    /**
     * Listeners are attached first, then both bars are placed at the rest position 50.
     */
    private void initSeekBarEvent() {
        coolSeek.setOnSeekBarChangeListener(coolSbChangel);
        heatSeek.setOnSeekBarChangeListener(heatSbChangel);
        coolSeek.setProgress(50);
        heatSeek.setProgress(50);
    }

    private void initBtnEvent() {
        modeBtn.setOnClickListener(this);
        scheduleBtn.setOnClickListener(this);
    }

    /**
     * Binds the views and attaches listeners; the timer fields that the listeners use are created
     * in onCreateView.
     */
    @Override
    protected void initView() {
        scheduleBtn = (TextView) contentView.findViewById(R.id.scheduleBtn);
        modeBtn = (TextView) contentView.findViewById(R.id.modeBtn);
        heatSeek = (VerticalSeekBar) contentView.findViewById(R.id.Smt100_HeatSeekbar);
        coolSeek = (VerticalSeekBar) contentView.findViewById(R.id.Smt100_CoolSeekBar);
        coolTex = (LinearLayout) contentView.findViewById(R.id.cool_tex);
        heatTex = (LinearLayout) contentView.findViewById(R.id.heat_tex);
        disTempTex = (RelativeLayout) contentView.findViewById(R.id.disTemp_tex);
        tempUnitTxt = (TextView) contentView.findViewById(R.id.tempUnit);
        disHumiTxt = (TextView) contentView.findViewById(R.id.disHumiTxt);
        equipModeTex = (TextView) contentView.findViewById(R.id.equipModeTex);
        title = (TextView) contentView.findViewById(R.id.title);
        disName = (TextView) contentView.findViewById(R.id.disName);
        scheduleLock = (ImageView) contentView.findViewById(R.id.scheduleLock);
        initEvent();
    }

    @Override
    protected void exeTTask() {
        // A page refresh is requested only while the background task continues and the fragment is
        // in the foreground.
        if (bTask.isTaskContinue() && isForeRun) {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
        }
        // homeReset requests a single extra SETDATATOPAGE and is cleared once it has been used.
        if (SMT100ModeFragment.homeReset) {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
            SMT100ModeFragment.homeReset = false;
        }
    }


    /**
     * Writes a value into a two-child layout, with the integer part in child 0 and ".x" in child
     * 1, e.g. "23.5" becomes "23" and ".5". A value without a dot gets ".0", and a null view or
     * text does nothing.
     */
    private void setText(ViewGroup text, String str) {
        if (text == null || str == null) {
            return;
        }
        TextView tempInt = (TextView) text.getChildAt(0);
        TextView tempDec = (TextView) text.getChildAt(1);
        if (str.contains(".")) {
            String[] split = str.split("\\.");
            tempInt.setText(split[0]);
            tempDec.setText("." + split[1]);
        } else {
            tempInt.setText(str);
            tempDec.setText(".0");
        }
    }

    /**
     * Joins the two children back into a parseable string; it returns an empty string for a null
     * view.
     */
    private String getText(ViewGroup text) {
        String s = "";
        if (text == null) {
            return s;
        }
        TextView tempInt = (TextView) text.getChildAt(0);
        TextView tempDec = (TextView) text.getChildAt(1);
        String temInt = tempInt.getText().toString();
        String temDec = tempDec.getText().toString();
        s = temInt + temDec;
        return s;
    }

    // Truncates the value to one decimal and snaps the tenths digit down to 0 or 5.
    private String getCenData(float dValue) {
        // Examples: 23.7 gives 237 with last digit 7, so "23"+"5" is 235 and the result is 23.5.
        // 23.3 gives "230" and 23.0. 0.7 gives "7", so "" + "5" yields 0.5. The Float string
        // contains a dot for setText to split.
        int i = 10;
        String ret = String.valueOf((int) (dValue * i));
        int last = 0;
        if (Integer.valueOf(ret.substring(ret.length() - 1)) < 5) {
            last = 0;
        } else {
            last = 5;
        }
        ret = String.valueOf(Float.valueOf(ret.substring(0, ret.length() - 1) + last) / i);
        return ret;
    }

    @Override
    public void onClick(View v) {
        // Both buttons open a new fragment over this one through redirectPage.
        switch (v.getId()) {
            case R.id.modeBtn:
                SMT100ModeFragment modeFragment = new SMT100ModeFragment();
                redirectPage(modeFragment);
                break;
            case R.id.scheduleBtn:
                Smt100ScheduleFragment fragment = new Smt100ScheduleFragment();
                redirectPage(fragment);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A hidden page drops its pending messages. When shown again, e.g. after returning from
        // the mode or schedule page, it is refreshed at once and runnable is posted again.
        if (hidden) {
            removeMessages();
        } else {
            sonHandler.sendEmptyMessage(SETDATATOPAGE);
            sonHandler.post(runnable);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Hides this fragment instead of replacing it, so its views and state survive while the other
     * page is on the back stack; the same arguments bundle, carrying MAC, is passed on.
     */
    private void redirectPage(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out);
        Bundle bundle = getArguments();
        fragment.setArguments(bundle);
        transaction.hide(this);
        transaction.add(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Stores param so that updateDB can later add MAC and USER_NAME and write it locally. Message
     * UPDATADB is sent before the request, and SETDATATOPAGE only on failure while the page is in
     * the foreground.
     */
    private void updateWeb(RequestParams paramMap, Map<String, String> param) {

        // The URL is the base address plus the device update path.
        String url = getResources().getText(R.string.url_base).toString() +
                getResources().getText(R.string.url_upd_device).toString();


        // mac travels with the setpoints in the request body.
        paramMap.put(getResources().getText(R.string.param_mac).toString(), mac);
        webParam = param;

        sonHandler.sendEmptyMessage(UPDATADB);
        HttpClientUtil.post(url, paramMap, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable e) {
                if (isForeRun) {
                    sonHandler.sendEmptyMessage(SETDATATOPAGE);
                }
            }
        });
    }

    /**
     * Self-reposting repeat timer on mainHandler: run() posts the next tick before calling
     * onInvalidate, so ticks keep coming every delayTime ms until the callback is removed. isStart
     * only gates what onInvalidate does and whether the listeners call start() again.
     */
    abstract class TimerRunnable implements Runnable {
        /**
         * At 0, run() neither reposts nor fires; the listeners set a positive delay before calling
         * start().
         */
        private int delayTime = 0;
        private boolean isAdd;
        private boolean isStart;

        public void start() {
            isStart = true;
            mainHandler.postDelayed(this, delayTime);
        }

        public abstract void onInvalidate();

        @Override
        public void run() {
            if (delayTime > 0) {
                mainHandler.postDelayed(this, delayTime);
                onInvalidate();
            }
        }

        /**
         * Only clears isStart; the caller must also remove the queued callback to end the chain.
         */
        public void stop() {
            isStart = false;
        }
    }
}
