/*
 * Contract for clearing and bulk-storing the drawer menus as CategoryItem rows.
 */
package app.persistence;

import java.util.List;

import app.content.CategoryItem;

public interface MenuDao {

    void deleteAll();

    void insertAll(List<CategoryItem> items);
}
