package com.tech.custom;

/**
 * 下拉或上拉加载的ViewGroup要实现这个接口，以判断是否应该执行下拉或上拉动作。
 * 
 */
public interface Pullable
{
    /** 
     * 判断是否可以下拉刷新 
     */  
    public boolean canPullDown();  
    /** 
     * 判断是否可以上拉加载 
     */  
    public boolean canPullUp();
}
