package b.g.c.e;

import com.ironsource.mediationsdk.logger.IronSourceError;

/** Stand-in for the ironSource SDK (not the real SDK): the offerwall listener. */
public interface Q {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(IronSourceError error);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onOfferwallClosed();

    void onGetOfferwallCreditsFailed(IronSourceError error);
}
