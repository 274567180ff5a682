/*
 * Holds one shared, mutable UserInfoBean in a static field.
 */
package com.cn.zalmenia.android.util;

import com.cn.zalmenia.android.model.beans.UserInfoBean;

public class UserInfo {
    
    public static UserInfoBean UserInfo = new UserInfoBean();
        
}
