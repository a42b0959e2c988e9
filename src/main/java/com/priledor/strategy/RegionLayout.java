/*
 * Arranges up to five widgets in a container by region. addLayoutComponent stores each widget in
 * one of five fields, chosen by a constraint string, and layoutContainer reads those fields back
 * to shrink a bounding rectangle. North and south take the full width first, then east and west
 * fill the height left between them, and center gets whatever remains. preferredLayoutSize adds up
 * the same regions. Adding a second widget to a region replaces the first, and only the last
 * widget added to each region is placed.
 */
package com.priledor.strategy;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Padding;
import com.ui.widget.Size;
import com.ui.widget.Widget;

public class RegionLayout implements LayoutStrategy
{
    /**
     * Each field is null until a widget is added for that region, and null regions are skipped in
     * both layout and sizing.
     */
    Widget north, west, east, south, center;
    int horizontalGap, verticalGap;

    public RegionLayout()
    {
        this(0, 0);
    }

    public RegionLayout(int horizontalGap, int verticalGap)
    {
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }

    private Widget getRegion(String region)
    {
        Widget layoutWidget = null;

        if (region == "North")
            layoutWidget = north;
        else if (region == "South")
            layoutWidget = south;
        else if (region == "West")
            layoutWidget = west;
        else if (region == "East")
            layoutWidget = east;
        else if (region == "Center")
            layoutWidget = center;

        return layoutWidget;
    }

    public void addLayoutComponent(Widget comp, Object constraints)
    {
        // A null constraint means Center. A non-String constraint or an unknown region name leaves
        // every field unchanged.
        if (constraints == null || constraints instanceof String)
        {
            String region = (constraints == null) ? "Center" : (String) constraints;
            if ("Center".equals(region))
            {
                this.center = comp;
            }
            else if ("North".equals(region))
            {
                this.north = comp;
            }
            else if ("South".equals(region))
            {
                this.south = comp;
            }
            else if ("East".equals(region))
            {
                this.east = comp;
            }
            else if ("West".equals(region))
            {
                this.west = comp;
            }
        }
    }

    // Lay out the container
    public void layoutContainer(ComponentGroup gp)
    {
        // Get the total layout size (excluding the padding)
        Padding pdg = gp.getPadding();
        // These four edges bound the free area, and each edge region pulls one of them inward. The
        // order north, south, east, west is needed because east and west size their height from
        // the top and bottom already reduced by north and south.
        int top = gp.getY() + pdg.left;
        int bottom = gp.getY() + gp.getHeight() - pdg.top;
        int left = gp.getX() + pdg.right;
        int right = gp.getX() + gp.getWidth() - pdg.bottom;

        // Region widget and its preferred size
        Widget widget;
        Size prefSize;

        // Layout(N)
        widget = getRegion("North");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            widget.setBounds(left, top, right - left, prefSize.height);
            // Example: a container at y 0 that is 100 high, with no padding, verticalGap 5 and a
            // north preferred height of 20. North gets the band from y 0 to 20, and top moves to
            // 25.
            top = top + (prefSize.height + verticalGap);
        }

        // Layout(S)
        widget = getRegion("South");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            widget.setBounds(left, bottom - prefSize.height, right - left, prefSize.height);
            // South is placed flush against the current bottom edge before bottom moves up past it
            // and its gap.
            bottom -= (prefSize.height + verticalGap);
        }

        // Layout(E)
        widget = getRegion("East");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            // East is aligned to the right edge. Its height, bottom - top, keeps it between north
            // and south.
            widget.setBounds(right - prefSize.width, top, prefSize.width, bottom - top);
            right -= (prefSize.width + horizontalGap);
        }

        // Layout(W)
        widget = getRegion("West");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            widget.setBounds(left, top, prefSize.width, bottom - top);
            left += (prefSize.width + horizontalGap);
        }

        // Layout(C)
        widget = getRegion("Center");
        // Center takes the leftover rectangle. If the edge regions overrun it, the width or height
        // passed here can be zero or negative.
        if (widget != null && widget.isVisible())
            widget.setBounds(left, top, right - left, bottom - top);
    }

    public Size preferredLayoutSize(ComponentGroup group)
    {
        Widget widget;
        Size groupSize = new Size(0, 0);
        Size prefSize;

        // Expand for the east
        widget = getRegion("East");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            // The gap is added for east and for west even when center is absent. Example: east 30
            // wide, west 40 wide, center 100 wide and horizontalGap 5 give a width of 180.
            groupSize.width += prefSize.width + horizontalGap;
            groupSize.height = Math.max(prefSize.height, groupSize.height);
        }

        // Expand for the west
        widget = getRegion("West");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            groupSize.width += prefSize.width + horizontalGap;
            groupSize.height = Math.max(prefSize.height, groupSize.height);
        }

        // Expand for the centre
        widget = getRegion("Center");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            groupSize.width += prefSize.width;
            groupSize.height = Math.max(prefSize.height, groupSize.height);
        }

        // Expand for the top
        widget = getRegion("North");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            // North and south only widen the size when they are wider than the middle row. With a
            // north 250 wide, the 180 above becomes 250.
            groupSize.width = Math.max(prefSize.width, groupSize.width);
            // Their heights, each with a vertical gap, stack on top of the tallest of east, west
            // and center.
            groupSize.height += prefSize.height + verticalGap;
        }

        // Expand for the south
        widget = getRegion("South");
        if (widget != null && widget.isVisible())
        {
            prefSize = widget.getPreferredSize();
            groupSize.width = Math.max(prefSize.width, groupSize.width);
            groupSize.height += prefSize.height + verticalGap;
        }

        // Add the padding to the layout size
        Padding pdg = group.getPadding();
        groupSize.width += pdg.right + pdg.bottom;
        groupSize.height += pdg.left + pdg.top;

        return groupSize;
    }
}
