/*
 * Holds the layout resource and the child view ids that a native ad layout uses, built through
 * Builder so that only the slots a layout actually has need setting. NativeAdViewController
 * inflates getLayoutId() and looks up each child by these ids, and any id left unset stays -1. The
 * interactive view id falls back to the call-to-action id when it is not given.
 */
package mobi.melvono.base;

import android.content.Context;
import android.support.annotation.NonNull;

public class NativeAdViewBinder {
    /**
     * All ids are final once built, so a binder holds the same values for every ad it is used
     * with.
     */
    private final int layoutId;
    private final int titleTextId;
    private final int subtitleTextId;
    private final int callToActionTextId;
    private final int mediaId;
    private final int iconImageId;
    private final int adChoicesImageId;
    private final int starRatingBarId;
    private final int interactiveViewId;

    private NativeAdViewBinder(@NonNull Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleTextId = builder.titleTextId;
        this.subtitleTextId = builder.subtitleTextId;
        this.callToActionTextId = builder.callToActionTextId;
        this.mediaId = builder.mediaId;
        this.iconImageId = builder.iconImageId;
        this.adChoicesImageId = builder.adChoicesImageId;
        this.starRatingBarId = builder.starRatingBarId;
        this.interactiveViewId = builder.interactiveViewId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleTextId() {
        return titleTextId;
    }

    public int getSubtitleTextId() {
        return subtitleTextId;
    }

    public int getCallToActionTextId() {
        return callToActionTextId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getIconImageId() {
        return iconImageId;
    }

    public int getAdChoicesImageId() {
        return adChoicesImageId;
    }

    public int getStarRatingBarId() {
        return starRatingBarId;
    }

    /**
     * A negative id, -1 by default, means unset, so the call-to-action id is returned instead; for
     * example interactiveViewId -1 with callToActionTextId 42 returns 42.
     */
    public int getInteractiveViewId() {
        return interactiveViewId < 0 ? callToActionTextId : interactiveViewId;
    }


    /**
     * Only layoutId is required, and it is passed to the constructor; each setter returns the
     * builder for chaining, and build copies the current values, so later setter calls do not
     * change a binder that was already built.
     */
    public static final class Builder {
        private final int layoutId;
        private int titleTextId;
        private int subtitleTextId;
        private int callToActionTextId;
        private int mediaId;
        private int iconImageId;
        private int adChoicesImageId;
        private int starRatingBarId;
        private int interactiveViewId;

        /**
         * The context is neither stored nor used. Every optional id starts at -1, which equals
         * View.NO_ID, so findViewById returns null for any slot that is never set.
         */
        public Builder(Context context, int layoutId) {
            this.titleTextId = -1;
            this.subtitleTextId = -1;
            this.callToActionTextId = -1;
            this.mediaId = -1;
            this.iconImageId = -1;
            this.adChoicesImageId = -1;
            this.starRatingBarId = -1;
            this.interactiveViewId = -1;
            this.layoutId = layoutId;
        }

        @NonNull
        public final Builder titleTextId(int id) {
            this.titleTextId = id;
            return this;
        }

        @NonNull
        public final Builder subtitleTextId(int id) {
            this.subtitleTextId = id;
            return this;
        }

        @NonNull
        public final Builder callToActionTextId(int id) {
            this.callToActionTextId = id;
            return this;
        }

        @NonNull
        public final Builder mediaId(int id) {
            this.mediaId = id;
            return this;
        }

        @NonNull
        public final Builder iconImageId(int id) {
            this.iconImageId = id;
            return this;
        }

        @NonNull
        public final Builder adChoicesImageId(int id) {
            this.adChoicesImageId = id;
            return this;
        }

        @NonNull
        public final Builder starRatingBarId(int id) {
            this.starRatingBarId = id;
            return this;
        }

        @NonNull
        public final Builder interactiveViewId(int id) {
            this.interactiveViewId = id;
            return this;
        }

        @NonNull
        public final NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
