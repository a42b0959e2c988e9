/*
 * Mutable width and height pair, returned by getPreferredSize and adjusted during layout.
 */
package com.ui.widget;

public class Size {
   public int width;
   public int height;

   public Size() {
      this.width = 0;
      this.height = 0;
   }

   public Size(int w, int h) {
      this.width = w;
      this.height = h;
   }

   /**
    * Returns a new Size holding the larger width and the larger height, or this itself when n is
    * null.
    */
   public Size maxWith(Size n) {
      return n != null?new Size(Math.max(this.width, n.width), Math.max(this.height, n.height)):this;
   }

   @Override
   public String toString() {
      return new StringBuilder(String.valueOf(this.width)).append(",").append(this.height).toString();
   }
}
