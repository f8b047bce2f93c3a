package com.smart.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Contract between a wheel and its items. The adapters here inflate a new view when itemView is
 * null and reuse it otherwise. getItemsCount must match the indexes getItem accepts.
 */
public interface WheelViewAdapter {
    /**
     * 获取要显示的View(来自适配器)
     * @param index
     * @param itemView
     * @param parent
     * @return
     */
    View getItem(int index, View itemView, ViewGroup parent);
    
    /**
     * 获取View的总数
     * @return
     */
    int getItemsCount();
    
    /**
     * 取出空View
     * @param itemView
     * @param parent
     * @return
     */
    View getEmptyItem(View itemView, ViewGroup parent);
    
    /**
     * 注册观察者
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 注销观察者
     * @param observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
    
}
