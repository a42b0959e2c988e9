package com.priledor.strategy;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Padding;
import com.ui.widget.Size;
import com.ui.widget.Widget;

public class RowLayout implements LayoutStrategy
{
    // Alignment: 1 = centre, 4 = left, 8 = right (horizontal);
    // 2 = centre, 16 = top, 32 = bottom (vertical)
    int alignment;

    public int horizontalGap = 5;
    public int verticalGap = 5;

    /**
     * 3 = 1 | 2, which centres the content both horizontally and vertically.
     */
    public RowLayout()
    {
        // Centred horizontally and vertically
        this(3, 5, 5);
    }

    public RowLayout(int alignment)
    {
        this(alignment, 5, 5);
    }

    // RowLayout(Align,Horizontal gap,vertical gap)
    public RowLayout(int alignment, int horizontalGap, int verticalGap)
    {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
        // Stores the flags unchecked. If no horizontal bit is set, rows start at the left, and if
        // no vertical bit is set, the content stays at the top.
        this.setAlignment(alignment);
    }

    // Place one row of components
    private void layoutRow(ComponentGroup parent, int x, int y, int freeSpace, int maxHeight, int start, int end)
    {
        // Compute the horizontal offset for the alignment
        if ((alignment & 1) == 1)
            x += freeSpace / 2;
        else if ((alignment & 8) == 8)
            x += freeSpace;
        else if ((alignment & 4) == 4)
            x += 0;

        // Optimisation: take a copy instead of multiple getter/setter calls
        int px = parent.getX();
        int py = parent.getY();

        // Move the widgets
        for (int i = start; i < end; i++)
        {
            // Get a reference to the component and its size
            Widget widget = parent.getChild(i);
            int yPos = 0;

            // The vertical offset is relative to the row. With 2, a 10-high widget in a 30-high
            // row gets yPos = 10.
            if ((alignment & 16) == 16)
                yPos = 0;
            else if ((alignment & 2) == 2)
                yPos = (maxHeight - widget.getHeight()) / 2;
            else if ((alignment & 32) == 32)
                yPos = maxHeight - widget.getHeight();

            // If visible, set the new position
            if (widget.isVisible())
            {
                // Set the new widget position, optimised
                widget.setPosition(px + x, yPos + (py + y));
                x += widget.getWidth() + horizontalGap;
            }
        }
    }

    // Set the object alignment
    public void setAlignment(int newAlignment)
    {
        alignment = newAlignment;
    }

    public void addLayoutComponent(Widget component, Object Constraints)
    {
    }

    // Arrange the components
    public void layoutContainer(ComponentGroup parent)
    {
        Widget component;   // Component
        int maxHeight = 0;  // Maximum row height
        int height;         // Height

        // Optimisation: take a copy instead of a getter / setter
        int numComponents = parent.childCount();

        // Incremental x/y position
        int posX = 0;
        int posY = 0;

        int rows = 0;     // Accumulated height of the previous rows
        int startNewRow = 0;  // Index of the first component of the new row

        // Layout measurements
        int layoutWidth = parent.getWidth();
        int layoutHeight = parent.getHeight();

        Size preferredSize;  // Preferred size of the component

        // Take the padding off the layout size
        Padding pdg = parent.getPadding();
        // Horizontal padding is pdg.right + pdg.bottom and vertical padding is pdg.left + pdg.top.
        // The same pairing gives the x and y offsets (pdg.right, pdg.left) below.
        layoutWidth -= pdg.right + pdg.bottom;
        layoutHeight -= pdg.left + pdg.top;

        // Move each of the group's components
        for (int i = 0; i < numComponents; i++)
        {
            // Get a reference to the component
            component = parent.getChild(i);
            // Hidden children are not resized and do not start or extend a row.
            if (component.isVisible())
            {
                // Get the component's preferred size and set it
                preferredSize = component.getPreferredSize();

                // Check whether the component exceeds the layout width
                if (preferredSize.width > layoutWidth)
                    preferredSize.width = layoutWidth;

                // Set this component's size
                component.setSize(preferredSize.width, preferredSize.height);

                // Check whether the layout width was exceeded..
                if (posX != 0 && preferredSize.width + posX > layoutWidth)
                {
                    // Place the current row and start a new row
                    layoutRow(parent, pdg.right, pdg.left + posY, layoutWidth - posX, maxHeight, startNewRow, i);

                    // Set the new origin position
                    posX = preferredSize.width;
                    posY += maxHeight + verticalGap;
                    // rows sums the row heights and the vertical gaps between them, as posY does.
                    rows += maxHeight + verticalGap;
                    maxHeight = preferredSize.height;
                    startNewRow = i;
                }
                else
                {
                    // Move along the row
                    if (posX > 0)
                        posX += horizontalGap;

                    posX += preferredSize.width;
                    maxHeight = Math.max(maxHeight, preferredSize.height);
                }
            }
        }

        // move the last components in the layout ..
        layoutRow(parent, pdg.right, pdg.left + posY, layoutWidth - posX, maxHeight, startNewRow, numComponents);

        // This total covers every row and gap, including the last row, whose height is still
        // held in maxHeight.
        height = rows + maxHeight;
        // Process verticalAlign
        if (height < layoutHeight)
        {
            // Compute the vertical alignment for the whole group
            int my = 0;
            if ((alignment & 16) == 16)
                my = 0;
            else if ((alignment & 2) == 2)
                my = (layoutHeight - height) / 2;
            else if ((alignment & 32) == 32)
                my = layoutHeight - height;

            // Skipped when the offset is zero, which avoids a second pass over the children.
            if (my != 0)
            {
                for (int i = 0; i < numComponents; i++)
                {
                    // If visible, update the position
                    component = parent.getChild(i);
                    if (component.isVisible())
                    {
                        component.setPosition(component.getX(), component.getY() + my);
                    }
                }
            }
        }
    }

    // Get the preferred size
    public Size preferredLayoutSize(ComponentGroup parent)
    {
        Widget widget;
        Size size = new Size(0, 0);
        Size groupSize = null;

        // Optimisation: take a copy instead of a getter / setter
        int numComponents = parent.childCount();

        boolean firstComp = true;
        for (int i = 0; i < numComponents; i++)
        {
            widget = parent.getChild(i);
            // Visible components only
            if (widget.isVisible())
            {
                // Get an overview of the size of all components
                groupSize = widget.getPreferredSize();

                size.height = Math.max(size.height, groupSize.height);
                if (firstComp)
                {
                    firstComp = false;
                }
                else
                {
                    // The gap goes only between visible children. For example, widths 20 and 30
                    // with gap 5 give 55.
                    size.width += horizontalGap;
                }
                size.width = size.width + groupSize.width;
            }
        }
        // Padding is added last, as in the other layouts.
        Padding pdg = parent.getPadding();
        size.width += pdg.right + pdg.bottom;
        size.height += pdg.left + pdg.top;
        return (size);
    }
}
