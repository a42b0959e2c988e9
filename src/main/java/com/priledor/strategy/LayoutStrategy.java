package com.priledor.strategy;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Size;
import com.ui.widget.Widget;

/**
 * Contract for the layouts in this package: register a child with optional constraints, report a
 * preferred size, and place the children.
 */
public interface LayoutStrategy
{
    // Add components to the layout
    public void addLayoutComponent(Widget widget, Object constraints);

    // Compute the preferred size for a container
    public Size preferredLayoutSize(ComponentGroup parent);

    // Arrange the components in a container
    public void layoutContainer(ComponentGroup parent);
}
