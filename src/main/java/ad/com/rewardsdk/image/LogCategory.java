/*
 * Names log categories, each with a short label. toString returns the label only when the
 * category's enabled flag is set and otherwise an empty string, which Logger takes as the signal
 * to drop the message.
 */
package ad.com.rewardsdk.image;

public enum LogCategory {

    NET("net"),
    CONFIG("config"),
    HELPER("adHelper"),
    MARKET("market"),
    INTER("inter"),
    DOWNLOAD("down"),
    ENCRYPT("encrypt"),
    PARSE("parse"),
    REWARD("reward");

    private boolean enabled = false;

    private String label;

    /**
     * @param label to print
     */
    private LogCategory(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        if (enabled) {
            return label;
        } else {
            return "";
        }
    }
}
