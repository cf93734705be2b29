// Stand-in for the ads library's reward data: who a rewarded video rewards, and with what. The ads
// service takes it with a rewarded video load (2000) or on its own (2003).
package com.facebook.ads;

import java.io.Serializable;

public class RewardData implements Serializable {
    public final String userId;
    public final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return userId + "/" + currency;
    }
}
