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
    // Adicionar componentes ao layout
    public void addLayoutComponent(Widget widget, Object constraints);

    // Calcular o tamanho preferencial para um container
    public Size preferredLayoutSize(ComponentGroup parent);

    // Organizar os componentes em um container
    public void layoutContainer(ComponentGroup parent);
}
