/* Stand-in for Vungle's play options (com.vungle.warren). */
package com.vungle.warren;

public class AdConfig {
}
