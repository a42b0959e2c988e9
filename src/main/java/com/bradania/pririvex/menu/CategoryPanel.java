/*
 * Builds a centred panel where the user expands category groups, taps one list item and confirms
 * it. The constructor lays out a title bar at the top, confirm and cancel buttons at the bottom,
 * and a scrollable list in the middle. createCategoryList fills three state members: groupCount,
 * and the parallel arrays groupExpanded and groupPanels. onEvent later reads them to decode button
 * ids. Tapping an item only records selectedItem. The confirm button then writes it into the
 * HomeScreen's first action button and into ClassifyList, and closes the panel.
 */
package com.bradania.pririvex.menu;

import com.ui.app.Images;
import com.ui.screen.Navigator;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.ScrollView;
import com.ui.widget.Size;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.StackLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.api.ClassInfo;
import com.bradania.pririvex.api.ClassWithListsResponse;
import com.bradania.pririvex.ui.ClassifyList;
import com.bradania.pririvex.ui.HomeScreen;

import java.util.Vector;

public class CategoryPanel extends ComponentGroup implements Lifecycle, ItemListener {
    private ClassWithListsResponse data;
    /**
     * Indexed by group position. groupExpanded, groupPanels and groupCount are all set only in
     * createCategoryList, so the constructor must run that method before onEvent can work.
     */
    private boolean[] groupExpanded;
    private ComponentGroup[] groupPanels;
    private int groupCount;
    /**
     * Holds the last item the user tapped. It stays null until an item is tapped, and confirm
     * applies it only when it is non-null.
     */
    ClassInfo selectedItem;

