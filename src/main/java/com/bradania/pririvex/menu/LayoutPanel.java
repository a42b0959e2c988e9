/*
 * A container whose preferred size is its layout's preferred size, combined through maxWith with
 * the size of its background image when an image id is set.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Resources;
import com.ui.widget.ComponentGroup;
import com.ui.widget.Size;
import com.briletix.core.ResourceIndex;

public class LayoutPanel extends ComponentGroup {

    public LayoutPanel(){
        initialize();
    }


    /**
     * 重写大小
     */
    @Override
    public Size getPreferredSize() {
        Size size = createPrefSize();

        // Without a layout, the base size from createPrefSize is returned as it is.
        if (layout != null) {
            size = layout.preferredLayoutSize(this);

            if (imageId != -1) {
                ResourceIndex res = Resources.getImage(imageId);
                Size tmp = new Size();
                tmp.width = res.getWidth();
                tmp.height = res.getHeight();
                size = size.maxWith(tmp);
            }

        }
        return size;
    }
}
