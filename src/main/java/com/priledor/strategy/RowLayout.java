package com.priledor.strategy;

import com.ui.widget.ComponentGroup;
import com.ui.widget.Padding;
import com.ui.widget.Size;
import com.ui.widget.Widget;

public class RowLayout implements LayoutStrategy
{
    // Alinhamento: 1 = centro, 4 = esquerda, 8 = direita (horizontal);
    // 2 = centro, 16 = topo, 32 = base (vertical)
    int alignment;

    public int horizontalGap = 5;
    public int verticalGap = 5;

    /**
     * 3 = 1 | 2, which centres the content both horizontally and vertically.
     */
    public RowLayout()
    {
        // Centralizado horizontal e verticalmente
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

    // Posicionar uma linha de componentes
    private void layoutRow(ComponentGroup parent, int x, int y, int freeSpace, int maxHeight, int start, int end)
    {
        // Calcular o deslocamento horizontal para o alinhamento
        if ((alignment & 1) == 1)
            x += freeSpace / 2;
        else if ((alignment & 8) == 8)
            x += freeSpace;
        else if ((alignment & 4) == 4)
            x += 0;

        // Otimização: fazer uma cópia em vez de múltiplos getter/setter
        int px = parent.getX();
        int py = parent.getY();

        // Mover os widgets
        for (int i = start; i < end; i++)
        {
            // Obter uma referência ao componente e seu tamanho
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

            // Se visível, definir a nova posição
            if (widget.isVisible())
            {
                // Definir o novo posicionamento do widget otimizado
                widget.setPosition(px + x, yPos + (py + y));
                x += widget.getWidth() + horizontalGap;
            }
        }
    }

    // Definir alinhamento de objetos
    public void setAlignment(int newAlignment)
    {
        alignment = newAlignment;
    }

    public void addLayoutComponent(Widget component, Object Constraints)
    {
    }

    // Organizar os componentes
    public void layoutContainer(ComponentGroup parent)
    {
        Widget component;   // Componente
        int maxHeight = 0;  // Altura máxima da linha
        int height;         // Altura

        // Otimização: fazer uma cópia em vez de um getter / setter
        int numComponents = parent.childCount();

        // Posição x/y incremental 
        int posX = 0;
        int posY = 0;

        int rows = 0;     // Altura acumulada das linhas anteriores
        int startNewRow = 0;  // Índice do primeiro componente da nova linha

        // Medidas do layout
        int layoutWidth = parent.getWidth();
        int layoutHeight = parent.getHeight();

        Size preferredSize;  // Tamanho preferido do componente

        // Descontar o padding do tamanho do layout
        Padding pdg = parent.getPadding();
        // Horizontal padding is pdg.right + pdg.bottom and vertical padding is pdg.left + pdg.top.
        // The same pairing gives the x and y offsets (pdg.right, pdg.left) below.
        layoutWidth -= pdg.right + pdg.bottom;
        layoutHeight -= pdg.left + pdg.top;

        // Mover cada um dos componentes do group
        for (int i = 0; i < numComponents; i++)
        {
            // Obter uma referência ao componente
            component = parent.getChild(i);
            // Hidden children are not resized and do not start or extend a row.
            if (component.isVisible())
            {
                // Obter o tamanho preferido do componente e definí-la
                preferredSize = component.getPreferredSize();

                // Verificar se o componente excede a largura do layout
                if (preferredSize.width > layoutWidth)
                    preferredSize.width = layoutWidth;

                // Definir o tamanho deste componente
                component.setSize(preferredSize.width, preferredSize.height);

                // Verificar se a largura do layout foi ultrapassada..
                if (posX != 0 && preferredSize.width + posX > layoutWidth)
                {
                    // Posicionar a linha atual e começar uma nova linha
                    layoutRow(parent, pdg.right, pdg.left + posY, layoutWidth - posX, maxHeight, startNewRow, i);

                    // Definir nova posição de origem
                    posX = preferredSize.width;
                    posY += maxHeight + verticalGap;
                    // rows sums the row heights and the vertical gaps between them, as posY does.
                    rows += maxHeight + verticalGap;
                    maxHeight = preferredSize.height;
                    startNewRow = i;
                }
                else
                {
                    // Mover junto na linha
                    if (posX > 0)
                        posX += horizontalGap;

                    posX += preferredSize.width;
                    maxHeight = Math.max(maxHeight, preferredSize.height);
                }
            }
        }

        // mover os últimos componentes no layout ..
        layoutRow(parent, pdg.right, pdg.left + posY, layoutWidth - posX, maxHeight, startNewRow, numComponents);

        // This total covers every row and gap, including the last row, whose height is still
        // held in maxHeight.
        height = rows + maxHeight;
        // Processar verticalAlign
        if (height < layoutHeight)
        {
            // Calcule o alinhamento vertical para todo o grupo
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
                    // Se visível, atualize a posição
                    component = parent.getChild(i);
                    if (component.isVisible())
                    {
                        component.setPosition(component.getX(), component.getY() + my);
                    }
                }
            }
        }
    }

    // Obter o tamanho preferencial
    public Size preferredLayoutSize(ComponentGroup parent)
    {
        Widget widget;
        Size size = new Size(0, 0);
        Size groupSize = null;

        // Otimização: fazer uma cópia em vez de um getter / setter
        int numComponents = parent.childCount();

        boolean firstComp = true;
        for (int i = 0; i < numComponents; i++)
        {
            widget = parent.getChild(i);
            // Somente componentes visíveis
            if (widget.isVisible())
            {
                // Obter uma visão geral do tamanho de todos os componentes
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
