/* Stand-in for the Paper API (stubs/): the sounds the plug-in plays. */
package org.bukkit;

public enum Sound {
    BLOCK_WOOD_BREAK, BLOCK_NOTE_BLOCK_PLING, BLOCK_NOTE_BLOCK_BASS, ENTITY_ITEM_BREAK, UI_BUTTON_CLICK
}
