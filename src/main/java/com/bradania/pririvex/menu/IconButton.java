/*
 * Draws a button from optional images: a background stretched over the bounds, a left icon at the
 * left padding, a right icon at the right padding and a title placed just after the left icon.
 * Each setter stores one image and calls invalidate, so the next paint uses it. paint picks the
 * pressed images only while the button is both focused and enabled, and falls back to the normal
 * image wherever a pressed one is unset. getPreferredSize takes both dimensions from the normal
 * background when one is set, and from createPrefSize otherwise.
 */
package com.bradania.pririvex.menu;

import com.app.render.AlignedDrawer;
import com.ui.widget.Button2;
import com.ui.widget.Size;
import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;

public class IconButton extends Button2 {
    
    /**
     * Passed to AlignedDrawer.draw with every background; setBorderWidth changes it and repaints.
     */
    int borderWidth = 3;

    private ResourceIndex rightIcon = null;
    private ResourceIndex leftIcon = null;
    private ResourceIndex rightIconPressed = null;
    private ResourceIndex leftIconPressed = null;
    private ResourceIndex background = null;
    private ResourceIndex backgroundPressed = null;
    
    private int borderColor2 = 0xe9d3d1;
    /**
     * Null means paint draws no text; only the two-argument constructor sets it.
     */
    private String title;
    
    /**
     * Leaves title null, so this button shows images only.
     */
    public IconButton(int ID) {
        this.actionId = ID;
        initStyle();
    }

    public IconButton(int ID, String text) {
        this.title = text;
        this.actionId = ID;
        initStyle();
    }

    public void setRightIcon(ResourceIndex rightIcon) {
        this.rightIcon = rightIcon;
        this.invalidate();
    }
    
    @Override
    protected void paint(Engine g){
        
        // Width of the left icon actually drawn, 0 when none; it shifts the title to the right of
        // that icon.
        int size = 0;
        // One layout cell: the gap from each side edge to its icon and from the left icon to the
        // title.
        int padding = Layout.cellWidth;
        // The pressed look needs both focus and enabled; a focused but disabled button paints like
        // an idle one.
        if(isFocused() && isEnabled()){
            if(backgroundPressed!= null){
                AlignedDrawer.draw(g, backgroundPressed, borderWidth, getX(), getY(), getWidth(), getHeight(),0);
                
            }else if(background != null){
                AlignedDrawer.draw(g, background, borderWidth, getX(), getY(), getWidth(), getHeight(),0);
            }
            if(leftIconPressed!= null){
                // Vertical position is the button's midline, height halved by the shift; e.g. y
                // 100 and height 40 give 120.
                Engine.drawSprite(leftIconPressed, getX() + padding, getY() + (getHeight() >> 1), 6);
                size = leftIconPressed.getWidth();
            }else if(leftIcon != null){
                Engine.drawSprite(leftIcon, getX() + padding, getY() + (getHeight() >> 1), 6);
                size = leftIcon.getWidth();
            }
            
            if(rightIconPressed!= null){
                // Placed from the right edge inward by padding, with a different anchor value from
                // the left icon.
                Engine.drawSprite(rightIconPressed, getX() + getWidth() - padding, getY() + (getHeight()>> 1), 10);
            }else if(rightIcon != null){
                Engine.drawSprite(rightIcon, getX() + getWidth() - padding, getY()+ (getHeight() >> 1), 10);
            }
            
        }else{
            
            if(background != null){
                AlignedDrawer.draw(g, background, borderWidth, getX(), getY(), getWidth(), getHeight(),0);
            }
            
            if(leftIcon != null){
                Engine.drawSprite(leftIcon, getX() + padding, getY()+ (getHeight() >> 1), 6);
                size = leftIcon.getWidth();
            }
            
            if(rightIcon != null){
                Engine.drawSprite(rightIcon, getX() + getWidth() - padding, getY() + (getHeight() >> 1), 10);
            }
        }
        Engine.setPaintColor(getTextColor());
        Engine.setFont(getAlignment());
        if(title!= null){
            // Title x is left edge plus left icon width plus padding, e.g. x 0, a 24-wide icon and
            // padding 8 give 32; subtraction binds tighter than the shift, so y centres one font
            // line in the height.
            Engine.drawText(title, getX() + size + padding, getY() + (getHeight() - getFont().getLineHeight() >> 1) , 20);
        }
    }

    public void setLeftIcon(ResourceIndex leftIcon) {
        this.leftIcon = leftIcon;
        this.invalidate();
    }

    public void setRightIconPressed(ResourceIndex rightIconPressed) {
        this.rightIconPressed = rightIconPressed;
        this.invalidate();
    }

    public void setLeftIconPressed(ResourceIndex leftIconPressed) {
        this.leftIconPressed = leftIconPressed;
        this.invalidate();
    }

    @Override
    public Size getPreferredSize() {
        // With a background set both dimensions come from its image, so the button takes the
        // image's natural size.
        Size size = new Size();
        if(this.background != null){
            size.width = background.getWidth();
        }else{
            size.width = createPrefSize().width;
        }
        if(this.background != null){
            size.height = background.getHeight();
        }else{
            size.height = createPrefSize().height;
        }
        return size;
    }
    
    /**
     * Also drives getPreferredSize, so setting it changes the button's preferred size.
     */
    public void setBackground(ResourceIndex background) {
        this.background = background;
        this.invalidate();
    }

    public void setBackgroundPressed(ResourceIndex backgroundPressed) {
        this.backgroundPressed = backgroundPressed;
        this.invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    
}
