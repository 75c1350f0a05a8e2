/*
 * Maps a JSON third-party quote answer onto private fields named like its keys, the list holding
 * one ThirdPartyQuote per insurer. Renaming a field stops Gson from filling it, and all amounts
 * remain strings for callers to parse.
 */
package com.evlato.gt.Vo.insuranceModels;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurers' third-party quotes for one insurance request (Gson; amounts kept as text).
 */
public class ThirdPartyQuoteModel {
    private String InsuranceId;
    /**
     * Initialised empty, so when the key is missing the getter returns an empty list, not null.
     */
    private List<ThirdPartyQuote> ThirdPartyQuotes = new ArrayList<>();

    public String getInsuranceId() {
        return InsuranceId;
    }

    public List<ThirdPartyQuote> getThirdPartyQuotes() {
        return ThirdPartyQuotes;
    }

    public static class ThirdPartyQuote {
        private String Id;
        private String InsurerName;
        /**
         * Quote is text as received; this class does not check that it equals the sum of the
         * cover, GST and discount fields.
         */
        private String Quote;
        private String BasicThirdPartyLiabilityCover;
        private String PaidDriverPersonalAccidentCover;
        private String OtherEmployeePersonalAccidentCover;
        private String OwnerDriverPersonalAccidentCover;
        private String GST;
        /**
         * Commission discount is kept as text like the other amounts, with no sign or range check.
         */
        private String CommissionDiscount;
        private String Addon;

        public String getId() {
            return Id;
        }

        public String getInsurerName() {
            return InsurerName;
        }

        public String getQuote() {
            return Quote;
        }

        public String getBasicThirdPartyLiabilityCover() {
            return BasicThirdPartyLiabilityCover;
        }

        public String getPaidDriverPersonalAccidentCover() {
            return PaidDriverPersonalAccidentCover;
        }

        public String getOtherEmployeePersonalAccidentCover() {
            return OtherEmployeePersonalAccidentCover;
        }

        public String getOwnerDriverPersonalAccidentCover() {
            return OwnerDriverPersonalAccidentCover;
        }

        public String getGST() {
            return GST;
        }

        public String getCommissionDiscount() {
            return CommissionDiscount;
        }

        public String getAddon() {
            return Addon;
        }
    }
}
