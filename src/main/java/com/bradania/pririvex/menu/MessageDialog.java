/*
 * Shows a centred modal with a title, a message and one OK button. Any event from the button
 * dismisses it. The constructor sets the bounds before it builds the children, because buildLayout
 * uses getWidth to decide whether the message needs a width-limited label.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Images;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RegionLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;

public class MessageDialog extends ComponentGroup implements Lifecycle, ItemListener {
    String title;
    String message;

    public MessageDialog(String title, String message) {
        this.initialize();
        setLayout(new RegionLayout());
        setBackgroundImage(Images.DIALOG_BACKGROUND);
        setOpaque(true);
        // Centred using the preferred size, which is the image size whenever imageId is set.
        setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width) / 2, (ScreenManager.getScreenHeight() - getPreferredSize().height) / 2, getPreferredSize().width, getPreferredSize().height);
        setPadding(Layout.cellHeight * 2, Layout.cellHeight * 2, 0, 0);
        // The title and message must be set before buildLayout, because the labels read them.
        this.title = title;
        this.message = message;
        buildLayout();
    }
    private void buildLayout() {
        TextLabel titleLabel = ViewFactory.createColoredText(this.title, 16777215);
        // A message narrower than the dialog gets a single plain label. A wider one gets a sized
        // label one cell narrower than the dialog.
        TextLabel messageLabel = getFont().measureWidth(this.message) < getWidth() ? ViewFactory.createColoredText(this.message, 16777215) : ViewFactory.createSizedText(this.message, 16777215, getWidth() - Layout.cellWidth);
        Button2 okButton = ViewFactory.createIconButton(256, 16777215, "确定", Images.DIALOG_BUTTON, this);
        addChild(titleLabel, "North");
        addChild(messageLabel, "Center");
        addChild(okButton, "South");
    }

    @Override
    public void onEvent(int i, Object obj) {
        // Every event closes the dialog, whatever its id.
        ScreenManager.getInstance().dismiss(this, 0);
    }

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public Size getPreferredSize() {
        Size prefSize = createPrefSize();
        if (imageId != -1) {
            ResourceIndex image = Images.get(imageId);
            prefSize.width = image.getWidth();
            prefSize.height = image.getHeight();
        }
        return prefSize;
    }
}
