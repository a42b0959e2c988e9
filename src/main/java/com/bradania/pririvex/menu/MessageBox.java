/*
 * A box of white text over the MESSAGE_BOX image, sized and centred on the screen in its
 * constructor. It closes itself when the scheduler timer started in onResume fires.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Resources;
import com.app.render.TaskScheduler;
import com.app.render.TimerCallback;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RegionLayout;
import com.briletix.core.ResourceIndex;

public class MessageBox extends ComponentGroup implements TimerCallback,
        Lifecycle {
    private String title; // 标题

    public MessageBox(String title) {

        setOpaque(true);
        setImageId(Resources.MESSAGE_BOX);
        setHandler(new RegionLayout());
        this.title = title;

        TextLabel con = new TextLabel();
        con.setTextColor(0xFFFFFF);
        con.setText(this.title);

        // The title fills the region layout's centre slot.
        addChild(con, "Center");
        // Centred once from the screen size; for example, a screen 240 wide and a box 200 wide
        // give x 20.
        setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width) / 2,
                (ScreenManager.getScreenHeight() - getPreferredSize().height) / 2,
                getPreferredSize().width, getPreferredSize().height);

    }

    @Override
    public void onTimer() {
        ScreenManager.getInstance().dismiss(this, 0);

    }

    /**
     * Called when the box is dismissed or covered; the timer stops with it.
     */
    @Override
    public void onPause() {
        TaskScheduler.getInstance().cancel(this);
    }

    /**
     * Called when the box is shown or uncovered. After the 1000 delay the first timer callback
     * dismisses the box.
     */
    @Override
    public void onResume() {
        TaskScheduler.getInstance().schedule(this, 1000, 2000);
    }

    @Override
    public Size getPreferredSize() {
        Size ps = createPrefSize();
        // Width is the larger of the title width and the image width, and the height is the image
        // height; with no image id, the base size from createPrefSize is kept.
        int stringWidth = getFont().measureWidth(title);
        if (imageId != -1) {
            ResourceIndex img = Resources.getImage(imageId);
            if (stringWidth < img.getWidth()) {
                ps.width = img.getWidth();
            } else {
                ps.width = stringWidth;
            }
            ps.height = img.getHeight();
        }
        return ps;
    }

}
