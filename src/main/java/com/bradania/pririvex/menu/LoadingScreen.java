/*
 * A single shared, centred panel that shows a spinner and a loading message over a background
 * image, animated by a timer. getInstance builds it on first call; the constructor lays out both
 * labels in a row, starts the timer and centres the panel using the background image's size. Each
 * onTimer call advances tick through 1 to 12, shows the matching frame on the spinner and
 * repaints. onResume and onPause do nothing.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Res;
import com.app.render.TaskScheduler;
import com.app.render.TimerCallback;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RowLayout;
import com.briletix.core.ResourceIndex;

public class LoadingScreen extends ComponentGroup implements TimerCallback, Lifecycle {
    
    /**
     * Current frame number: 0 before the first tick, then cycling 1 to 12.
     */
    private int tick  = 0;
    
    private TextLabel spinner;
    
    /**
     * Set by the first getInstance call; every later call returns the same object.
     */
    private  static LoadingScreen instance;
    
    private LoadingScreen(){
        
        this.setOpaque(true);
        this.setImageId(Res.LOADING_BG);
        RowLayout handler = new RowLayout(3, 20, 0);
        this.setHandler(handler);
        spinner = new TextLabel();
        // Gives the spinner an image before the first tick arrives.
        spinner.setIconId(Res.LOADING_FRAME_1);
        TextLabel label = new TextLabel();
        label.setText("正在请求数据...");
        label.setTextColor(0xffffff);
        this.appendChild(spinner);
        this.appendChild(label);
        // The timer is started once, in the constructor. onTimer then runs every 500 ms for as long
        // as the singleton exists, with the first call after 500 ms.
        TaskScheduler.getInstance().schedule(this, 500, 500);
        // The preferred size is the background image's size only after setImageId above, so the
        // bounds must be set after it.
        this.setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width)/2,
                (ScreenManager.getScreenHeight() - getPreferredSize().height)/2,
                getPreferredSize().width, 
                getPreferredSize().height);
    }

    /**
     * The first call builds the panel and so also starts its timer.
     */
    public static LoadingScreen getInstance(){
        if(instance == null){
            instance = new LoadingScreen();
        }
        return instance;
    }
    
    @Override
    public void onTimer() {
        tick++;
        // Wraps 13 back to 1, so the twelve frames repeat; at 500 ms per step one full turn takes
        // 6 seconds.
        if(tick > 12){
            tick = 1;
        }
        switch(tick){
        case 1:
            spinner.setLeadingIconId(Res.LOADING_FRAME_1);
            break;
        case 2:
            spinner.setLeadingIconId(Res.LOADING_FRAME_2);
            break;
        case 3:
            spinner.setLeadingIconId(Res.LOADING_FRAME_3);
            break;
        case 4:
            spinner.setLeadingIconId(Res.LOADING_FRAME_4);
            break;
        case 5:
            spinner.setLeadingIconId(Res.LOADING_FRAME_5);
            break;
        case 6:
            spinner.setLeadingIconId(Res.LOADING_FRAME_6);
            break;
        case 7:
            spinner.setLeadingIconId(Res.LOADING_FRAME_7);
            break;
        case 8:
            spinner.setLeadingIconId(Res.LOADING_FRAME_8);
            break;
        case 9:
            spinner.setLeadingIconId(Res.LOADING_FRAME_9);
            break;
        case 10:
            spinner.setLeadingIconId(Res.LOADING_FRAME_10);
            break;
        case 11:
            spinner.setLeadingIconId(Res.LOADING_FRAME_11);
            break;
        case 12:
            spinner.setLeadingIconId(Res.LOADING_FRAME_12);
            break;
        }
        // Both the spinner and the panel are repainted so the new frame appears.
        spinner.invalidate();
        this.invalidate();
    }
    
    /** 
     * 获取preferred size。
     *
     * @return Size
     */
    @Override
    public Size getPreferredSize() {
        Size size = createPrefSize();
        // -1 means no background image, leaving the size from createPrefSize.
        if (imageId != -1) {
            ResourceIndex row = Res.get(imageId);
            size.width = row.getWidth();
            size.height = row.getHeight();
        }
        return size;
    }
    
    @Override
    public void onResume() {
        
    }
    
    @Override
    public void onPause() {
        
    }
}
