/*
 * Base class for beans that are filled from JSON and compared by reflection over the DbName-tagged
 * fields their subclass declares. fromJson copies JSON values into those fields by paramName.
 * differentFrom returns the other bean's differing values keyed by dbName, a column-to-value map
 * shaped like the one TableSmt100.update takes. Only fields declared directly on the runtime class
 * are seen, and tagged fields must hold String values.
 */
package com.cn.zalmenia.android.model.json;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Gson  implements Differentable<Gson>{
    /**
     * JSON keys that are absent leave the field as it was. Returns this, so a new subclass
     * instance can be filled and used in one expression.
     */
    public Gson fromJson(JSONObject jb) throws JSONException,IllegalAccessException{
        // getFields()只能得到被声明为public的属性域，而getDeclaredFields()可以得到当前类声明的所有属性域（不仅仅是public）
        Field[] fields = getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if(field.isAnnotationPresent(DbName.class)){
                field.setAccessible(true);
                String paramNm =  field.getAnnotation(DbName.class).paramName();
                if(jb.has(paramNm)){
                    field.set(this, jb.getString(paramNm));
                }
            }

        }
        return this;
    }



    @Override
    public Map<String, String> differentFrom(Gson bean) throws IllegalAccessException, NoSuchFieldException {
        Map<String, String> beanMap = new HashMap<>();
        Field[] fields = this.getClass().getDeclaredFields();
        for(int i = 0 ; i < fields.length; i ++){
            Field field = fields[i];
            field.setAccessible(true);
            String fieldNanme = field.getName();
            // The other bean must declare a field with each of this class's field names, otherwise
            // NoSuchFieldException is thrown, so in practice both beans are the same class.
            Field othField = bean.getClass().getDeclaredField(fieldNanme);
            othField.setAccessible(true);// 要注意此处我定义的fields中属性的访问修饰符为private，需要用到setAccessible(true)方法
            String thisV;
            String otherV;

            if(field.isAnnotationPresent(DbName.class)){
                // null counts as "", so a null against "" is not a change. Example: this holds
                // "20" and bean holds "22", so the map gets dbName → "22".
                thisV = field.get(this) == null ? "" : (String) field.get(this);
                otherV =  field.get(bean) == null ? "" : (String) othField.get(bean);
                if(!thisV.equals(otherV)){
                    String dfDBNm = field.getAnnotation(DbName.class).dbName();// dataBase column name
                    beanMap.put(dfDBNm, otherV);
                    Log.d(this.getClass().getSimpleName(), "" + fieldNanme + ":" + otherV);
                }
            }

        }
        return beanMap;
    }
}
