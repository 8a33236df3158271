/* Stand-in for MoPub's view binder (com.mopub.nativeads): the layout and view ids a native ad renders into. */
package com.mopub.nativeads;

import android.util.SparseIntArray;

public class ViewBinder {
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
            return put(0, id);
        }

        public Builder iconImageId(int id) {
            return put(1, id);
        }

        public Builder titleId(int id) {
            return put(2, id);
        }

        public Builder textId(int id) {
            return put(3, id);
        }

        public Builder callToActionId(int id) {
            return put(4, id);
        }

        public Builder privacyInformationIconImageId(int id) {
            return put(5, id);
        }

        public ViewBinder build() {
            return new ViewBinder(layoutId, ids);
        }
    }
}
