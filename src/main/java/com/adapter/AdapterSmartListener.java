package com.adapter;

/**
 * AdapterSmartDevice passes nType 0 for clicks and 1 for long presses.
 */
public interface AdapterSmartListener {
    /**
     * @param nIdx  列表项位置
     * @param nId   菜单项ID
     * @param nType 触屏事件类型
     */
    public void onAdapterCallBack(int nIdx, int nId, int nType);
}
