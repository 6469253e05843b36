/*
 * Shows a titled list of FilterItem labels and reports the user's choice to a CategoryListener.
 * Tapping a row passes the matching FilterItem, the reset button passes null, and cancel just
 * closes the dialog. The category list is handed in through setCategories and saved into the state
 * Bundle, so a re-created dialog can rebuild its rows.
 */
package app.poi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.content.FilterItem;

import de.alrovik.braunschweig.R;

import java.util.ArrayList;
import java.util.List;

public class PoiCategoriesDialog extends DialogFragment {

    private List categories;
    private CategoryListener listener;

    private static void onCancelClicked(DialogInterface dialog, int which) {
        // Do nothing
    }

    /**
     * which is the tapped row's index in the items array built in onCreateDialog; that array
     * follows the order of categories, so the index picks the matching FilterItem directly.
     */
    private void onItemClicked(DialogInterface dialog, int which) {
        listener.onCategorySelected((FilterItem) categories.get(which));
    }

    /**
     * Runs from the show listener because AlertDialog buttons do not exist until the dialog has
     * been shown, and getButton returns null before that.
     */
    private static void styleButtons(AlertDialog alertDialog, DialogInterface dialog) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    private void onResetClicked(DialogInterface dialog, int which) {
        // A null category is the signal for reset, distinct from any real FilterItem in the list.
        listener.onCategorySelected(null);
    }

    public void setCategories(List cats) {
        this.categories = cats;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment is checked first, so when both it and the host context implement
        // CategoryListener the parent wins; if neither does, listener stays null.
        Fragment parent = getParentFragment();

        if (parent instanceof CategoryListener) {
            this.listener = (CategoryListener) parent;
        } else if (context instanceof CategoryListener) {
            this.listener = (CategoryListener) context;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying into an ArrayList gives putSerializable a Serializable container, whatever List
        // type setCategories received.
        outState.putSerializable("categories", new ArrayList(categories));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setCategories must be called before the dialog is created, or the dialog is re-created
        // with the categories it saved; the labels keep list order so click positions map back.
        if (categories == null && savedInstanceState != null) {
            categories = (List) savedInstanceState.getSerializable("categories");
        }
        String[] items = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            FilterItem category = (FilterItem) categories.get(i);
            items[i] = category.getLabel();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.title_dialog_poi_categories)
                .setPositiveButton(R.string.menu_reset, this::onResetClicked)
                .setNegativeButton(R.string.menu_cancel, PoiCategoriesDialog::onCancelClicked)

                .setItems(items, this::onItemClicked);

        AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(dialog -> styleButtons(alertDialog, dialog));
        return alertDialog;
    }

    public interface CategoryListener {
        void onCategorySelected(FilterItem category);
    }
}
