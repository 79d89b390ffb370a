package com.qualanix.bridge;

public class BidEngineSuggest extends BidEngine {
    String TAG = "0BidEngine.Suggest:------------------->> ";

    static boolean mTakeout;
    static boolean mForceForOneRound = false;

    static int ltc;
    static int hcp;
    static int minTotLtc;
    static int minTotTrueLtc;
    static int minTotHcp;
    static int maxTotHcp;
    static C.Prefs.AdjCounts mAdjStrengthEntry;
    static int trueHcp;
    static int trueLtc;
    static int fitSuit = -1;

    public enum adj {
        POS2,
        POS3,
        PROTECT,
        OCALLRESP,
        DBLRESP,
        OPENSUPP
    }

    static boolean firstGetAdjEntry = true;

    // Lookup the AdjCounts entry for the specified vuln and adjCode
    C.Prefs.AdjCounts GetAdjEntry(boolean vuln,  adj adjCode) {
        // Row 0 of adjEntries holds non-vulnerable entries and row 1 vulnerable ones.
        int idx = vuln ? 1 : 0;
        // The flag is static, so TranslateAggression runs once across all instances, before the
        // first table scan.
        if (firstGetAdjEntry) {
            C.Prefs.TranslateAggression(BriJ.context());
            firstGetAdjEntry = false;
        }

        for (C.Prefs.AdjCounts e : C.Prefs.AdjCounts.adjEntries[idx]) {
            if (e.adjCode == adjCode) {
                return e;
            }
        }
        // Returns null when no entry carries adjCode, so callers must check.
        return null;

    }

}
