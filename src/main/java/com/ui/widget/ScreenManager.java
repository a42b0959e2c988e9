/*
 * Singleton Engine subclass that owns the UI: a base active screen, with a screen stack and a
 * dialog stack drawn above it. tick reads input, runs TaskScheduler callbacks, routes key and
 * pointer events to the topmost layer, then repaints the layers bottom-up. Pushing onto a stack
 * pauses the old top and resumes the new one. Stack elements must be Widgets that also implement
 * Lifecycle, because they are cast both ways.
 */
package com.ui.widget;

import com.app.render.TaskScheduler;
import com.ui.screen.Navigator;
import com.briletix.core.Engine;

import java.util.Vector;

public class ScreenManager extends Engine {
    TaskScheduler timer;
    Vector dialogStack;
    /**
     * Receives keys 15, 16 and 21 when neither stack holds a widget; its open state also decides
     * how key 21 is rewritten.
     */
    Dialog2 menu;
    Widget activeScreen;
    static ScreenManager instance;
    int touchX;
    int touchY;
    int releaseX;
    int releaseY;
    /**
     * Widget that received the last press; later release, lift and move events go to it until
     * another press.
     */
    private Widget focused;
    Vector screenStack;

    private ScreenManager() {
        this.timer = null;
        this.setKeepAlive(true);
        this.screenStack = new Vector();
        this.dialogStack = new Vector();
    }

    /**
     * Marks both stack tops dirty so they repaint over whatever was drawn beneath them.
     */
    private void refreshTops() {

        if (this.screenStack.size() > 0) {
            ((Widget) this.screenStack.lastElement()).invalidate();
        }

        if (this.dialogStack.size() > 0) {
            ((Widget) this.dialogStack.lastElement()).invalidate();
        }

    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }

