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
        int posX = 0;   // Novo posicionamento X
        int posY = 0;   // Novo posicionamento Y

        // Posição e índice do componente de preenchimento
        int fillPosX = 0;
        int fillPosY = 0;
        int fillIndex = -1;

        // Obter o posicionamento do grupo + padding
        Padding pdg = parent.getPadding();
        int px = parent.getX() + pdg.right;
        int py = parent.getY() + pdg.left;

        // Verificar todos os filhos do layout
        int childCount = parent.childCount();
        int layoutHeight = parent.getHeight() - pdg.left - pdg.top;
        for (int i = 0; i < childCount; i++)
        {
            // Verifique e articule os componentes visíveis
            Widget widget = parent.getChild(i);
            if (widget.isVisible())
            {
                Size prefSize = widget.getPreferredSize();
                // The fill widget is skipped in the first pass. Its start position is saved and no
                // space is reserved for it, so the children after it are placed temporarily and
                // moved later.
                if (fillComponent != null && widget == fillComponent)
                {
                    // Salvar o posicionamento do widget
                    fillPosY = posY;
                    fillIndex = i;
                    fillPosX = posX;
                }
                else
                {
                    // Definir o posicionamento
                    if (orientation == 1)
                    {
                        // Definir novo posicionamento do widget
                        widget.setBounds(px + posX, py + posY, prefSize.width, prefSize.height);
                        posY += prefSize.height + gap;
                    }
                    else
                    {
                        // Definir novo posicionamento do widget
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

        // Reposicionar os componentes seguintes ao componente de preenchimento
        if (fillIndex >= 0)
        {
            // Componentes de layout HORIZONTAL
            if (posX < parent.getWidth() - gap && orientation == 0)
            {
                Widget fillWidget = parent.getChild(fillIndex);
                int parentWidth = parent.getWidth() - pdg.right - pdg.bottom;

                // Definir o posicionamento e bounds do widget
                Size wps = fillWidget.getPreferredSize();
                fillWidget.setBounds(
                        px + fillPosX,
                        py + fillPosY + (layoutHeight - wps.height >> 1),
                        (parentWidth - posX) - gap,
                        wps.height);
                posX = fillWidget.getWidth() + fillPosX + gap;

                // Ajustar os componentes seguintes ao widget de preenchimento
                for (int i = fillIndex + 1; i < childCount; i++)
                {
                    // Definir a nova posição no X do componente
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
                // Definir o posicionamento e bounds do widget
                fillWidget.setBounds(
                        posX + px,
                        py + fillPosY,
                        fillWidget.getPreferredSize().width,
                        (layoutHeight - posY) - gap);
                posY = fillPosY + fillWidget.getHeight() + gap;

                // Ajustar os componentes seguintes ao widget de preenchimento
                for (int i = fillIndex + 1; i < childCount; i++)
                {
                    // Definir a nova posição no Y do componente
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

        // Ver as propriedades de todos os componentes
        int childCount = parent.childCount();
        for (int i = 0; i < childCount; i++)
        {
            Widget widget = parent.getChild(i);

            // Somente componentes visíveis
            if (widget.isVisible())
            {
                // Obter o tamanho preferencial
                prefSize = widget.getPreferredSize();

                // Adicionar a largura / altura dos filhos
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

        // Layout compensando o padding
        Padding pdg = parent.getPadding();
        parentSize.width += pdg.right + pdg.bottom;
        parentSize.height += pdg.left + pdg.top;
        return parentSize;
    }
}
