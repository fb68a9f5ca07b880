/*
 * Gson target for KeyConfigSpec, made of a count and an array of ItemEntry records.
 */
package com.galvevik.device.command;

public class ItemList {
   private int count;

   private ItemEntry[] items;

   public final int getCount() {
      return this.count;
   }

   public final ItemEntry[] getItems() {
      return this.items;
   }
}