        return instance;
    }

    /**
     * Ignores null and widgets already in v. lastElement throws on an empty vector; that is caught
     * and leaves l null, so the first push pauses nothing.
     */
    private void pushTo(Lifecycle w, Vector v) {
        if (w != null && w != null && v.indexOf(w) < 0) {
            Lifecycle l = null;
            try {
                l = (Lifecycle) v.lastElement();
            } catch (Exception e) {

            }
            if (l != null) {
                l.onPause();
                if (this.getActiveScreen() != null) {
                    this.getActiveScreen().invalidate();
                }
            }

            v.addElement(w);
            w.onResume();
            ((Widget) w).invalidate();
        }

    }

    public void show(Lifecycle l) {
        this.showStack(l, 0);
    }

    public void showStack(Lifecycle l, int stack) {
        // Stack 0 closes every dialog, pausing only the top one, before pushing a screen. Stack 1
        // pushes a dialog. Any other value pushes nothing but still refreshes the tops.
        if (stack == 0) {
            if (this.dialogStack != null && this.dialogStack.size() > 0) {
                ((Lifecycle) this.dialogStack.lastElement()).onPause();
                this.dialogStack.removeAllElements();
            }
            this.pushTo(l, this.screenStack);
        } else if (1 == stack) {
            this.pushTo(l, this.dialogStack);
        }

        this.refreshTops();
    }

    public void setActiveScreen(Widget w) {
        this.activeScreen = w;
        this.activeScreen.invalidate();
    }

    public Lifecycle top() {
        return this.screenStack.size() > 0 ? (Lifecycle) this.screenStack.elementAt(this.screenStack.size() - 1) : null;
    }

    public void dismiss(Lifecycle l, int stack) {
        // Acts only when l is on the screen stack, whatever the stack value. A screen that is not
        // the top is left in place, and dialogs are not touched.
        if (l != null && this.screenStack.indexOf(l) >= 0) {
            Lifecycle top = this.top();
            if (stack == 0) {
                if (top.equals(l)) {
                    top.onPause();
                    this.screenStack.removeElement(l);
                    Lifecycle newTop = this.top();
                    if (newTop != null) {
                        newTop.onResume();
                    }
                }
            } else {
                // Any non-zero stack pauses the top and clears every screen without resuming
                // anything.
                top.onPause();
                this.screenStack.removeAllElements();
            }

            if (this.getActiveScreen() != null) {
                this.getActiveScreen().invalidate();
            }
        }

    }

    public Widget getActiveScreen() {
        return this.activeScreen;
    }

    /**
     * Order per frame: updateInputState, run timers, route input, then paint. An exception is logged so the
     * loop keeps running.
     */
    public void tick() {
        // An exception in any step skips the rest of that frame, including the flushBuffer in
        // updateStacks.
        try {
            this.updateInputState();
            TaskScheduler.getInstance().runDue();
            this.resolveFocus();
            this.updateStacks();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("mainLoop" + e.toString());
        }

    }

    public Dialog2 getMenu() {
        return this.menu;
    }

    public void updateStacks() {
        // Painting goes bottom-up. When a lower layer actually repaints, the layers above are
        // invalidated so they are drawn again on top in the same pass; flushBuffer then shows the
        // frame.
        if (this.getActiveScreen() != null) {
            boolean repainted = this.getActiveScreen().paintIfDirty(this);
            if (this.top() != null && repainted) {
                this.refreshTops();
            }
        }

        if (this.top() != null && ((Widget) this.top()).paintIfDirty(this) && this.dialogStack.size() > 0) {
            ((Widget) this.dialogStack.lastElement()).invalidate();
        }

        if (this.dialogStack.size() > 0) {
            ((Widget) this.dialogStack.lastElement()).paintIfDirty(this);
        }

        this.flushBuffer();
    }

    protected void resolveFocus() {
        // Input is ignored while the active screen, which must be a Navigator when set, reports
        // hasView. Key and touch readers use -1 for none.
        if (this.activeScreen == null || !((Navigator) this.activeScreen).hasView()) {
            int keyCode = this.getTriggeredKey();
            this.touchX = this.getTouchStartX();
            this.touchY = this.getTouchStartY();
            if (keyCode != -1 || this.touchX != -1 && this.touchY != -1) {
                Widget focusTo = null;
                if (this.top() != null) {
                    focusTo = (Widget) this.top();
                }

                // A top dialog takes input ahead of the top screen.
                if (this.dialogStack.size() > 0) {
                    focusTo = (Widget) this.dialogStack.lastElement();
                }

                if (keyCode != -1) {
                    if (focusTo == null) {
                        // With both stacks empty, keys 15, 16 and 21 go to the menu if one exists;
                        // other keys go to the active screen.
                        if ((keyCode == 15 || keyCode == 16 || keyCode == 21) && this.getMenu() != null) {
                            focusTo = this.getMenu();
                        } else {
                            focusTo = this.getActiveScreen();
                        }
                    }

                    // Key 21 sent to a Dialog2 is rewritten to 16 or 15 from the menu's open
                    // state. The release path below repeats this, so the press and the release
                    // carry the same code.
                    if (focusTo instanceof Dialog2 && keyCode == 21) {
                        if (this.menu.hasOpenButton()) {
                            keyCode = 16;
                        } else if (this.menu.hasOpenSubmenu()) {
                            keyCode = 15;
                        }
                    }

                    if (focusTo != null) {
                        focusTo.handleKey(keyCode);
                    }

                    // A key press ends the frame's routing, so it shadows any touch start, release
                    // or move read in the same frame.
                    this.focused = focusTo;
                    return;
                }

                if (this.touchX != -1 && this.touchY != -1) {
                    if (focusTo == null) {
                        focusTo = this.getActiveScreen();
                    }

                    if (focusTo != null) {
                        focusTo.onPointerDown(this.touchX, this.touchY);
                    }

                    this.focused = focusTo;
                    return;
                }
            }

            // Reached only in frames with no key press and no touch start.
            keyCode = this.getReleasedKey();
            if (keyCode != -1) {
                if (this.focused instanceof Dialog2 && keyCode == 21) {
                    if (this.menu.hasOpenButton()) {
                        keyCode = 16;
                    } else if (this.menu.hasOpenSubmenu()) {
                        keyCode = 15;
                    }
                }

                if (this.focused != null) {
                    this.focused.acceptsKey(keyCode);
                }
            }

            this.releaseX = this.getTouchEndX();
            this.releaseY = this.getTouchEndY();
            if (this.releaseX != -1 && this.releaseY != -1 && this.focused != null) {
                this.focused.onPointerUp(this.releaseX, this.releaseY);
            }

            int px = this.getTouchX();
            int py = this.getTouchY();
            if (px != -1 && py != -1 && this.focused != null) {
                this.focused.onPointerMove(px, py);
            }
        }

    }
}
