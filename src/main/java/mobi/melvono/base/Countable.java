package mobi.melvono.base;

/** A banner that counts its loads; BannerAdController reports the second load instead of handing it on. */
public interface Countable {
    void setCount(int count);

    int getCount();
}
