/*
 * Resolves resource ids by name through reflection on the nested R classes of com.pelranor.ddz.
 * This lets resource names that are not fixed at compile time still be looked up.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.utils.ReunionLog;
import com.pelranor.ddz.R;

/**
 * 按名称查找应用资源 id，找不到时返回 0
 */
public class RViewHelper {

    public static int getStyleIdByName(String name) {
        return getIdByName("style", name);
    }

    public static int getLayoutIdByName(String name) {
        return getIdByName("layout", name);
    }

    public static int getViewIdByName(String name) {
        return getIdByName("id", name);
    }

    public static int getDrawableIdByName(String name) {
        return getIdByName("drawable", name);
    }

    private static int getIdByName(String type, String name) {
        try {
            // For example, getLayoutIdByName("x") loads R$layout and reads its static field x.
            // getInt takes null because the field is static.
            return Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            ReunionLog.error(String.format("[RViewHelper->%s not found, name-%s]", type, name));
            // 0 is never a valid Android resource id, so callers can test the result against 0.
            return 0;
        }
    }
}
