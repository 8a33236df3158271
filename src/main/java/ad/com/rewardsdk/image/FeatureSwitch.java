/*
 * Reports whether a feature is enabled; the answer is always true.
 */
package ad.com.rewardsdk.image;

public class FeatureSwitch {

	
	public static boolean isEnabled(){
		return true;
	}
	
}
