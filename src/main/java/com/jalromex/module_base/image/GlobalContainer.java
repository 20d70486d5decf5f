/*
 * Holds one process-wide key-value store. The instance is created eagerly and owns a single
 * HashMap, which callers use to pass objects by string key. A caller can either read a value and
 * leave it in place, or take it out in one call.
 */
package com.jalromex.module_base.image;

import java.util.HashMap;

public class GlobalContainer {


    /**
     * 单列
     */
    private static final GlobalContainer instance = new GlobalContainer();

    /**
     * The private constructor leaves the static instance as the only GlobalContainer.
     */
    private GlobalContainer() {
    }

    public static GlobalContainer getInstance() {
        return instance;
    }

    private HashMap<String, Object> container = new HashMap<>();

    /**
     * 存入参数
     *
     * @param param
     * @param value
     */
    public void putParam(String param, Object value) {
        container.put(param, value);
    }

    /**
     * 根据Key拿到相应数据,但是不会删除原来的数据
     *
     * @param param
     * @param <T>
     * @return
     */
    public <T> T getParam(String param, Class<T> claxx) {
        // The cast is unchecked because claxx only fixes T, so a stored value of another type
        // fails with ClassCastException where the caller uses it; a missing key returns null.
        return (T) container.get(param);
    }

    /**
     * 根据Key拿到相应数据,并删除原来的数据
     *
     * @param param
     * @param <T>
     * @return
     */
    public <T> T getParamAndRemove(String param, Class<T> claxx) {
        // The value is read before removal, so a missing key returns null and leaves the map
        // unchanged.
        Object data = container.get(param);
        remove(param);
        return (T) data;
    }

    /**
     * 移除指定的对象
     *
     * @param param
     */
    public void remove(String param) {
        container.remove(param);
    }

    /**
     * 清空所有存储的对象
     */
    public void clean() {
        container.clear();
    }
}
