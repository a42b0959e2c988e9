package com.priledor.strategy;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Padding;
import com.ui.widget.Size;
import com.ui.widget.Widget;

/**
 * Lines up visible children along one axis at their preferred length and stretches each one across
 * the full cross-axis extent, excluding padding.
 */
public class StackLayout implements LayoutStrategy
{
    private int orientation; // Orientation: 0 = horizontal, 1 = vertical
    private int gap; // Space between the components

    public StackLayout()
    {
        this(0, 0);
    }

    public StackLayout(int orientation)
    {
        this(orientation, 0);
    }

    /**
     * orientation 1 stacks vertically; any other value stacks horizontally.
     */
    public StackLayout(int orientation, int gap)
    {
        this.orientation = orientation;
        this.gap = gap;
    }

    // Add components to the layout
    public void addLayoutComponent(Widget comp, Object constraints) {
    }

    // Arrange the components
    public void layoutContainer(ComponentGroup parent)
    {
        int posX = 0;
        int posY = 0;

        // Get the group position + padding
        Padding pdg = parent.getPadding();
        int px = parent.getX() + pdg.right;
        int py = parent.getY() + pdg.left;

        // Compute the layout area, taking off the padding
        int childCount = parent.childCount();
        int layoutHeight = parent.getHeight() - pdg.left - pdg.top;
        // Width and height exclude padding, using the same field pairing as the other layouts.
        int layoutWidth = parent.getWidth() - pdg.right - pdg.bottom;

        // Go through the components one by one
        for (int i = 0; i < childCount; i++)
        {
            // Get a pointer to the component
            Widget widget = parent.getChild(i);
            if (widget.isVisible())
            {
                // Get the preferred size
                Size prefSize = widget.getPreferredSize();

                // Set the position
                if (orientation == 1)
                {
                    // Set the new widget position
                    widget.setBounds(px + posX, py + posY, layoutWidth, prefSize.height);
                    // posY advances by a gap after each visible child. Hidden children take no
                    // space.
                    posY += prefSize.height + gap;
                }
                else
                {
                    // Define the new widget's position and size
                    widget.setBounds(px + posX, py + posY, prefSize.width, layoutHeight);
                    posX += prefSize.width + gap;
                }
            }
        }
    }

    // Get the preferred layout area size
    public Size preferredLayoutSize(ComponentGroup parent)
    {
        Size groupSize = new Size();

        // Look at the properties of all components
        int numComponents = parent.childCount();
        for (int i = 0; i < numComponents; i++)
        {
            // Get the widget and set the properties
            Widget widget = parent.getChild(i);

            // Visible components only
            if (widget.isVisible())
            {
                // Get the preferred size
                Size prefSize = widget.getPreferredSize();

                // Add the children's width and height to groupSize
                if (orientation == 1)
                {
                    groupSize.height += prefSize.height + gap;
                    groupSize.width = Math.max(groupSize.width, prefSize.width);
                }
                else
                {
                    groupSize.width += prefSize.width + gap;
                    groupSize.height = Math.max(groupSize.height, prefSize.height);
                }
            }
        }

        // Make up for the padding in the layout
        Padding pdg = parent.getPadding();
        groupSize.width += pdg.right + pdg.bottom;
        groupSize.height += pdg.left + pdg.top;

        return groupSize;
    }
}
