/*
 * Holds at most one AdSlot as an Item.
 */
package com.my.target;

public class ItemHolder extends Item {
    private AdSlot item;
    public static ItemHolder create() {
        return new ItemHolder();
    }

    public void setItem(AdSlot item) {
        this.item = item;
    }

    public AdSlot getItem() {
        return item;
    }

    @Override
    public int getItemCount() {
        return item != null ? 1 : 0;
    }
}
