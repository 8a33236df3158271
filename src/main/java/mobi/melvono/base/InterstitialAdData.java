package mobi.melvono.base;

/** A loaded interstitial of one network; the app calls show() when it wants it on screen. */
public abstract class InterstitialAdData {

    public String unitId;
    public String platform;

    protected String slotId;

    public abstract String getSlotId();

    public abstract boolean isReady();

    public abstract void show();
}
