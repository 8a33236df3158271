/* Stand-in for IronSource's banner size (com.ironsource.mediationsdk); only the size the adapter asks for. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
