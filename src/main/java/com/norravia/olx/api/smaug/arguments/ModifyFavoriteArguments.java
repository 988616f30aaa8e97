/*
 * Describes adding or removing a favorite item for a user, identified by item id and an int
 * action. It also builds a key from both values.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.User;

public class ModifyFavoriteArguments extends AutenticatedServiceArguments {
	
    private long itemId;
    private int action;

    private String KEY = "modify_favorite_";
    private String key;

    public ModifyFavoriteArguments(long itemId, User user, int action) {
        super(user);
        this.itemId = itemId;
        this.action = action;

        // Concatenates with no separator. For example, itemId 123 and action 1 give
        // "modify_favorite_1231". The key is built only here, so setItemId and setAction do not
        // change it.
        key = KEY + itemId + action;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String getLogMessage() {
        return super.getLogMessage().replace("...)",
            String.format("itemId:%d userId:%s action:%d)",
                    itemId, userId, action));
    }

    public String getKey() {
        return key;
    }
}
