package app.norraro;

import java.util.List;

import app.content.CategoryItem;

public interface MenuDao {

    void deleteAll();

    void insertAll(List<CategoryItem> items);
}
