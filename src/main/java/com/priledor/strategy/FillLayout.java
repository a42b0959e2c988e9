package com.priledor.strategy;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Padding;
import com.ui.widget.Size;
import com.ui.widget.Widget;

/**
 * Lays children in a line at their preferred sizes. A child registered as "Fill" then takes the
 * remaining space along the main axis, and the children after it are moved past it.
 */
public class FillLayout implements LayoutStrategy
{
    private Widget fillComponent;
    private int orientation; // 0 = horizontal, 1 = vertical
    private int gap;

    public FillLayout()
    {
        this(0, 0);
    }

    public FillLayout(int orientation, int gap)
    {
        this.orientation = orientation;
        this.gap = gap;
    }

    public void addLayoutComponent(Widget comp, Object constraints)
    {
        // Only the exact string "Fill" marks the fill widget. A later "Fill" replaces the earlier
        // one, and any other constraint is ignored.
        if (constraints != null && constraints instanceof String && ((String) constraints).equals("Fill"))
        {
            fillComponent = comp;
        }
    }

    public void layoutContainer(ComponentGroup parent)
    {
        int posX = 0;   // New X position
        int posY = 0;   // New Y position

        // Position and index of the fill component
        int fillPosX = 0;
        int fillPosY = 0;
        int fillIndex = -1;

        // Get the group position + padding
        Padding pdg = parent.getPadding();
        int px = parent.getX() + pdg.right;
        int py = parent.getY() + pdg.left;

        // Check every child of the layout
        int childCount = parent.childCount();
        int layoutHeight = parent.getHeight() - pdg.left - pdg.top;
        for (int i = 0; i < childCount; i++)
        {
            // Check and place the visible components
            Widget widget = parent.getChild(i);
            if (widget.isVisible())
            {
                Size prefSize = widget.getPreferredSize();
                // The fill widget is skipped in the first pass. Its start position is saved and no
                // space is reserved for it, so the children after it are placed temporarily and
                // moved later.
                if (fillComponent != null && widget == fillComponent)
                {
                    // Save the widget position
                    fillPosY = posY;
                    fillIndex = i;
                    fillPosX = posX;
                }
                else
                {
                    // Set the position
                    if (orientation == 1)
                    {
                        // Set the new widget position
                        widget.setBounds(px + posX, py + posY, prefSize.width, prefSize.height);
                        posY += prefSize.height + gap;
                    }
                    else
                    {
                        // Set the new widget position
                        widget.setBounds(
                                px + posX,
                                py + posY + (layoutHeight - prefSize.height >> 1),
                                prefSize.width,
                                prefSize.height);
                        posX += prefSize.width + gap;
                    }
                }
            }
        }

        // Reposition the components that follow the fill component
        if (fillIndex >= 0)
        {
            // HORIZONTAL layout components
            if (posX < parent.getWidth() - gap && orientation == 0)
            {
                Widget fillWidget = parent.getChild(fillIndex);
                int parentWidth = parent.getWidth() - pdg.right - pdg.bottom;

                // Set the widget position and bounds
                Size wps = fillWidget.getPreferredSize();
                fillWidget.setBounds(
                        px + fillPosX,
                        py + fillPosY + (layoutHeight - wps.height >> 1),
                        (parentWidth - posX) - gap,
                        wps.height);
                posX = fillWidget.getWidth() + fillPosX + gap;

                // Adjust the components that follow the fill widget
                for (int i = fillIndex + 1; i < childCount; i++)
                {
                    // Set the component's new X position
                    Widget nextWidget = parent.getChild(i);
                    if (!nextWidget.isVisible())
                        continue;
                    nextWidget.setPosition(px + posX, nextWidget.getY());
                    posX += nextWidget.getWidth() + gap;
                }
            }

            // VERTICAL layout components
            else if (posY < parent.getHeight() && orientation == 1)
            {
                Widget fillWidget = parent.getChild(fillIndex);
                // Set the widget position and bounds
                fillWidget.setBounds(
                        posX + px,
                        py + fillPosY,
                        fillWidget.getPreferredSize().width,
                        (layoutHeight - posY) - gap);
                posY = fillPosY + fillWidget.getHeight() + gap;

                // Adjust the components that follow the fill widget
                for (int i = fillIndex + 1; i < childCount; i++)
                {
                    // Set the component's new Y position
                    Widget nextWidget = parent.getChild(i);
                    if (!nextWidget.isVisible())
                        continue;
                    nextWidget.setPosition(px + fillPosX, py + posY);
                    posY += nextWidget.getHeight() + gap;
                }
            }
        }
    }

    /**
     * Sums the main axis including a gap after every visible child, even the last one. The cross
     * axis takes the largest child. Padding is added last.
     */
    public Size preferredLayoutSize(ComponentGroup parent)
    {
        Size prefSize;

        Size parentSize = new Size();

        // Look at the properties of all components
        int childCount = parent.childCount();
        for (int i = 0; i < childCount; i++)
        {
            Widget widget = parent.getChild(i);

            // Visible components only
            if (widget.isVisible())
            {
                // Get the preferred size
                prefSize = widget.getPreferredSize();

                // Add the children's width / height
                if (orientation == 1)
                {
                    parentSize.height += prefSize.height;
                    parentSize.height = parentSize.height + gap;
                    parentSize.width = Math.max(parentSize.width, prefSize.width);
                }
                else
                {
                    parentSize.width += prefSize.width;
                    parentSize.width = parentSize.width + gap;
                    parentSize.height = Math.max(parentSize.height, prefSize.height);
                }
            }
        }

        // Make up for the padding in the layout
        Padding pdg = parent.getPadding();
        parentSize.width += pdg.right + pdg.bottom;
        parentSize.height += pdg.left + pdg.top;
        return parentSize;
    }
}
