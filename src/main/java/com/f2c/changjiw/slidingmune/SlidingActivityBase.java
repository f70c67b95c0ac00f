package com.f2c.changjiw.slidingmune;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity hosting a SlidingMenu: a view placed behind the content, plus calls
 * that switch between the content, the main menu and the secondary menu.
 */
public interface SlidingActivityBase {

    /**
     * 设置内容后面的主菜单视图
     * 
     * @param v
     *            布局对象
     * @param layoutParams
     *            布局参数
     */
    void setBehindContentView(View v, ViewGroup.LayoutParams layoutParams);

    /**
     * 设置内容后面的主菜单视图
     * 
     * @param view
     *            布局对象
     */
    void setBehindContentView(View view);

    /**
     * 设置内容后面的主菜单视图
     * 
     * @param id
     *            布局文件id，即resource id
     */
    void setBehindContentView(int id);

    /**
     * 获取侧滑菜单视图
     * 
     * @return SlidingMenu
     */
    SlidingMenu getSlidingMenu();

    /**
     * 切换显示主菜单。如果主菜单当前正在显示，就隐藏它，反之亦然
     */
    void toggle();

    /**
     * 显示主内容视图（滑动菜单外的视图）
     */
    void showContent();

    /**
     * 显示主菜单视图
     */
    void showMenu();

    /**
     * 显示次菜单视图
     */
    void showSecondaryMenu();
    
    /**
     * Control whether the ActionBar will be visible during Sliding with
     * SLIDING_CONTENT mode
     * 
     * @param enabled
     */
    void setSlidingActionBarEnabled(boolean enabled);
    
}
