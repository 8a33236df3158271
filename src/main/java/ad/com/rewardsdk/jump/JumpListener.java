package ad.com.rewardsdk.jump;

/**
 * Hears MarketJumper.start on the main thread: pending while the jump URL resolves, then success with
 * the opened URI, or failure.
 */
public interface JumpListener {

    void onJumpPending();

    void onJumpSuccess(String uri, int requestCode);

    void onJumpFailed(int action, String message, int requestCode);
}
