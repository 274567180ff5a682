/*
 * Decodes a zone-selection number given as a decimal string into the indexes of its set bits,
 * covering zones 0 to 5.
 */
package com.cn.zalmenia.android.util;

import android.util.Log;

import java.util.ArrayList;

public class ZoneParseUtil {

    /**
     * 将zonePilot按位解析为选中的zone序号（从高位到低位）
     */
    public static ArrayList<Integer> getZoneSelArray(String zonePilot){
        ArrayList<Integer> zoneSlArray = new ArrayList<Integer>();
        // Null, empty or unparseable input yields an empty list; unparseable input is also logged.
        if (zonePilot==null||zonePilot.isEmpty()) {
            return zoneSlArray;
        }
        
        int zoneP = 0;
        try {
            zoneP = Integer.parseInt(zonePilot);
        } catch (Exception e) {
            zoneP = 0;
            Log.e("ZoneParseUtil", "zoneP: "+zonePilot);
        }
        
        // Subtracts powers of two from highest to lowest, so "37" = 32 + 4 + 1 gives [5, 2, 0].
        for (int i = 5; i >= 0; i--) {
            if (Math.pow(2, i) <= zoneP) {
                zoneSlArray.add(i);
                zoneP -= Math.pow(2, i);
            }
        }
        return zoneSlArray;
    }
}
