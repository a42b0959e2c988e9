/*
 * Static helpers that build the widgets shared by the menu screens, each configured and wired to a
 * listener under an action ID that the listener's onEvent switches on. Labels come plain,
 * coloured, wrapped or clickable; buttons come with a text colour and one or two images;
 * createTitleBar joins a back button and a centred title into one bar. The helpers keep no state,
 * and every call creates a new widget.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Res;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.ScreenManager;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RowLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;

public class ViewFactory {

    /**
     * Icon-only label with no text and no listener.
     */
    public static TextLabel createText(int icon){
        TextLabel tf = new TextLabel();
        tf.setLeadingIconId(icon);
        return tf;
    }

    /**
     * Icon label that reports clicks to the listener under ID.
     */
    public static TextLabel createStyledText(int ID, int icon, ItemListener listener){
        TextLabel tf = new TextLabel();
        tf.bind(ID, listener, null);
        tf.setLeadingIconId(icon);
        return tf;
    }

    /**
     * Always white text, with a focus border colour so the label shows when it has focus.
     */
    public static TextLabel createLabeledText(int ID, String text, int icon, ItemListener listener){
        TextLabel tf = new TextLabel(text);
        tf.bind(ID, listener, null);
        tf.setTextColor(0xffffff);
        tf.setFocusBorderColor(0xf4a460);
        return tf;
    }

    public static TextLabel createColoredText(String text,int color){
        TextLabel tf = new TextLabel();
        tf.setText(text);
        tf.setTextColor(color);
        return tf;
    }

    /**
     * Text wraps at the given width; PromptDialog passes its own width less one cell.
     */
    public static TextLabel createSizedText(String text, int color, int width){
        TextLabel tf = new TextLabel();
        tf.setText(text);
        tf.setWrapWidth(width);
        tf.setTextColor(color);
        return tf;
    }

    /**
     * Sets a default and a pressed image pair through setIcons.
     */
    public static Button2 createButton(int ID, int color, String text, int defaultBtn, int pressedBtn, ItemListener listener){
        Button2 btn = new Button2(ID, text);
        btn.setTextColor(color);
        btn.setIcons(defaultBtn, pressedBtn);
        btn.setListener(listener);
        return btn;
    }

    /**
     * Sets a single image through setIcon rather than a default and pressed pair.
     */
    public static Button2 createIconButton(int ID, int color,String text, int icon, ItemListener listener){
        Button2 btn = new Button2(ID, text);
        btn.setTextColor(color);
        btn.setListener(listener);
        btn.setIcon(icon);
        return btn;
    }

    public static ComponentGroup createTitleBar(int ID, String text, ItemListener listener){
        int padding = Layout.cellWidth;
        LayoutPanel panel = new LayoutPanel();
        RowLayout handler = new RowLayout(2);
        panel.setHandler(handler);
        panel.setImageId(Res.TITLE_BAR_BG);
        panel.setPadding(0, 0, padding, 0);
        panel.setOpaque(true);
        Button2 backButton = ViewFactory.createIconButton(ID,0, "返回", Res.BACK_BUTTON_BG, listener);
        TextLabel label = ViewFactory.createColoredText(text,0xffffff);
        label.setAlignment(17);
        // Left padding centres the title on screen: half of screen width minus title width, less
        // the bar padding and the back button's width; e.g. screen 320, title 80, padding 8 and
        // button 60 give 120 - 8 - 60 = 52.
        label.setPadding(0, 0, (ScreenManager.getScreenWidth() - label.getPreferredSize().width >> 1) - padding - backButton.getPreferredSize().width, 0);
        panel.appendChild(backButton);
        panel.appendChild(label);
        return panel;
    }

    /**
     * The background is looked up by resource ID, while the right icon is passed in directly.
     */
    public static IconButton createIconItem(int ID, int color, String text, int background, ResourceIndex icon, ItemListener listener){
        IconButton btn = new IconButton(ID, text);
        btn.setTextColor(color);
        btn.setBackground(Res.get(background));
        btn.setRightIcon(icon);
        btn.setListener(listener);
        return btn;
    }

    /**
     * No text: the button shows only its normal background, or the pressed one while focused and
     * enabled.
     */
    public static IconButton createTwoIconItem(int ID, ResourceIndex background, ResourceIndex backgroundPressed, ItemListener listener){
        IconButton btn = new IconButton(ID);
        btn.setBackground(background);
        btn.setBackgroundPressed(backgroundPressed);
        btn.setListener(listener);
        return btn;
    }

    public static ButtonItem createButtonItem(ResourceIndex leftIcon, String text, Object value, ItemListener listener){
        ButtonItem item = new ButtonItem(leftIcon, text);
        item.setListener(listener);
        item.setValue(value);
        item.setTextColor(0xffffff);
        // On screens narrower than 320 pixels the item uses alignment 8 instead of its default.
        if (ScreenManager.getScreenWidth() < 320){
            item.setAlignment(8);
        }
        return item;
    }

    /**
     * Image-only button without text.
     */
    public static Button2 createPlainButton(int ID, int icon,ItemListener listener){
        Button2 btn = new Button2(ID);
        btn.setIcon(icon);
        btn.setListener(listener);
        return btn;
    }
}
