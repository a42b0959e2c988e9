/*
 * Scrollable container for one child, shifted on screen by originY; a more negative originY shows
 * content further down. Dragging moves originY with the finger. A fast release schedules this view
 * on TaskScheduler, and its onTimer steps a fling that decays the velocity, then a bounce that
 * pulls overscrolled content back. When the child is taller than the view, keys 10 and 11 move
 * focus and scroll so the focused widget or ChoiceList item stays visible. Pointer events reach
 * children in content coordinates, with the origin subtracted.
 */
package com.ui.widget;

import com.app.render.TaskScheduler;
import com.app.render.TimerCallback;
import com.briletix.core.Engine;

public class ScrollView extends ComponentGroup implements TimerCallback {
    protected boolean dragging;
    protected int touchX;
    protected int lastTouchY;
    /**
     * Fling speed in pixels per 300 ms of drag; a positive value moves content down.
     */
    protected int velocityY;
    public int originX;
    public int originY;
    protected int dragStartY;
    protected long dragStartTime;
    private Rect2 bounds;
    /**
     * Set to this on the first fling and kept, so stopAnimation can cancel the scheduled entry.
     */
    protected TimerCallback timerTask;
    /**
     * 0 is fling, 1 is bounce, 2 is stop; stopAnimation resets it to 0.
     */
    int scrollState;

    public ScrollView() {
        this.init();
        this.setOpaque(true);
        this.container = true;
    }

    // Fling first, then bounce back into range, then stop.
    @Override
    public void onTimer() {
        // Each timer tick runs one step of the current phase. The stop phase cancels the timer,
        // which also resets the phase to 0 for the next fling.
        switch (this.scrollState) {
            case 0:
                if (!this.animateFling()) {
                    this.scrollState = 1;
                }
                break;
            case 1:
                if (!this.animateBounce()) {
                    this.scrollState = 2;
                }
                break;
            default:
                this.stopAnimation();
        }

    }

    public void setOffset(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    public void setViewBounds(int px, int py, int w, int h) {
        this.setViewPosition(px, py);
        this.setExtent(w, h);
    }

    public void reset(Widget w) {
        this.originX = 0;
        this.originY = 0;

        for (int i = this.childCount() - 1; i >= 0; --i) {
            this.removeChildAt(i);
        }

        this.appendChild(w);
        this.invalidateAll();
    }

    @Override
    protected boolean handleKey(int keyCode) {
        Widget w = this.getChild();
        // Only when the child is taller than the view do keys 10 and 11 go through the
        // focus-following scroll. Every other key, and every key when the content fits, goes to
        // handleCommand.
        return w != null && w.getHeight() > this.getViewBounds().height ? (keyCode == 10 ? this.followFocusDown() : (keyCode == 11 ? this.followFocusUp() : (w != null ? this.handleCommand(keyCode) : true))) : this.handleCommand(keyCode);
    }

    @Override
    protected void drawChildren(Engine peer) {
        // The translate pair must match, or later drawing would stay offset; children paint in
        // content coordinates.
        Engine.translate(this.originX, this.originY);
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Widget w = (Widget) this.children.elementAt(i);
                w.paintIfDirty(peer);
            }
        }

