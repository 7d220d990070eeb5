/*
 * Shows a three-tab settings screen for video quality, screen display mode and the barrage on/off
 * switch, driven by a TV remote's D-pad. Each setting is read from PreferenceStore with a default,
 * its current option is drawn in the selection colour, and clicking another option recolours both,
 * updates the in-memory key and writes the new value back. Focusing a tab opens its panel and
 * focus leaving closes it, except while defalue_focus is false, which marks a move from a tab into
 * its own panel. onKey consumes D-pad presses at the edges so focus stays inside the screen.
 */
package com.evtalor.tv.threebears.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;

public class VideoSettingActivity extends BaseTvActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /** 默认焦点标记 */
    private boolean defalue_focus = true;
    /**
     * 清晰度
     */
    private TextView normalText;
    private TextView highText;
    private TextView supperText;
    private TextView autoText;
    /**
     * 画面显示
     */
    private TextView videoSetting1Text;
    private TextView videoSetting2Text;
    /**
     * 弹幕
     */
    private TextView openText;
    private TextView closeText;
    /**
     * tab 布局
     */
    private TextView oneTab;
    private TextView twoTab;
    private TextView threeTab;
    /**
     * 布局
     */
    private LinearLayout oneView;
    private LinearLayout twoView;
    private LinearLayout threeView;
    /**
     * 保存当前清晰度设置
     */
    public String qualityKey=null;
    /**
     * 保存当前画面显示
     */
    public String decodeKey=null;
    /**
     * 保存当前开关
     */
    public String switchKey=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there reads it.
        setContentView(R.layout.video_setting);
        initViews();
    }
    
    /**
     * 初始化view
     */
    private void initViews()
    {
        //tab
        oneTab = (TextView)this.findViewById(R.id.one_tab);
        twoTab = (TextView)this.findViewById(R.id.two_tab);
        threeTab = (TextView)this.findViewById(R.id.three_tab);
        // Tabs get key and focus listeners but no click listener: focusing a tab opens its panel,
        // and RIGHT moves into it.
        oneTab.setOnKeyListener(this);
        oneTab.setOnFocusChangeListener(this);
        
        twoTab.setOnKeyListener(this);
        twoTab.setOnFocusChangeListener(this);
        
        threeTab.setOnKeyListener(this);
        threeTab.setOnFocusChangeListener(this);
        
        //清晰度
        normalText = (TextView)this.findViewById(R.id.normal);
        highText = (TextView)this.findViewById(R.id.high);
        supperText = (TextView)this.findViewById(R.id.supper);
        // Options get click and key listeners but no focus listener, so moving among them changes
        // no colours; only a click selects.
        normalText.setOnClickListener(this);
        normalText.setOnKeyListener(this);
        
        highText.setOnClickListener(this);
        highText.setOnKeyListener(this);
        
        supperText.setOnClickListener(this);
        supperText.setOnKeyListener(this);
        
        //画面显示
        autoText = (TextView)this.findViewById(R.id.video_setting_auto);
        videoSetting1Text = (TextView)this.findViewById(R.id.video_setting_1);
        videoSetting2Text = (TextView)this.findViewById(R.id.video_setting_2);
        videoSetting1Text.setOnClickListener(this);
        videoSetting1Text.setOnKeyListener(this);
        videoSetting2Text.setOnClickListener(this);
        videoSetting2Text.setOnKeyListener(this);
        autoText.setOnClickListener(this);
        autoText.setOnKeyListener(this);
        
        //弹幕
        openText = (TextView)this.findViewById(R.id.video_setting_open);
        closeText = (TextView)this.findViewById(R.id.video_setting_close);
        openText.setOnClickListener(this);
        openText.setOnKeyListener(this);
        closeText.setOnClickListener(this);
        closeText.setOnKeyListener(this);
        
        //内容显示
        oneView = (LinearLayout)this.findViewById(R.id.one_view);
        twoView = (LinearLayout)this.findViewById(R.id.two_view);
        threeView = (LinearLayout)this.findViewById(R.id.three_view);
        
        // Must run after every option view is found, because the highlight methods recolour those
        // views directly.
        loadSettings();
    }
    
    public void loadSettings()
    {
        //初始化值
        qualityKey=ServiceManager.getInstance().getService(PreferenceStore.class).getString(getSingleton(AppConstants.class).DEFINITION, getSingleton(AppConstants.class).HD2);
        decodeKey=ServiceManager.getInstance().getService(PreferenceStore.class).getString(getSingleton(AppConstants.class).SCREEN_SIZE, getSingleton(AppConstants.class).AUTO);
        switchKey=ServiceManager.getInstance().getService(PreferenceStore.class).getString(getSingleton(AppConstants.class).BARRAGE, getSingleton(AppConstants.class).OPEN);
        
        // Only the stored option is coloured here and the others keep the layout's colour; a
        // stored value matching none of the constants leaves the whole group uncoloured.
        highlightQuality(qualityKey);//清晰 
        highlightDecode(decodeKey);//画面
        highlightSwitch(switchKey);//弹幕
        
    }
    
    
    /**
     * 设置清晰度(qualityKey)
     */
    public void highlightQuality(String key)
    {
        // Matches the key against the three quality constants and recolours only that option, so
        // an unknown key changes nothing. setQuality pairs this with dimQuality on the old key.
        if (key.equals(getSingleton(AppConstants.class).NORMAL))
        {// 普清
            normalText.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
        else if (key.equals(getSingleton(AppConstants.class).HIGH))
        {// 高清
            highText.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
        else if (key.equals(getSingleton(AppConstants.class).HD2))
        {// 超清
            supperText.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
    }
    
    /**
     * 设置清晰度回复原色（qualityKey）
     */
    public void dimQuality(String key)
    {
        // Mirror of highlightQuality that returns the matched option to text_color_gray.
        if (key.equals(getSingleton(AppConstants.class).NORMAL))
        {// 普清
            normalText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
        else if (key.equals(getSingleton(AppConstants.class).HIGH))
        {// 高清
            highText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
        else if (key.equals(getSingleton(AppConstants.class).HD2))
        {// 超清
            supperText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }
    
    /**
     * 设置画面显示设置为高亮显示（decodeKey）
     */
    public void highlightDecode(String key)
    {
        // Same pattern as highlightQuality, for the display options AUTO, ONE and TWO.
        if (key.equals(getSingleton(AppConstants.class).AUTO))
        {// 自动
            autoText.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
        else if (key.equals(getSingleton(AppConstants.class).ONE))
        {// 屏一
            videoSetting1Text.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
        else if (key.equals(getSingleton(AppConstants.class).TWO))
        {// 屏二
            videoSetting2Text.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
    }
    
    /**
     * 画面显示设置恢复原色（decodeKey）
     */
    public void dimDecode(String key)
    {
        if (key.equals(getSingleton(AppConstants.class).AUTO))
        {// 自动
            autoText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
        else if (key.equals(getSingleton(AppConstants.class).ONE))
        {// 屏一
            videoSetting1Text.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
        else if (key.equals(getSingleton(AppConstants.class).TWO))
        {// 屏二
            videoSetting2Text.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }
    
    /**
     * 弹幕开启关闭设置为高亮显示（switchKey）
     */
    public void highlightSwitch(String key)
    {
        // Only OPEN and CLOSE are recognised; any other key leaves both barrage options as they
        // are.
        if (key.equals(getSingleton(AppConstants.class).OPEN))
        {// 开启
            openText.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
        else if (key.equals(getSingleton(AppConstants.class).CLOSE))
        {// 关闭
            closeText.setTextColor(getResources().getColor(R.color.setting_select_color));
        }
    }
    
    /**
     * 弹幕开启关闭设置恢复原色（switchKey）
     */
    public void dimSwitch(String key)
    {
        if (key.equals(getSingleton(AppConstants.class).OPEN))
        {// 开启
            openText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
        else if (key.equals(getSingleton(AppConstants.class).CLOSE))
        {// 关闭
            closeText.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }
    
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        // Only key-down events are handled; the matching key-up falls through to false and reaches
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {// 遥控器点击上下左右
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                // UP is consumed on oneTab and openText so focus does not move up from them; every
                // other view keeps default movement.
                if (view == oneTab || view == openText)
                {
                    return true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                // DOWN is consumed on these four views so focus does not move down past them.
                if (view == videoSetting2Text || view == supperText || view == closeText || view == threeTab)
                {
                    return true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
            {
                // RIGHT clears defalue_focus before moving focus into the tab's first option, so
                // the tab's focus-loss handler keeps the panel open and styles the tab in
                // selected_color rather than grey.
                if (view == oneTab)
                {// 清晰度
                    defalue_focus = false;
                    normalText.requestFocus();
                    return true;
                }
                else if (view == twoTab)
                {// 画面显示
                    defalue_focus = false;
                    autoText.requestFocus();
                    return true;
                }
                else if (view == threeTab)
                {// 弹幕
                    defalue_focus = false;
                    openText.requestFocus();
                    return true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
            {
                // LEFT is consumed on tabs; from any option it sends focus back to the tab that
                // owns its panel, and that tab sees defalue_focus false, resets it and leaves the
                // panel shown. The event is still reported unhandled.
                if (view == oneTab || view == twoTab || view == threeTab)
                {
                    return true;
                }
                else if (view == openText || view == closeText)
                {
                    threeTab.requestFocus();
                }
                else if (view == autoText || view == videoSetting1Text || view == videoSetting2Text)
                {
                    twoTab.requestFocus();
                }
                else if (view == normalText || view == highText || view == supperText)
                {
                    oneTab.requestFocus();
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // BACK closes the screen on key-down but still returns false.
                finish();
            }
        }
        return false;
    }
    
    /**
     * 当前焦点的view
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Trace: oneTab focused, RIGHT pressed, so defalue_focus becomes false and oneTab loses
        // focus without hiding oneView and turns selected_color; LEFT from normalText refocuses
        // oneTab, which only resets the flag since oneView is already shown. Moving DOWN to twoTab
        // then hides oneView and shows twoView.
        if (hasFocus)
        {
            switch (view.getId())
            {
                case R.id.one_tab:
                    if (!defalue_focus)
                    {
                        defalue_focus = true;
                    }
                    else
                    {
                        showView(oneView);
                    }
                    applyFocusedTabStyle((TextView)view);
                    break;
                
                case R.id.two_tab:
                    if (!defalue_focus)
                    {
                        defalue_focus = true;
                    }
                    else
                    {
                        showView(twoView);
                    }
                    applyFocusedTabStyle((TextView)view);
                    break;
                
                case R.id.three_tab:
                    if (!defalue_focus)
                    {
                        defalue_focus = true;
                    }
                    else
                    {
                        showView(threeView);
                    }
                    applyFocusedTabStyle((TextView)view);
                    break;
                
                default:
                    break;
            }
        }
        else
        {// 失去焦点状态
            switch (view.getId())
            {
                case R.id.one_tab:
                    if (defalue_focus)
                    {
                        // Only with the flag true does losing focus close the panel; false means
                        // focus went into this tab's own panel.
                        hideView(oneView);
                    }
                    applyTabStyle((TextView)view);
                    break;
                case R.id.two_tab:
                    if (defalue_focus)
                    {
                        hideView(twoView);
                    }
                    applyTabStyle((TextView)view);
                    break;
                case R.id.three_tab:
                    if (defalue_focus)
                    {
                        hideView(threeView);
                    }
                    applyTabStyle((TextView)view);
                    break;
                
                default:
                    break;
            }
        }
    }
    
    /**
     * 隐藏一层
     */
    private void hideView(View view)
    {
        // hideView and showView only toggle between VISIBLE and GONE, so a panel that is INVISIBLE
        // is left alone by both, and a null view is ignored.
        if (view != null)
        {
            if (view.getVisibility() == View.VISIBLE)
            {
                view.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 展现一层
     */
    private void showView(View view)
    {
        if (view != null)
        {
            if (view.getVisibility() == View.GONE)
            {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 改变tab的颜色
     */
    private void applyTabStyle(TextView view)
    {
        // onFocusChange has not changed the flag on focus loss, so true here means the tab was
        // simply left (grey) and false means its panel is open (selected_color).
        if (defalue_focus)
        {
            view.setTextColor(getResources().getColor(R.color.text_color_gray));
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            view.setTextColor(getResources().getColor(R.color.selected_color));
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    
    /**
     * 改变选中背景
     */
    private void applyFocusedTabStyle(TextView view)
    {
        // Focused look of white text on the search_blue drawable, replaced by applyTabStyle once
        // focus leaves.
        view.setTextColor(getResources().getColor(R.color.text_color_white));
        view.setBackgroundResource(R.drawable.search_blue);
    }
    
    /**
     * 设置画面显示方式
     */
    public void setDecodeMode(String screenKey)
    {
        // The new option is highlighted before the old key is dimmed and replaced, and the write
        // under SCREEN_SIZE happens only on a change, so clicking the current option does nothing.
        if (!decodeKey.equals(screenKey)){
            highlightDecode(screenKey);//高亮显示新的选择
            dimDecode(decodeKey);//讲原来的选择恢复原色
            decodeKey = screenKey;//替换
            ServiceManager.getInstance().getService(PreferenceStore.class).putString(getSingleton(AppConstants.class).SCREEN_SIZE, screenKey);
        }
    }
    
    /**
     * 设置清晰度
     */
    public void setQuality(String newQualityKey)
    {
        // Example: qualityKey HIGH and supper clicked, so supperText takes setting_select_color,
        // highText returns to grey, qualityKey becomes HD2 and HD2 is stored under DEFINITION.
        // Clicking supper again finds equal keys and skips all of it.
        if (!qualityKey.equals(newQualityKey)){
            highlightQuality(newQualityKey);//高亮显示新的选择
            dimQuality(qualityKey);//清晰恢复原色
            qualityKey = newQualityKey;//替换
            ServiceManager.getInstance().getService(PreferenceStore.class).putString(getSingleton(AppConstants.class).DEFINITION, newQualityKey);
        }
    }
    
    /**
     * 设置弹幕开关
     */
    public void setSwitch(String newSwitchKey)
    {
        // Same flow for the barrage switch, stored under BARRAGE.
        if (!switchKey.equals(newSwitchKey)){
            highlightSwitch(newSwitchKey);//高亮显示新的选择
            dimSwitch(switchKey);//原来的选择恢复原色
            switchKey = newSwitchKey;//替换
            ServiceManager.getInstance().getService(PreferenceStore.class).putString(getSingleton(AppConstants.class).BARRAGE, newSwitchKey);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Each option id maps to one constant; any other id is ignored.
        switch (v.getId())
        {
            case R.id.normal:// 普清
                setQuality(getSingleton(AppConstants.class).NORMAL);
                break;
            case R.id.high:// 高清
                setQuality(getSingleton(AppConstants.class).HIGH);
                break;
            case R.id.supper:// 超清
                setQuality(getSingleton(AppConstants.class).HD2);
                break;
            case R.id.video_setting_auto:// 自动
                setDecodeMode(getSingleton(AppConstants.class).AUTO);
                break;
            case R.id.video_setting_1:// 屏一
                setDecodeMode(getSingleton(AppConstants.class).ONE);
                break;
            case R.id.video_setting_2:// 屏二
                setDecodeMode(getSingleton(AppConstants.class).TWO);
                break;
            case R.id.video_setting_open:// 开启
                setSwitch(getSingleton(AppConstants.class).OPEN);
                break;
            case R.id.video_setting_close:// 关闭
                setSwitch(getSingleton(AppConstants.class).CLOSE);
                break;
            
        }
    }
    
}
