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
    private int orientation; // Orientação: 0 = horizontal, 1 = vertical
    private int gap; // Espaço entre os componentes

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

    // Adicionar componentes ao layout
    public void addLayoutComponent(Widget comp, Object constraints) {
    }

    // Organizar os componentes
    public void layoutContainer(ComponentGroup parent)
    {
        int posX = 0;
        int posY = 0;

        // Obter o posicionamento do grupo + padding
        Padding pdg = parent.getPadding();
        int px = parent.getX() + pdg.right;
        int py = parent.getY() + pdg.left;

        // Calcular a área de layout retirando os espaçamentos
        int childCount = parent.childCount();
        int layoutHeight = parent.getHeight() - pdg.left - pdg.top;
        // Width and height exclude padding, using the same field pairing as the other layouts.
        int layoutWidth = parent.getWidth() - pdg.right - pdg.bottom;

        // Percorrer os componentes um por um
        for (int i = 0; i < childCount; i++)
        {
            // Obter um ponteiro para o componente
            Widget widget = parent.getChild(i);
            if (widget.isVisible())
            {
                // Obter tamanho preferido
                Size prefSize = widget.getPreferredSize();

                // Definir o posicionamento
                if (orientation == 1)
                {
                    // Definir novo posicionamento do widget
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

    // Obter tamanho de área de layout preferido
    public Size preferredLayoutSize(ComponentGroup parent)
    {
        Size groupSize = new Size();

        // Ver as propriedades de todos os componentes
        int numComponents = parent.childCount();
        for (int i = 0; i < numComponents; i++)
        {
            // Obter o widget e definir as propriedades
            Widget widget = parent.getChild(i);

            // Somente componentes visíveis
            if (widget.isVisible())
            {
                // Obter o tamanho preferencial
                Size prefSize = widget.getPreferredSize();

                // Adicionar a largura e a altura dos filhos para groupSize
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

        // Layout compensando o padding
        Padding pdg = parent.getPadding();
        groupSize.width += pdg.right + pdg.bottom;
        groupSize.height += pdg.left + pdg.top;

        return groupSize;
    }
}
