/*
 * Builds written or writable book items, editing the builder's cached BookMeta in place so that
 * build() or apply() can later copy it onto the stack. Each setter returns unchanged when no meta
 * is loaded. setWriteable keeps earlier title and page edits across the type change.
 */
package de.ralvenor.setup.utils.items;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;

public class BookItemBuilder extends ItemBuilder {

  public BookItemBuilder() {
    setType(Material.WRITTEN_BOOK);
  }

  /**
   * Shorthand for setWriteable(true), which makes the item a writable book.
   */
  public BookItemBuilder setWriteable() {
    return setWriteable(true);
  }

  public BookItemBuilder setWriteable(boolean writeable) {
    if (getItemMeta() == null)
      return this;
    // The current meta is held here because the setType calls below replace the builder's meta
    // with a fresh one taken from the stack.
    BookMeta bookMeta = (BookMeta) getItemMeta();
    if (writeable)
      setType(Material.BOOK_AND_QUILL);
    else
      setType(Material.WRITTEN_BOOK);
    // Restores the held meta so that earlier title, author and page edits survive the type switch.
    setItemMeta(bookMeta);
    return this;
  }

  public BookItemBuilder setTitle(String title) {
    if (getItemMeta() == null)
      return this;
    BookMeta bookMeta = (BookMeta) getItemMeta();
    bookMeta.setTitle(title);
    return this;
  }

  public BookItemBuilder setAuthor(String author) {
    if (getItemMeta() == null)
      return this;
    BookMeta bookMeta = (BookMeta) getItemMeta();
    bookMeta.setAuthor(author);
    return this;
  }

  public BookItemBuilder addPage(String... page) {
    if (getItemMeta() == null)
      return this;
    BookMeta bookMeta = (BookMeta) getItemMeta();
    bookMeta.addPage(page);
    return this;
  }

  public BookItemBuilder setPage(int index, String page) {
    if (getItemMeta() == null)
      return this;
    // Bukkit book pages are 1-based.
    BookMeta bookMeta = (BookMeta) getItemMeta();
    // pad with blank pages so the (1-based) target page exists
    if (bookMeta.getPageCount() <= index)
      for (int i = 0; i < index; i++)
        if (bookMeta.getPageCount() <= i)
          addPage(" ");
    // Example: an empty book with index 3 gets three blank pages through this builder's addPage,
    // and page 3 is then replaced.
    bookMeta.setPage(index, page);
    return this;
  }

  public BookItemBuilder setPages(String... pages) {
    if (getItemMeta() == null)
      return this;
    BookMeta bookMeta = (BookMeta) getItemMeta();
    bookMeta.setPages(pages);
    return this;
  }
}
