/*
 * Handles clicks in a text cell's popup menu. For the select-text item it passes the current
 * message text to the rendering's onSelect callback. It returns true for every item, even when no
 * action runs.
 */
package app.functions;

import android.view.MenuItem;
import android.widget.PopupMenu;

import be.alvirel.mobileappclient.R;
import zendesk.ui.android.conversation.textcell.TextCellView;

public final class TextCellMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final TextCellView view;

    public TextCellMenuListener(TextCellView view) {
        this.view = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.zuia_text_cell_select_text) {
            // The rendering is fetched at click time, so the text comes from the latest state.
            TextCellRendering border = view.getRendering();
            border.getOnSelect().invoke(border.getState().getMessageText());
        }
        return true;
    }
}
