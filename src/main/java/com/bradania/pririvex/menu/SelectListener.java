package com.bradania.pririvex.menu;

public interface  SelectListener{
    /**
     * StepBar calls this on every timer tick, every 500 ms, passing itself.
     */
    public void onItemSelected(StepBar v);
}