    public CategoryPanel(ClassWithListsResponse classWithListsResponse) {
        this.data = classWithListsResponse;
        setOpaque(true);
        setBackgroundImage(Images.CATEGORY_BACKGROUND);
        setLayout(new RegionLayout());
        addChild(createTitleBar(), "North");
        addChild(createToolBar(), "South");
        addChild(createCategoryList(), "Center");
        // Centres the panel on screen using its preferred size. That size comes from the
        // background image whenever imageId is set.
        setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width) / 2,
                (ScreenManager.getScreenHeight() - getPreferredSize().height) / 2, getPreferredSize().width,
                getPreferredSize().height);
    }
    private IconButton createTitleBar() {
        // No listener is attached, so this title bar is display-only and never reaches onEvent.
        IconButton iconButton = new IconButton(0, "自定义添加快速分类栏");
        iconButton.setTextColor(0);
        iconButton.setLeftIcon(Images.get(Images.CATEGORY_TITLE_ICON));
        iconButton.setBackground(Images.get(Images.CATEGORY_TITLE_BACKGROUND));
        return iconButton;
    }
    private ComponentGroup createToolBar() {
        ComponentGroup componentGroup = new ComponentGroup();
        componentGroup.setLayout(new RegionLayout());
        componentGroup.setBackgroundImage(Images.CATEGORY_TOOLBAR_BACKGROUND);
        componentGroup.setPadding(10, 10, 10, 10);
        // Ids 1001 (confirm) and 1002 (cancel) are the fixed ids that onEvent checks before it
        // decodes group and item ids.
        Button2 button2 = new Button2(1001);
        button2.setIcon(Images.BUTTON_CONFIRM);
        button2.setListener(this);
        Button2 button22 = new Button2(1002);
        button22.setIcon(Images.BUTTON_CANCEL);
        button22.setListener(this);
        componentGroup.addChild(button2, "West");
        componentGroup.addChild(button22, "East");
        return componentGroup;
    }

    private ScrollView createCategoryList() {
        ScrollView scrollView = new ScrollView();
        scrollView.setOpaque(true);
        scrollView.setBackgroundImage(Images.CATEGORY_BACKGROUND);
        ComponentGroup componentGroup = new ComponentGroup();
        componentGroup.setLayout(new StackLayout(1));
        // The data is read here, so classes must be non-null. Each group gets one slot in both
        // parallel arrays.
        this.groupCount = this.data.classes.size();
        this.groupPanels = new ComponentGroup[this.groupCount];
        this.groupExpanded = new boolean[this.groupCount];
        for (int i = 0; i < this.groupCount; i++) {
            ComponentGroup componentGroup2 = new ComponentGroup();
            componentGroup2.setLayout(new RegionLayout());
            ClassInfo classInfo = (ClassInfo) this.data.classes.elementAt(i);
            // A group header's id is its index times 100. For example, group 2 gets id 200, and
            // onEvent treats exact multiples of 100 as expand or collapse taps.
            IconButton iconButton = new IconButton(i * 100, classInfo.className);
            iconButton.setListener(this);
            iconButton.setTextColor(0);
            iconButton.setBackground(Images.get(Images.CATEGORY_GROUP_BACKGROUND));
            iconButton.setTag(classInfo);
            iconButton.setRightIcon(Images.get(Images.CATEGORY_GROUP_ARROW));
            this.groupExpanded[i] = false;
            this.groupPanels[i] = new ComponentGroup();
            this.groupPanels[i].setLayout(new StackLayout(1));
            // Every group starts collapsed, so only the headers show until a header is tapped.
            this.groupPanels[i].setShown(this.groupExpanded[i]);
            // The left icon cycles through three images. Groups 0, 3 and 6 get the first icon,
            // groups 1 and 4 the second, and so on.
            switch (i % 3) {
                case 0:
                    iconButton.setLeftIcon(Images.get(Images.CATEGORY_GROUP_ICON_1));
                    break;
                case 1:
                    iconButton.setLeftIcon(Images.get(Images.CATEGORY_GROUP_ICON_2));
                    break;
                case 2:
                    iconButton.setLeftIcon(Images.get(Images.CATEGORY_GROUP_ICON_3));
                    break;
            }
            // itemLists is read in step with classes, so it needs at least groupCount entries.
            Vector vector = (Vector) this.data.itemLists.elementAt(i);
            // i2 starts at 1, so item ids start at i*100+1 and never equal the header id. For
            // example, the third item of group 2 is 203. Ids stay unique only while a group has
            // fewer than 100 items.
            for (int i2 = 1; i2 <= vector.size(); i2++) {
                classInfo = (ClassInfo) vector.elementAt(i2 - 1);
                IconButton itemButton = new IconButton((i * 100) + i2, classInfo.listName);
                itemButton.setListener(this);
                itemButton.setTextColor(0);
                itemButton.setTag(classInfo);
                itemButton.setRightIcon(Images.get(Images.CATEGORY_ITEM_ARROW));
                itemButton.setRightIconPressed(Images.get(Images.CATEGORY_ITEM_ARROW_PRESSED));
                // Because i2 is 1-based, the first item gets the odd background and the second
                // gets the even one.
                if (i2 % 2 == 0) {
                    itemButton.setBackground(Images.get(Images.CATEGORY_ITEM_BACKGROUND_EVEN));
                } else {
                    itemButton.setBackground(Images.get(Images.CATEGORY_ITEM_BACKGROUND_ODD));
                }
                itemButton.setBackgroundPressed(Images.get(Images.CATEGORY_ITEM_BACKGROUND_PRESSED));
                this.groupPanels[i].appendChild(itemButton);
            }
            componentGroup2.addChild(iconButton, "North");
            componentGroup2.addChild(this.groupPanels[i], "Center");
            componentGroup.appendChild(componentGroup2);
        }
        scrollView.reset(componentGroup);
        return scrollView;
    }

    @Override
    public void onEvent(int i, Object obj) {
        boolean collapsed = false;
        if (i == 1001) {
            if (this.selectedItem != null) {
                // The top of the active Navigator is cast to HomeScreen, so the panel must be
                // opened over a HomeScreen.
                HomeScreen homeScreen = (HomeScreen) ((Navigator) ScreenManager.getInstance().getActiveScreen()).peek();
                homeScreen.actionButtons[0].setValueAndText(this.selectedItem, this.selectedItem.listName);
                ClassifyList.getInstance().replaceFirst(this.selectedItem);
                homeScreen.invalidate();
            }
            ScreenManager.getInstance().dismiss(this, 0);
        } else if (i != 1002) {
            // Any other id is matched against each group in order: first its header id, then its
            // item ids.
            for (int i3 = 0; i3 < this.groupCount; i3++) {
                if (i == i3 * 100) {
                    // Flips the flag. A collapsed group becomes true, and an expanded one takes
                    // collapsed, which is always false.
                    this.groupExpanded[i3] = !this.groupExpanded[i3] ? true : collapsed;
                    this.groupPanels[i3].setShown(this.groupExpanded[i3]);
                    // The whole tree is invalidated because showing or hiding a panel changes the
                    // height of the scrolled list.
                    invalidateAll();
                    return;
                }
                Vector vector = (Vector) this.data.itemLists.elementAt(i3);
                for (int i4 = 1; i4 <= vector.size(); i4++) {
                    // The break only leaves the item loop. The outer loop still visits the rest of
                    // the groups but finds no other match. Selecting an item neither redraws nor
                    // closes the panel.
                    if (i == (i3 * 100) + i4) {
                        this.selectedItem = (ClassInfo) vector.elementAt(i4 - 1);
                        break;
                    }
                }
            }
        } else {
            ScreenManager.getInstance().dismiss(this, 0);
        }
    }

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public Size getPreferredSize() {
        Size prefSize = createPrefSize();
        // When imageId is set, the preferred size becomes that image's width and height. Otherwise
        // the value from createPrefSize is kept.
        if (imageId != -1) {
            ResourceIndex image = Images.get(imageId);
            prefSize.width = image.getWidth();
            prefSize.height = image.getHeight();
        }
        return prefSize;
    }
}
