/* Stand-in for MoPub's view binder (com.mopub.nativeads): the layout and view ids a native ad renders into. */
package com.mopub.nativeads;

import android.util.SparseIntArray;

/**
 * Builder setters store each view id in one SparseIntArray under keys 0 to 5, beside the layout
 * id; calling a setter again replaces that key's id.
 */
public class ViewBinder {
    static final int MAIN_IMAGE = 0;
    static final int ICON_IMAGE = 1;
    static final int TITLE = 2;
    static final int TEXT = 3;
    static final int CALL_TO_ACTION = 4;
    static final int PRIVACY_ICON = 5;

    final int layoutId;
    final SparseIntArray ids;

    private ViewBinder(int layoutId, SparseIntArray ids) {
        this.layoutId = layoutId;
        this.ids = ids;
    }

    public static final class Builder {
        private final int layoutId;
        private final SparseIntArray ids = new SparseIntArray();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        private Builder put(int key, int id) {
            ids.put(key, id);
            return this;
        }

        public Builder mainImageId(int id) {
            return put(MAIN_IMAGE, id);
        }

        public Builder iconImageId(int id) {
            return put(ICON_IMAGE, id);
        }

        public Builder titleId(int id) {
            return put(TITLE, id);
        }

        public Builder textId(int id) {
            return put(TEXT, id);
        }

        public Builder callToActionId(int id) {
            return put(CALL_TO_ACTION, id);
        }

        public Builder privacyInformationIconImageId(int id) {
            return put(PRIVACY_ICON, id);
        }

        public ViewBinder build() {
            return new ViewBinder(layoutId, ids);
        }
    }
}
