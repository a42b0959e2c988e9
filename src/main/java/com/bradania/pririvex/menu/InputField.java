/*
 * A text field that paints an optional background sprite and an optional leading icon, then shows
 * the entered content, a row of asterisks for it, or a placeholder, all centred vertically. The
 * icon's width pushes the text right beyond a half-cell gap. The preferred size is the background
 * image's size when there is one; otherwise it is at least eight widths of "A" and one line
 * height.
 */
package com.bradania.pririvex.menu;

import com.ui.widget.Size;
import com.ui.widget.TextField;
import com.briletix.core.Engine;
import com.briletix.core.FontCache;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;

public class InputField extends TextField {

    private String hint;
    private ResourceIndex background;
    private ResourceIndex icon;


    public InputField(ResourceIndex background) {
        this(background,null);
    }

    public InputField(ResourceIndex background,ResourceIndex icon) {
        this.background = background;
        this.icon=icon;
    }

    @Override
    protected void paint(Engine g) {
        // This half-cell left padding comes before both the icon and the text.
        int gap = Layout.cellWidth/2;
        //绘制背景图标
        if(background!=null){
            Engine.drawSprite(background,getX(),getY(),20);
        }

        // 文字前的图标, 文字按其宽度后移
        int iconWidth=0;
        if (icon!=null){
            Engine.drawSprite(icon,gap+getX(),getY() + (getHeight() >> 1),6);
            iconWidth=icon.getWidth();
        }

        // 设置文字颜色
        Engine.setPaintColor(getTextColor());

        int start = 0;
        // Null or empty content shows the hint, or the fixed placeholder 点击输入 when no hint is set,
        // in colour 0x999999.
        if (null==content || content.length()==0){

            if (null!=hint && hint.length()>=0){
                Engine.setPaintColor(0x999999);
                Engine.drawText(hint, iconWidth+(gap+getX()), getY()
                        + ((getHeight())>>1),
                        6);
            }else{
                Engine.setPaintColor(0x999999);
                Engine.drawText("点击输入", iconWidth+(gap+getX()), getY()
                        + ((getHeight())>>1),
                        6);
            }

        }else{
            // 密码模式
            if (inputMode == 1) {
                // The asterisk buffer is filled only while it is empty, with one star per content
                // character; content of 5 characters gives *****. Once it is filled, it is drawn
                // as it stands.
                if (masked.length() == 0) {
                    for (start = 0; start < content.length(); start++) {
                        masked.append("*");
                    }
                }
                Engine.drawText(masked.toString(),
                        iconWidth+(gap+getX()), getY()
                                + (getHeight() >> 1),
                        6);
            } else {

                Engine.drawText(content, iconWidth+(gap+getX()),
                        getY()+(getHeight()>>1),
                        6);
            }
        }



    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public Size getPreferredSize() {
        Size ps = createPrefSize();

        FontCache font = getFont();
        if(background!=null){
            ps.width = background.getWidth();
            ps.height = background.getHeight();
        }else{

            // The content width is used only when the base size has no width yet.
            if (content != null && ps.width <= 0) {
                ps.width = font.measureWidth(content);
            }

            // Width floor: eight widths of "A"; for example, 7 pixels give 56.
            int tmp = font.measureWidth("A") * 8; // 默认8个字符长

            if (ps.width <= tmp) {
                ps.width = tmp;
            }

            // The height is raised to at least one font line.
            if (ps.height < font.getLineHeight()) {
                ps.height = font.getLineHeight();
            }
        }
        return ps;
    }

}
