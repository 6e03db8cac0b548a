/*
 * Menu actions in declaration order, each carrying the string resource id it was declared with in
 * stringResId.
 */
package unnamed;

import webtools.ddm.com.webtools.R;

public enum MenuAction {
    OPEN_IN(R.string.app_open_in),
    EDIT(R.string.app_edit),
    ADD_BOOKMARK(R.string.app_add_bookmark),
    COPY_URL(R.string.app_copy_url),
    SHARE_URL(R.string.app_share_url),
    REMOVE(R.string.app_remove);

    public final int stringResId;

    private MenuAction(int stringResId) {
        this.stringResId = stringResId;
    }
}
