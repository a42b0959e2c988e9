/*
 * Gives each drawable name an int id while the class initializes, and loads the picture behind an
 * id only once, when it is first used. Each id(...) call in a constant's initializer appends the
 * name to names and an empty slot to cache, then returns its index, so ids run from 0 in
 * declaration order. get later turns an id back into a ResourceIndex through
 * ResourceIndex.fromName and keeps it in the matching slot. A subclass initializes only after this
 * class, so constants registered there take the indexes after the last one here.
 */
package com.ui.app;

import java.util.ArrayList;

import com.briletix.core.ResourceIndex;

/**
 * The picture registry. Every picture constant is an id into one list of drawable names, unique
 * across the registry; the other registry names (Images, Res, AppResources, com.ui.screen.Resources,
 * com.ui.resource.Images and both ImageStore classes) extend this class and share its ids.
 */
public class Resources {
    // Declared before the constants, which fill them while the class initializes.
    private static final ArrayList<String> names = new ArrayList<String>();
    /**
     * Holds the loaded picture for each id, or null while it is not loaded; index i here belongs
     * to names.get(i).
     */
    private static final ArrayList<ResourceIndex> cache = new ArrayList<ResourceIndex>();

    /** Registers a drawable by its bare lower-case name and returns its id. */
    protected static int id(String name) {
        // Adding one entry to both lists keeps them the same length, so the returned index
        // addresses both the name and its slot. A name registered twice gets two ids and is loaded
        // separately for each.
        names.add(name);
        cache.add(null);
        return names.size() - 1;
    }

    /**
     * Loads the picture on first use and returns the same ResourceIndex on every later call; a
     * negative id (-1, no picture) gives null.
     */
    public static ResourceIndex get(int id) {
        // Any negative id counts as no picture, not only -1. An id at or above the number
        // registered makes the list lookups below throw IndexOutOfBoundsException.
        if (id < 0) {
            return null;
        }
        // A null slot is filled on this call; if fromName itself gives null, the slot stays empty
        // and the next call tries again.
        if (cache.get(id) == null) {
            cache.set(id, ResourceIndex.fromName(names.get(id)));
        }
        return cache.get(id);
    }

    /**
     * Same lookup as get, under the name other callers use.
     */
    public static ResourceIndex getImage(int id) {
        return get(id);
    }

    // Colours (0xRRGGBB), passed to setBackgroundColor: not picture ids.
    public static final int SPLASH_BG = 0x1565c0, SETTINGS_BG = 0xeeeeee, REGISTER_BG = 0xf3f7fb;

    // Bottom menu bar and its tabs (MainMenu); MENU_ITEM_BG is the selected-tab highlight.
    public static final int MENU_BAR = id("menu_bar"), MENU_HOME = id("menu_home"), MENU_CATEGORY = id("menu_category"),
            MENU_SUPPLY = id("menu_supply"), MENU_MEMBER = id("menu_member"), MENU_MORE = id("menu_more"),
            MENU_ITEM_BG = id("menu_item_bg"), BOTTOM_BAR = id("bottom_bar");
    /**
     * Ids follow textual order. MENU_BAR above is the first id call and gets 0 and BOTTOM_BAR gets
     * 7, so MESSAGE_BOX here is 8 and STEP_BAR_STEP is 12.
     */
    public static final int MESSAGE_BOX = id("message_box"), LIST_ITEM = id("list_item"), LIST_ITEM_LAST = id("list_item_last"),
            STEP_BAR_START = id("step_bar_start"), STEP_BAR_STEP = id("step_bar_step");

