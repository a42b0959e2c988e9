/*
 * Draws a sprite aligned inside a box of width w and height h, either at natural size or stretched
 * along one axis. draw shifts x and y by the alignment bits of anchor. It then picks a horizontal
 * stretch (bit 64), a vertical stretch (bit 128) or a plain draw. A stretch draws two end caps of
 * the given cap width, skipped when that width is 0, and repeats the image's middle strip between
 * them until the box length is covered.
 */
package com.app.render;

import com.briletix.core.Engine;
import com.briletix.core.ResourceIndex;

import java.util.Hashtable;

public class AlignedDrawer {
    static Hashtable cache;
    static int anchorX;
    static int anchorY;

    static {
        cache = new Hashtable();
        anchorX = -1;
        anchorY = -1;
    }

    /**
     * Only an anchor whose bits within mask 77 equal exactly 1 or 8 moves x; any other combination
     * returns x unchanged. Example with x=10, w=100, imgWidth=40: value 1 gives 10 + (60 >> 1) =
     * 40, and value 8 gives 10 + 100 - 40 = 70. y and h are not used.
     */
    public static int alignX(int anchor, int imgWidth, int x, int y, int w, int h) {
        switch (anchor & 77) {
            case 1:
                x += w - imgWidth >> 1;
                break;
            case 8:
                x = x + w - imgWidth;
                break;
        }

        return x;
    }

    private static void drawHorizontal(Engine peer, ResourceIndex img, int x, int y, int w, int h, int scaling) {
        if (w <= img.getWidth()) {
            Engine.drawSprite(img, x, y, 20);
        } else {
            if (scaling != 0) {
                Engine.drawSpriteRegion(img, 0, 0, scaling, h, 0, x, y, 20);
                Engine.drawSpriteRegion(img, img.getWidth() - scaling, 0, scaling, h, 0, x + w - scaling, y, 20);
            }

            x += scaling;
            // Callers must keep 2*scaling below the image width: tileW is the middle strip's
            // width, and at zero or below seg never shrinks rem. Example: image 30 wide, scaling
            // 5, w 100 gives caps at x and x+95, tileW 20, rem 90, and middle pieces of 20, 20,
            // 20, 20 and 10.
            int tileW = img.getWidth() - (scaling << 1);
            int rem = w - (scaling << 1);
            while (rem > 0) {
                int seg = Math.min(rem, tileW);
                Engine.drawSpriteRegion(img, scaling, 0, seg, h, 0, x, y, 20);
                x += seg;
                rem -= seg;
            }
        }
    }

    public static void draw(Engine peer, ResourceIndex img, int anchor, int x, int y, int w, int h, int scaling) {
        x = alignX(anchor, img.getWidth(), x, y, w, h);
        y = alignY(anchor, img.getHeight(), x, y, w, h);
        if ((anchor & 64) == 64) {
            drawHorizontal(peer, img, x, y, w, Math.min(h, img.getHeight()), scaling);
        } else if ((anchor & 128) == 128) {
            drawVertical(peer, img, x, y, Math.min(w, img.getWidth()), h, scaling);
        } else {
            Engine.drawSprite(img, x, y, 20);
        }
    }

    /**
     * Bits 2 (centre) and 32 (bottom) pick the vertical alignment.
     */
    public static int alignY(int anchor, int imgHeight, int x, int y, int w, int h) {
        switch (anchor & 178) {
            case 2:
                y = y + (h - imgHeight >> 1);
                break;
            case 32:
                y = y + h - imgHeight;
                break;
        }
        return y;
    }

    private static void drawVertical(Engine peer, ResourceIndex img, int x, int y, int w, int h, int edgeW) {
        if (h <= img.getHeight()) {
            Engine.drawSprite(img, x, y, 20);
        } else {
            int maxX;
            int tileLen;
            int rem;
            maxX = Math.min(w, img.getWidth());

            if (edgeW != 0) {
                Engine.drawSpriteRegion(img, 0, 0, maxX, edgeW, 0, x, y, 20);
                Engine.drawSpriteRegion(img, 0, img.getHeight() - edgeW, maxX, edgeW, 0, x, y + h - edgeW, 20);
            }

            y += edgeW;
            // Same cap-and-tile scheme as drawHorizontal, along y; 2*edgeW must stay below the
            // image height so tileLen is positive.
            tileLen = img.getHeight() - (edgeW << 1);
            for (rem = h - (edgeW << 1); rem > 0; ) {
                int seg = Math.min(tileLen, rem);
                Engine.drawSpriteRegion(img, 0, edgeW, maxX, seg, 0, x, y, 20);
                y += seg;
                rem -= seg;
            }
        }
    }
}
