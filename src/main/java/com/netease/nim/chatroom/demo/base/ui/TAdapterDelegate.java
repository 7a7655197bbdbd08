/*
 * Supplies TAdapter with the number of row kinds, the holder class for each position, and whether
 * each row is enabled.
 */
package com.netease.nim.chatroom.demo.base.ui;

/**
 * Tells a TAdapter which TViewHolder builds the row at each position.
 */
public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
