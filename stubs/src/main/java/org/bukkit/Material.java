// Stand-in for the host: the item types the plugin names.
package org.bukkit;

public enum Material {

    AIR, PAPER, BOOK, WOOL, ITEM_FRAME, STAINED_GLASS_PANE, ENDER_PEARL, EYE_OF_ENDER, NAME_TAG, COMMAND,
    SKULL, SKULL_ITEM, WRITTEN_BOOK, BOOK_AND_QUILL, POTION, LEATHER_BOOTS
}
