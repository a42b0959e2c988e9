/*
 * Callback that receives each timer tick of a StepBar.
 */
package com.bradania.pririvex.menu;

public interface  StepListener{
    public void onTick(StepBar v);
}