        Engine.translate(-this.originX, -this.originY);
    }

    protected void init() {
        this.initialize();
        this.scrollable = true;
        this.bounds = new Rect2();
        this.originX = 0;
        this.originY = 0;
    }

    public void setViewPosition(int x, int y) {
        this.setPosition(x, y);
        if (this.bounds == null) {
            this.bounds = new Rect2();
        }

        this.bounds.x = x;
        this.bounds.y = y;
    }

    @Override
    protected boolean acceptsKey(int keyCode) {
        return this.getChild() != null ? this.forwardKey(keyCode) : false;
    }

    public Rect2 getViewBounds() {
        return this.bounds;
    }

    public void scrollBy(int val) {
        // A positive val moves content down to reveal earlier content. Nothing is clamped here;
        // animateBounce restores the range after a fling.
        this.originY += val;
        this.invalidate();
    }

    public void setExtent(int w, int h) {
        this.setSize(w, h);
        if (this.bounds == null) {
            this.bounds = new Rect2();
        }

        this.bounds.width = w;
        this.bounds.height = h;
    }

    @Override
    protected void paintFrame(Engine g) {
        this.drawScrollbar(g);
    }

    public Widget getChild() {
        return this.getChild(0);
    }

    @Override
    protected void onPointerDown(int penX, int penY) {
        this.dragging = true;
        this.touchX = penX;
        this.lastTouchY = penY;
        this.dragStartTime = System.currentTimeMillis();
        this.dragStartY = penY;
        // A touch stops any running fling or bounce so the content stays under the finger.
        if (this.timerTask != null) {
            this.stopAnimation();
        }

        this.dispatchPointer(penX - this.originX, penY - this.originY);
    }

    public void drawScrollbar(Engine g) {
        if (this.getChild() != null && this.getChild().getHeight() > this.getHeight()) {
            // The track sits 6 px from the right edge, with 5 px margins at top and bottom.
            // Example: height 110 gives a track of 100; a child of 400 gives a thumb of
            // 100*100/400 = 25; originY -200 moves the thumb down by 100*200/400 = 50. The thumb
            // is at least 5 px tall.
            int sbx = this.getX() + this.getWidth() - 6;
            int sby = this.getY() + 5;
            int sbh = this.getHeight() - 10;
            int hh = this.getChild().getHeight();
            Engine.setPaintColor(5657685);
            Engine.fillRect(sbx + 1, sby, 4, sbh);
            int sbhh = sbh * sbh / hh;
            sby -= sbh * this.originY / hh;
            if (sbhh < 5) {
                sbhh = 5;
            }

            Engine.setPaintColor(16777215);
            Engine.fillRect(sbx + 1, sby, 4, sbhh);
        }
    }

    @Override
    protected void onPointerUp(int penX, int penY) {
        this.dragging = false;
        this.touchX = 0;
        this.lastTouchY = 0;
        int deltaY = penY - this.dragStartY;
        long timeElapsed = System.currentTimeMillis() - this.dragStartTime;
        // A release counts as a fling only after moving at least 20 px in at least 10 ms. Other
        // gestures reach the child as a release, and a fling does not. Example: 150 px in 100 ms
        // gives a velocity of 150*300/100 = 450.
        if (Math.abs(deltaY) >= 20 && timeElapsed >= 10L) {
            this.velocityY = (int) (deltaY * 300 / timeElapsed);
            if (this.timerTask != null) {
                this.stopAnimation();
            } else {
                this.timerTask = this;
            }

            // Any earlier entry was cancelled above, so one entry remains; delay 0 with period 1
            // runs onTimer on each runDue pass at least 2 ms after the previous step.
            TaskScheduler.getInstance().schedule(this.timerTask, 0, 1);
        } else {
            this.releasePointer(penX - this.originX, penY - this.originY);
        }

    }

    @Override
    protected void doLayout() {
        // The child gets the view's width, less 6 px for the scrollbar when it is taller than the
        // view. Its height is at least the view's, and it is placed at the view's top-left, which
        // the key-scrolling arithmetic depends on.
        Widget child = this.getChild();
        this.setViewBounds(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        if (child != null) {
            Size pref = child.getPreferredSize();
            pref.width = this.getViewBounds().width;
            pref.height = Math.max(pref.height, this.getViewBounds().height);
            if (pref.height > this.getHeight()) {
                // leave room for the scrollbar
                pref.width -= 6;
            }
            child.setBounds(this.getX(), this.getY(), pref.width, pref.height);
        }
    }

    @Override
    protected void onPointerMove(int penX, int penY) {
        if (this.dragging) {
            int diff = penY - this.lastTouchY;
            this.scrollBy(diff);
            this.touchX = penX;
            this.lastTouchY = penY;
            this.invalidate();
        }
    }

    protected boolean followFocusUp() {
        boolean ret = false;
        // Focus-following applies only with a focused widget and originY at or below 0; otherwise
        // the key goes straight to handleCommand.
        if (this.getFocused() != null && this.originY <= 0) {
            ret = true;
            Widget focus = this.getInnermostFocus();
            // When the top of the focused widget is visible, focus moves up first, and the view
            // scrolls only if the new focus is out of view.
            if (focus.getY() + this.originY >= this.getViewBounds().y) {
                if (this.handleCommand(11)) {
                    Widget list = this.getInnermostFocus();
                    int y;
                    if (list != null && !list.equals(focus)) {
                        // y is the new focus's bottom relative to the view top; when negative,
                        // scroll it into view plus 40 px.
                        y = list.getHeight() + list.getY() + this.originY - this.getViewBounds().y;
                        if (y < 0) {
                            this.scrollBy(-y + 40);
                        }
                    } else if (list instanceof ChoiceList) {
                        ChoiceList choiceList = (ChoiceList) list;
                        Rect2 itemBounds = choiceList.getItemBounds(choiceList.getSelected());
                        y = itemBounds.y;
                        int itemBottom = itemBounds.height + y + this.originY;
                        int viewBottom = this.getViewBounds().y + this.getViewBounds().height;
                        if (itemBottom > viewBottom) {
                            this.scrollBy(viewBottom - itemBottom);
                        }
                    }
                } else if (-this.originY > 40) {
                    this.scrollBy(40);
                } else {
                    if (this.originY >= 0) {
                        return false;
                    }
                    this.scrollBy(-this.originY);
                }
            } else if (focus instanceof ChoiceList) {
                ChoiceList choiceList = (ChoiceList) focus;
                Rect2 r = choiceList.getItemBounds(choiceList.getSelected());
                if (r != null) {
                    if (r.y + this.originY < this.getViewBounds().y) {
                        if (-this.originY > 40) {
                            this.scrollBy(40);
                        } else {
                            this.scrollBy(-this.originY);
                        }
                    } else if (this.handleCommand(11)) {
                        Widget newFocus = this.getInnermostFocus();
                        if (newFocus != null && newFocus.equals(focus)) {
                            ChoiceList cl = (ChoiceList) focus;
                            Rect2 selBounds = cl.getItemBounds(cl.getSelected());
                            if (selBounds != null && selBounds.y + this.originY < this.getViewBounds().y) {
                                this.scrollBy(this.getViewBounds().y - (selBounds.y + this.originY));
                                this.invalidate();
                            }
                        }
                    } else if (-this.originY > 40) {
                        this.scrollBy(40);
                    } else {
                        this.scrollBy(-this.originY);
                    }
                }
            } else {
                // Any other focused widget that starts above the view is scrolled 40 px without
                // moving focus.
                this.scrollBy(40);
            }
        } else {
            ret = this.handleCommand(11);
        }

        return ret;
    }

    protected boolean followFocusDown() {
        Widget child = this.getChild();
        int childH = child.getHeight();
        int viewH = this.getViewBounds().height;
        int viewBottom = this.getViewBounds().y + this.getViewBounds().height;
        boolean ret;
        // With the child at the view's y, this tests whether the child's bottom is still below the
        // view's bottom; the child must not be null.
        if (this.originY + childH > viewH) {
            ret = true;
            Widget focus = this.getInnermostFocus();
            if (focus != null) {
                int scrolled;
                // The bottom of the focus is visible: move focus down, then scroll if the new
                // focus ends below the view.
                if (focus.getY() + focus.getHeight() + this.originY < viewBottom) {
                    this.handleCommand(10);
                    Widget list = this.getInnermostFocus();
                    if (list != null && !list.equals(focus)) {
                        if (list.getY() + list.getHeight() + this.originY > viewBottom) {
                            // For a ChoiceList with a selection, the selected item's bottom is
                            // aligned with the view bottom; other widgets scroll 40 px.
                            if (list instanceof ChoiceList && ((ChoiceList) list).getSelected() >= 0) {
                                ChoiceList choiceList = (ChoiceList) list;
                                Rect2 itemBounds = choiceList.getItemBounds(choiceList.getSelected());
                                int ix = itemBounds.y;
                                int by = itemBounds.height + ix + this.originY;
                                if (by > viewBottom) {
                                    this.scrollBy(-(by - viewBottom));
                                }
                            } else {
                                this.scrollBy(-40);
                            }
                        }
                    } else {
                        int ix = this.getChild().getY();
                        // Focus did not change: scroll toward the child's bottom by at most 40 px.
                        // Example: 100 px hidden scrolls 40, and 30 px hidden scrolls 30.
                        scrolled = ix + childH + this.originY;
                        if (scrolled > viewBottom) {
                            if (scrolled - viewBottom > 40) {
                                this.scrollBy(-40);
                            } else {
                                this.scrollBy(-(scrolled - viewBottom));
                            }
                        }
                    }
                } else if (focus instanceof ChoiceList) {
                    this.handleCommand(10);
                    Widget newFocus = this.getInnermostFocus();
                    if (newFocus.equals(focus)) {
                        ChoiceList choiceList = (ChoiceList) newFocus;
                        Rect2 itemBounds = choiceList.getItemBounds(choiceList.getSelected());
                        int ix = itemBounds.y;
                        scrolled = itemBounds.height + ix + this.originY;
                        if (scrolled > viewBottom) {
                            this.scrollBy(-(scrolled - viewBottom));
                        }
                    } else {
                        this.scrollBy(-40);
                    }
                } else {
                    this.scrollBy(-40);
                }
            } else {
                this.handleCommand(10);
            }
        } else {
            ret = this.handleCommand(10);
        }

        return ret;
    }

    public void stopAnimation() {
        this.scrollState = 0;
        TaskScheduler.getInstance().cancel(this.timerTask);
    }

    // Moves the content by a step derived from the decaying fling velocity.
    protected boolean animateFling() {
        int diff = -40;
        boolean ret;
        int childH;
        if (this.getChild() == null) {
            ret = false;
        } else {
            int cy = this.getChild().getY();
            childH = this.getChild().getHeight();
            Rect2 viewBounds = this.getViewBounds();
            // The fling ends without moving when the content is already past its top or short of
            // its bottom, handing over to the bounce phase.
            if (this.originY + cy > viewBounds.y) {
                ret = false;
            } else if (cy + childH + this.originY < viewBounds.y + viewBounds.height) {
                ret = false;
            } else {
                // Above 400, the content moves a fixed 40 px per step and the speed drops by 40.
                // diff is subtracted from originY, so a positive velocity moves content down.
                if (Math.abs(this.velocityY) > 400) {
                    if (this.velocityY > 0) {
                        this.velocityY -= 40;
                    } else {
                        this.velocityY += 40;
                        diff = 40;
                    }
                } else {
                    if (Math.abs(this.velocityY) < 5) {
                        diff = -this.velocityY;
                    } else {
                        // At or below 400, the step is a fifth of the speed, clamped to 40 px, and
                        // the speed shrinks by that step. Example: velocity 100 gives diff -20,
                        // originY up by 20, velocity 80. Velocity 300 gives diff -40 and velocity
                        // 260. Below 5, the step cancels the remaining speed, and the zero check
                        // below ends the fling.
                        int vy = -this.velocityY / 5;
                        diff = (-vy <= 40) ? ((vy > 40) ? 40 : vy) : -40;
                    }

                    this.velocityY += diff;
                }

                // A step is refused if it would push the content's top below the view's bottom or
                // its bottom above the view's top.
                if (this.originY + cy - diff > viewBounds.y + viewBounds.height) {
                    ret = false;
                } else if (cy + childH + this.originY - diff < viewBounds.y) {
                    ret = false;
                } else if (this.velocityY == 0) {
                    ret = false;
                } else {
                    this.originY -= diff;
                    this.invalidate();
                    ret = true;
                }
            }
        }

        return ret;
    }

    // Pulls the content back when it has been scrolled past either edge.
    protected boolean animateBounce() {
        Widget ch = this.getChild();
        int yy = ch.getY();
        int chh = ch.getHeight();
        Rect2 viewBounds = this.getViewBounds();
        boolean ret;
        // Content top below the view top: move up by half the overshoot, or all of it under 3 px.
        // Example: 20 px shrinks to 10, 5, 3, 2, then 0, and the next call returns false.
        if (this.originY + yy > viewBounds.y) {
            long overshoot = yy + this.originY - viewBounds.y;
            long step = overshoot >= 3L ? overshoot / 2L : overshoot;

            this.originY = (int) (this.originY - step);
            this.invalidate();
            ret = true;
        } else if (this.originY + yy < viewBounds.y && this.originY + chh + yy < viewBounds.y + viewBounds.height) {
            long gap = viewBounds.height + viewBounds.y - yy - chh - this.originY;
            long step = gap < 3L ? -gap : -gap / 2L;

            this.originY = (int) (this.originY - step);
            this.invalidate();
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }
}