    // Screens in com.bradania.pririvex.ui.
    public static final int SCREEN_BACKGROUND = id("screen_background"), PAGE_BACKGROUND = id("page_background"),
            LIST_BACKGROUND = id("list_background"), BG_LIST = id("bg_list"), BG_FORM = id("bg_form"),
            BG_TITLE_BAR = id("bg_title_bar"), TITLE_BAR_BACKGROUND = id("title_bar_background"),
            HEADER_BACKGROUND = id("header_background"), SECTION_BACKGROUND = id("section_background");
    /**
     * SCREEN_BACKGROUND through SECTION_BACKGROUND take 13 to 21, so BACK_BUTTON starts at 22 and
     * BTN_SUBMIT_BG ends at 32. Adding or removing a constant above shifts every id after it.
     */
    public static final int BACK_BUTTON = id("back_button"), BTN_BACK_BG = id("btn_back_bg"), BTN_BG = id("btn_bg"),
            LOGIN_BUTTON = id("login_button"), ACTION_BUTTON = id("action_button"), PUBLISH_BUTTON = id("publish_button"),
            PUBLISH_ICON = id("publish_icon"), FILTER_ICON = id("filter_icon"), SUBMIT_BG = id("submit_bg"),
            SUBMIT_ICON = id("submit_icon"), BTN_SUBMIT_BG = id("btn_submit_bg");
    /**
     * BUTTON_BG through OPTION_ICON_PRESSED take 33 to 40, each pressed variant one past its plain
     * picture.
     */
    public static final int BUTTON_BG = id("button_bg"), BUTTON_BG_PRESSED = id("button_bg_pressed"),
            TOGGLE_BG = id("toggle_bg"), TOGGLE_BG_PRESSED = id("toggle_bg_pressed"), OPTION_BG = id("option_bg"),
            OPTION_BG_LAST = id("option_bg_last"), OPTION_ICON = id("option_icon"), OPTION_ICON_PRESSED = id("option_icon_pressed");
    /**
     * These three are separate names from MENU_ITEM_BG (6) and get ids 41 to 43.
     */
    public static final int MENU_ITEM_BG_FOCUSED = id("menu_item_bg_focused"), MENU_ITEM_ALT_BG = id("menu_item_alt_bg"),
            MENU_ITEM_ALT_BG_FOCUSED = id("menu_item_alt_bg_focused");
    /**
     * ICON_COLLAPSED gets 47 here; IconButtonTest loads it through get.
     */
    public static final int ROW_BG_EVEN = id("row_bg_even"), ROW_BG_ODD = id("row_bg_odd"),
            ITEM_PRESSED_BG = id("item_pressed_bg"), ICON_COLLAPSED = id("icon_collapsed"), ICON_EXPANDED = id("icon_expanded");
    /**
     * INPUT_BG through CHECK_ON take 49 to 57, with CHECK_ON one past CHECK_OFF.
     */
    public static final int INPUT_BG = id("input_bg"), FIELD_BG = id("field_bg"), MULTILINE_FIELD_BG = id("multiline_field_bg"),
            SEARCH_FIELD_BG = id("search_field_bg"), TITLE_INPUT = id("title_input"), NUMBER_INPUT = id("number_input"),
            DETAIL_INPUT = id("detail_input"), CHECK_OFF = id("check_off"), CHECK_ON = id("check_on");
    /**
     * DIVIDER through ADD_IMAGE take 58 to 63; the dialog group below then starts at DIALOG_BG,
     * 64.
     */
    public static final int DIVIDER = id("divider"), DIVIDER_LINE = id("divider_line"), TAB_SEPARATOR = id("tab_separator"),
            TITLE_ICON = id("title_icon"), TITLE_SUFFIX = id("title_suffix"), ADD_IMAGE = id("add_image");

    // Dialogs, title bar and loading spinner (Res).
    public static final int DIALOG_BG = id("dialog_bg"), TITLE_BAR_BG = id("title_bar_bg"), BACK_BUTTON_BG = id("back_button_bg"),
            CONFIRM_BUTTON_BG = id("confirm_button_bg"), CANCEL_BUTTON_BG = id("cancel_button_bg"),
            USERNAME_ICON = id("username_icon"), PASSWORD_ICON = id("password_icon"), TIP_ICON = id("tip_icon"),
            LIST_ITEM_BG = id("list_item_bg"), LOADING_BG = id("loading_bg");
    /**
     * Twelve consecutive ids, 74 for LOADING_FRAME_1 up to 85 for LOADING_FRAME_12, so frame n is
     * LOADING_FRAME_1 + n - 1.
     */
    public static final int LOADING_FRAME_1 = id("loading_frame_1"), LOADING_FRAME_2 = id("loading_frame_2"),
            LOADING_FRAME_3 = id("loading_frame_3"), LOADING_FRAME_4 = id("loading_frame_4"),
            LOADING_FRAME_5 = id("loading_frame_5"), LOADING_FRAME_6 = id("loading_frame_6"),
            LOADING_FRAME_7 = id("loading_frame_7"), LOADING_FRAME_8 = id("loading_frame_8"),
            LOADING_FRAME_9 = id("loading_frame_9"), LOADING_FRAME_10 = id("loading_frame_10"),
            LOADING_FRAME_11 = id("loading_frame_11"), LOADING_FRAME_12 = id("loading_frame_12");

