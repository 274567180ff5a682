/*
 * Contract for a bean that reports which of its values differ from another bean of the same kind.
 */
package com.cn.zalmenia.android.model.json;

import java.util.Map;

public interface Differentable<T extends Differentable> {
    Map<String, String> differentFrom(T bean) throws IllegalAccessException, NoSuchFieldException;
}
