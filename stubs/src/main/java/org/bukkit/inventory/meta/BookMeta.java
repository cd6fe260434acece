// Stand-in for the host: the meta of a book; no job of the plugin makes one.
package org.bukkit.inventory.meta;

public interface BookMeta extends ItemMeta {

    void setTitle(String title);

    void setAuthor(String author);

    void addPage(String... pages);

    int getPageCount();

    void setPage(int page, String data);

    void setPages(String... pages);
}
