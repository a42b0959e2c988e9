/*
 * A Button2 that paints layered sprites centred in its bounds: a base icon, a pressed icon while
 * selected, then either its own icon or the label, then an optional badge with text.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Images;
import com.ui.widget.Button2;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;

public class MenuItem extends Button2 {
    private int iconId = -1;
    private int badgeIconId = -1;
    private boolean selected = false;
    private String badgeText;

    /**
     * The actionId is set before initStyle runs.
     */
    public MenuItem(int actionId, int iconId) {
        this.iconId = iconId;
        this.actionId = actionId;
        initStyle();
    }

	@Override
	public void paint(Engine g) {
        g.setFont(getAlignment());
        // The layers are drawn in this order, so later sprites cover earlier ones. The iconId
        // sprite takes the place of the label whenever it is set.
        if (icon != -1) {
            g.drawSprite(Images.get(icon), getX() + (getWidth() >> 1), (getHeight() / 2) + getY(), 3);
        }
        if (selected && pressedIcon != -1) {
            g.drawSprite(Images.get(pressedIcon), getX() + (getWidth() >> 1), (getHeight() / 2) + getY(), 3);
        }
        if (iconId != -1) {
            g.drawSprite(Images.get(iconId), getX() + (getWidth() >> 1), (getHeight() / 2) + getY(), 3);
        } else if (label != null) {
            g.drawText(label, getX() + (getWidth() >> 1), (getHeight() / 2) + getY(), 3);
        }
        // The badge is drawn only when both badgeText and badgeIconId are set. Its text is offset
        // inward from the badge's right edge.
        if (badgeText != null && badgeIconId != -1) {
            ResourceIndex image = Images.get(badgeIconId);
            g.drawSprite(image, (getWidth() >> 1) + getX(), getY(), 20);
            g.setPaintColor(0);
            g.setFont(8);
            g.drawText(badgeText, (((image.getWidth() + getWidth()) >> 1) + getX()) - 5, getY() + 5, 20);
        }
	}

	public void setSelected(boolean b) {
        // Repainting is requested only when the value changes, so repeated calls with the same
        // value cost nothing.
        if (this.selected != b) {
            this.selected = b;
            invalidate();
        }
    }
}
