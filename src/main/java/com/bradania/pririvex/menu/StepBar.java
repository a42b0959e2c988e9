/*
 * A step progress bar drawn as a start sprite followed by state + 1 step sprites placed side by
 * side from the left edge. From construction it runs a scheduler timer every 500 and forwards each
 * tick to its StepListener, which can change the public state field. Paint then draws the matching
 * number of steps.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Resources;
import com.app.render.TaskScheduler;
import com.app.render.TimerCallback;
import com.ui.widget.Size;
import com.ui.widget.Widget;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;

/**
 * 阶梯进度条
 */
public class StepBar extends Widget implements TimerCallback {

    /**
     * Values 0 to 6 draw 1 to 7 step sprites; any other value draws only the start image.
     */
    public int state = 0;
    StepListener listener;
    private ResourceIndex startImage;//开始
    private ResourceIndex stepImage;//进度
    private int stepWidth;//步进宽

    public StepBar(StepListener listener) {
        setOpaque(false);
        this.listener = listener;
        startImage = Resources.getImage(Resources.STEP_BAR_START);
        stepImage = Resources.getImage(Resources.STEP_BAR_STEP);
        stepWidth = stepImage.getWidth();
        // Ticking starts at once, with no delay, when the bar is constructed.
        TaskScheduler.getInstance().schedule(this, 0, 500);
    }

    private void drawSteps(Engine g, int num) {//绘制步进
        // The bound is inclusive: num 2 draws three sprites, at x, x + stepWidth and x + 2 *
        // stepWidth.
        for (int i = 0; i <= num; i++) {
            Engine.drawSprite(stepImage, getX() + stepWidth * i, getY(), 20);
        }
    }

    @Override
    public void onTimer() {
        // Ticks are dropped when there is no listener.
        if (listener != null) {
            listener.onTick(this);
        }

    }

    @Override
    protected void paint(Engine g) {
        Engine.drawSprite(startImage, getX(), getY(), 20);
        switch (state) {
            case 0:
                drawSteps(g, 0);
                break;
            case 1:
                drawSteps(g, 1);
                break;
            case 2:
                drawSteps(g, 2);
                break;
            case 3:
                drawSteps(g, 3);
                break;
            case 4:
                drawSteps(g, 4);
                break;
            case 5:
                drawSteps(g, 5);
                break;
            case 6:
                drawSteps(g, 6);
                break;
        }
    }

    @Override
    protected void paintFrame(Engine g) {

    }

    @Override
    public Size getPreferredSize() {
        Size size = new Size();
        // The preferred size follows the start image; only without it is the width six step
        // widths, so a step of 10 gives 60.
        if (startImage != null) {
            size.height = startImage.getHeight();
            size.width = startImage.getWidth();
        } else if(stepImage!=null){
            size.height = stepImage.getHeight();
            size.width = stepImage.getWidth()*6;
        }

        return size;
    }
}