    // More menu, category pop-up, list rows and message dialog (Images).
    public static final int MENU_BACKGROUND = id("menu_background"), MENU_REFRESH = id("menu_refresh"),
            MENU_REFRESH_PRESSED = id("menu_refresh_pressed"), MENU_LOGIN = id("menu_login"),
            MENU_LOGIN_PRESSED = id("menu_login_pressed"), MENU_SUBSCRIPTIONS = id("menu_subscriptions"),
            MENU_SUBSCRIPTIONS_PRESSED = id("menu_subscriptions_pressed"), MENU_FAVORITES = id("menu_favorites"),
            MENU_FAVORITES_PRESSED = id("menu_favorites_pressed"), MENU_FEEDBACK = id("menu_feedback"),
            MENU_FEEDBACK_PRESSED = id("menu_feedback_pressed"), MENU_SETTINGS = id("menu_settings"),
            MENU_SETTINGS_PRESSED = id("menu_settings_pressed"), MENU_EXIT = id("menu_exit"),
            MENU_EXIT_PRESSED = id("menu_exit_pressed"), MENU_CONTACT = id("menu_contact"),
            MENU_CONTACT_PRESSED = id("menu_contact_pressed");
    /**
     * BUTTON_CONFIRM and BUTTON_CANCEL are registered apart from CONFIRM_BUTTON_BG and
     * CANCEL_BUTTON_BG, with their own names and ids (106 and 107, against 67 and 68).
     */
    public static final int CATEGORY_TITLE_BACKGROUND = id("category_title_background"),
            CATEGORY_TITLE_ICON = id("category_title_icon"), CATEGORY_TOOLBAR_BACKGROUND = id("category_toolbar_background"),
            BUTTON_CONFIRM = id("button_confirm"), BUTTON_CANCEL = id("button_cancel"),
            CATEGORY_GROUP_BACKGROUND = id("category_group_background"), CATEGORY_GROUP_ARROW = id("category_group_arrow"),
            CATEGORY_GROUP_ICON_1 = id("category_group_icon_1"), CATEGORY_GROUP_ICON_2 = id("category_group_icon_2"),
            CATEGORY_GROUP_ICON_3 = id("category_group_icon_3"), CATEGORY_ITEM_ARROW = id("category_item_arrow"),
            CATEGORY_ITEM_ARROW_PRESSED = id("category_item_arrow_pressed"),
            CATEGORY_ITEM_BACKGROUND_EVEN = id("category_item_background_even"),
            CATEGORY_ITEM_BACKGROUND_ODD = id("category_item_background_odd"),
            CATEGORY_ITEM_BACKGROUND_PRESSED = id("category_item_background_pressed");
    /**
     * DETAIL_ROW_BACKGROUND through DIALOG_BUTTON take 118 to 125, each _ODD or _ALT one past its
     * partner.
     */
    public static final int DETAIL_ROW_BACKGROUND = id("detail_row_background"),
            DETAIL_ROW_BACKGROUND_ALT = id("detail_row_background_alt"), LIST_ICON_EVEN = id("list_icon_even"),
            LIST_ICON_ODD = id("list_icon_odd"), LIST_ROW = id("list_row"), LIST_ROW_ALT = id("list_row_alt"),
            DIALOG_BACKGROUND = id("dialog_background"), DIALOG_BUTTON = id("dialog_button");

    // Home and product detail screens (AppResources); CATEGORY_BACKGROUND is the home class header row.
    public static final int HOME_BACKGROUND = id("home_background"), HEADER_TEXT = id("header_text"),
            SEARCH_FIELD = id("search_field"), SEARCH_BUTTON = id("search_button"), BANNER_BACKGROUND = id("banner_background"),
            BANNER_TEXT = id("banner_text"), SLOT_ICON_FIRST = id("slot_icon_first"), SLOT_ICON_SECOND = id("slot_icon_second"),
            SLOT_ICON_THIRD = id("slot_icon_third"), SLOT_ICON_ADD = id("slot_icon_add"),
            SLOT_FOOTER_TEXT = id("slot_footer_text"), CATEGORY_BACKGROUND = id("category_background"),
            CATEGORY_ICON = id("category_icon");
    /**
     * SMS_BUTTON gets 147, the last id here, so this class registers 148 names.
     * Images.CATEGORY_BACKGROUND and com.ui.screen.Resources.MENU_ITEM_BG then take 148 and 149,
     * in the order those classes initialize.
     */
    public static final int DETAIL_BACKGROUND = id("detail_background"), TOOLBAR_BACKGROUND = id("toolbar_background"),
            TITLE_BACKGROUND = id("title_background"), NO_ATTACHMENT_TEXT = id("no_attachment_text"),
            SUBSCRIBE_TEXT = id("subscribe_text"), BUTTON_NORMAL = id("button_normal"), BUTTON_FOCUSED = id("button_focused"),
            CALL_BUTTON = id("call_button"), SMS_BUTTON = id("sms_button");
}
