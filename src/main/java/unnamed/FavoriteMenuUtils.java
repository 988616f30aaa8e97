/*
 * Shows, hides and sets icons on the primary, secondary, favorite and action items of an item
 * screen's app-bar menu, each found by menu id. updateMenu sets visibility from the item's status
 * and from whether there is a logged-in user or a security key. configureMenu sets up a layout
 * with the action and favorite items showing. Both store the items they look up in static fields
 * shared by every caller, and setFavoriteIcon acts on the favorite item from the latest of those
 * calls, so one of them must run first.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;

public class FavoriteMenuUtils {

    /**
     * Items from the last lookup; a later call with another Menu replaces them, and
     * setFavoriteIcon does nothing while favoriteItem is null.
     */
    private static MenuItem favoriteItem;
    private static MenuItem actionItem;
    private static MenuItem primaryItem;
    private static MenuItem secondaryItem;
    private static int favoriteOnIcon = R.drawable.ic_appbar_white_favorite_on;
    private static int favoriteOffIcon = R.drawable.ic_appbar_white_favorite_off;

    public enum IconTheme {
        GRAY,
        WHITE
    }

    public static void hideMenuItem(final Menu menu, final int menuItemId) {
        final MenuItem item = menu.findItem(menuItemId);
        setItemVisible(item, false);
    }

    public static void setItemVisible(final MenuItem item, final boolean visible) {
        if (item != null) {
            item.setVisible(visible);
        }
    }

    private static void  showActionItem(final Menu menu, final int menuItemId) {
        actionItem = menu.findItem(menuItemId);
        if (actionItem != null) {
            setItemVisible(actionItem, true);
        }
    }

    /**
     * A bare ACTION_SEND intent of type text/plain that carries no extras.
     */
    public static Intent createShareIntent() {
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    public static void updateMenu(final Menu menu, final int primaryMenuId, final int secondaryMenuId, final int favoriteMenuId,
                                  final int actionMenuId, final ItemData item) {
        primaryItem = menu.findItem(primaryMenuId);
        secondaryItem = menu.findItem(secondaryMenuId);
        favoriteItem = menu.findItem(favoriteMenuId);

        //if status is empty or pending it will hide actionItem
        if (item != null && (item.getStatus() == null || item.isItemPending())) {
            hideMenuItem(menu, actionMenuId);
        }

        final User currentUser = UserSession.getCurrentUser();
        // Without an item, or with no logged-in user and no security key on the item, both the
        // primary and secondary items are hidden.
        if (item == null || (currentUser == null && TextUtils.isEmpty(item.getSecurityKey()))) {
            setItemVisible(secondaryItem, false);
            setItemVisible(primaryItem, false);

        } else {
            setItemVisible(secondaryItem, true);

            // Only ACTIVE and FEATURED show the primary and action items; every other status hides
            // the action item and leaves the primary item's visibility as it was.
            if(item.getStatus() != null){
                switch (item.getAuthenticatedStatus()) {
                    case ACTIVE:
                    case FEATURED:
                        setItemVisible(primaryItem, true);
                        showActionItem(menu, actionMenuId);
                        break;
                    case PENDING:
                        hideMenuItem(menu, actionMenuId);
                        break;
                    case REJECTED:
                        hideMenuItem(menu, actionMenuId);
                        break;
                    default:
                        hideMenuItem(menu, actionMenuId);
                        break;
                }
            }
        }
        // The favorite item ends up hidden on every path through updateMenu.
        setItemVisible(favoriteItem, false);
    }

    public static void configureMenu(final Menu menu, final int primaryMenuId, final int secondaryMenuId, final int favoriteMenuId,
                                     final int actionMenuId, final boolean isFavorite) {

        // The action item is made visible here and again by showActionItem below, which also
        // stores it in actionItem.
        actionItem = menu.findItem(actionMenuId);
        setItemVisible(actionItem, true);

        primaryItem = menu.findItem(primaryMenuId);
        setItemVisible(primaryItem, false);

        secondaryItem = menu.findItem(secondaryMenuId);
        setItemVisible(secondaryItem, false);

        showActionItem(menu, actionMenuId);
        //favorite
        favoriteItem = menu.findItem(favoriteMenuId);
        setFavoriteIcon(isFavorite);
    }

    /**
     * Also makes the favorite item visible; true sets favoriteOnIcon and false sets
     * favoriteOffIcon.
     */
    public static void setFavoriteIcon (final boolean isFavorited) {
        setItemVisible(favoriteItem, true);
        if (favoriteItem != null) favoriteItem.setIcon(isFavorited ? favoriteOnIcon : favoriteOffIcon);
    }

    /**
     * Works on the item passed in, not on the stored favoriteItem.
     */
    public static void setFavoriteOnIcon (final MenuItem favorite) {
        if (favorite != null) favorite.setIcon(favoriteOnIcon);
    }

    public static void setFavoriteOffIcon (final MenuItem favorite) {
        if (favorite != null) favorite.setIcon(favoriteOffIcon);
    }

}
