/*
 * Runs the app as a scene with its own worker thread. onCreate starts the thread, and run loads
 * the configuration and the five persisted stores, waits 500 ms, then makes a full-screen
 * Navigator holding a NotificationPanel the active screen. After that it calls the screen
 * manager's tick, sleeping 1 ms between calls, until stopped is set. onDestroy saves the stores
 * and sets that volatile flag, which is how the UI side and the worker thread communicate.
 */
package com.bradania.pririvex;

import com.ui.widget.ScreenManager;
import com.briletix.core.Scene;
import com.ui.screen.Navigator;
import com.bradania.pririvex.api.ConfigStore;
import com.bradania.pririvex.ui.ClassifyList;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.NotificationPanel;
import com.bradania.pririvex.ui.PublishListStore;
import com.bradania.pririvex.ui.PushCache;
import com.bradania.pririvex.ui.SubscribeList;

public class PririvexApp extends Scene implements Runnable {
    Thread thread; 
    volatile boolean stopped;

    public PririvexApp (){
        super();
        stopped = false;
    }

    @Override
    public void onCreate() {
        // The null check keeps a second onCreate from starting another loop while one runs; run
        // clears thread when it ends, so a later onCreate can start again.
        if (thread == null) {
            stopped = false;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onDestroy() {
    	SubscribeList.getInstance().save();
    	FavoriteStore.getInstance().save();
    	PublishListStore.getInstance().saveToFile();
        ClassifyList.getInstance().save();
        PushCache.getInstance().saveToFile();
        stopped = true;
    }

    public void pause(int millisecond){
        try{
            Thread.sleep(millisecond);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        ConfigStore.getInstance().load();
        SubscribeList.getInstance().load();
        FavoriteStore.getInstance().load();
        PublishListStore.getInstance().loadFromFile();
        ClassifyList.getInstance().load();
        PushCache.getInstance().loadFromFile();
        
        pause(500);

        Navigator stack = new Navigator();
        stack.setBounds(0, 0, ScreenManager.getWidth(), ScreenManager.getHeight());
        stack.push(new NotificationPanel());
        ScreenManager.getInstance().setActiveScreen(stack);

        while(!stopped){
            ScreenManager.getInstance().tick();
            pause(1);
        }
        thread = null;
    }
}
