/*
 * Holds one row of a device list: the device's type, name, group, online state and MAC, plus
 * nested SmartTempBean or Smt100Bean details. fromJson fills only the fields that carry a DbName
 * annotation. It reads each one by its paramName key, splits the device name into group and name,
 * and turns the online boolean into a constant string. tableId, itemType, userName, tempUnit and
 * both nested beans are never set by fromJson and come only from their setters.
 */
package com.cn.zalmenia.android.model.beans;

import com.cn.zalmenia.android.R;
import com.cn.zalmenia.android.model.json.DbName;
import com.cn.zalmenia.android.model.json.Gson;
import com.cn.zalmenia.android.util.AppContext;
import com.cn.zalmenia.android.util.CheckUtil;
import com.cn.zalmenia.android.util.Constants;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description ListView 数据bean
 */
@DbName(TBName = "TB_NAME_TABLE_DEVICE")
public class ListItemBean extends Gson {
    // 设备ID
    private String tableId = null;
    // 设备类型
    @DbName(dbName = "DEV_TYPE", paramName = "dev_type")
    private String deviceType = null;
    // 设备名称
    @DbName(dbName = "DIS_DEV_NAME", paramName = "dis_dev_name")
    private String deviceName = null;
    // 分组名称
    private String groupName = null;
    // 设备分组、设备名称、空行
    private String itemType = null;
    // 在线状态
    @DbName(dbName = "IS_ONLINE", paramName = "isOnline")
    private String isOnline = null;
    // 设备mac
    @DbName(dbName = "MAC", paramName = "mac")
    private String mac = null;
    /**
     * Has no DbName annotation, so fromJson skips it.
     */
    private String userName = null;
    // 温度单位
    private String tempUnit = null;
    /** 温控器设备信息 */
    private SmartTempBean smartTempBean = null;
    /** SMT100设备信息 */
    private Smt100Bean smt100Bean = null;

    public ListItemBean() {
    }

    // Getter & Setter

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public SmartTempBean getSmartTempBean() {
        return smartTempBean;
    }

    public void setSmartTempBean(SmartTempBean smartTempBean) {
        this.smartTempBean = smartTempBean;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public Smt100Bean getSmt100Bean() {
        return smt100Bean;
    }

    public void setSmt100Bean(Smt100Bean smt100Bean) {
        this.smt100Bean = smt100Bean;
    }

    @Override
    public Gson fromJson(JSONObject jb) throws JSONException, IllegalAccessException {
        // getDeclaredFields returns only fields declared by the runtime class, not inherited ones,
        // in no fixed order. The order does not matter here because each branch writes only its
        // own fields.
        Field filds[] = this.getClass().getDeclaredFields();
        for (int i = 0; i < filds.length; i++) {
            Field field = filds[i];
            if (field.isAnnotationPresent(DbName.class)) {
                field.setAccessible(true);
                // The JSON key comes from the annotation's paramName, not the field name. For
                // example, deviceName is read from key "dis_dev_name".
                String paramName = field.getAnnotation(DbName.class).paramName();
                // A key missing from the JSON leaves its field as it was, so calling fromJson on a
                // bean that already holds values keeps the old ones for those keys.
                if (jb.has(paramName)) {
                    // paramName is compared with the string resource param_device_nm, so
                    // AppContext must hold a context before fromJson runs. The resource is looked
                    // up again for every annotated field.
                    if (AppContext.getContext().getResources().getString(R.string.param_device_nm).equals(paramName)) {
                        // 设备名称值格式为"分组/名称"
                        String value = jb.getString(paramName);
                        String groupNm = "home";// 默认分组名称为“home”
                        if (CheckUtil.requireCheck(value)) {
                            // Only the first slash splits the value. "bedroom/lamp/2" gives group
                            // "bedroom" and keeps the whole string as the name, while "/lamp"
                            // gives an empty group.
                            int startPos = value.indexOf("/");
                            if (startPos == -1) {
                                // A name without a slash gets the default group prefixed: "lamp"
                                // becomes "home/lamp" with group "home".
                                value = groupNm + "/" + value;
                            } else {
                                groupNm = value.substring(0, startPos);
                            }
                        } else {
                            // When CheckUtil.requireCheck does not pass the value, the name
                            // becomes "home/" and the group becomes "home".
                            value = groupNm + "/";
                        }
                        this.setDeviceName(value);
                        this.setGroupName(groupNm);
                    } else if (AppContext.getContext().getResources().getString(R.string.param_online).equals(paramName)) {
                        // 在线状态为boolean，保存为"1"(在线)或"0"(离线)
                        boolean isOnline = jb.getBoolean(paramName);
                        // getBoolean throws JSONException when the value cannot be read as a
                        // boolean. That aborts fromJson, and any fields handled earlier stay set.
                        if (isOnline) {
                            setIsOnline(Constants.VALUE_ONLINE_ONE);
                        } else {
                            setIsOnline(Constants.VALUE_ONLINE_ZERO);
                        }
                    } else {
                        // Every annotated field here is a String, so the value from getString can
                        // be assigned directly.
                        field.set(this, jb.getString(paramName));
                    }
                }
            }
        }
        // Returns this same instance, not a new bean.
        return this;
    }
}
