/*
 * Maps a JSON quote answer onto private fields whose names match its keys, so renaming a field
 * stops Gson from filling it. The nested QuoteList class holds one insurer's quote, and every
 * amount stays a string for the caller to parse.
 */
package com.evlato.gt.Vo.insuranceModels;

import java.util.ArrayList;
import java.util.List;

/**
 * The insurers' comprehensive quotes for one insurance request (Gson; amounts kept as text).
 */
public class ComprehensiveQuoteModel {
    private String InsuranceId;
    /**
     * Starts as an empty list, so an answer without this key yields an empty list rather than null
     * when Gson builds the object through the default constructor.
     */
    private List<QuoteList> QuoteList = new ArrayList<>();

    public String getInsuranceId() {
        return InsuranceId;
    }

    public List<QuoteList> getQuoteList() {
        return QuoteList;
    }

    public static class QuoteList {
        private String Id;
        private String InsurerName;
        private String IDV;
        private String ODPremium;
        private String AdditionalWeightPremium;
        private String BasicThirdPartyPremium;
        private String OwnerDriverAccidentCover;
        private String ComprehensiveInsurance;
        /**
         * GST and the other amounts are the received text; no sum or total is computed here.
         */
        private String GST;
        private String Addon;

        public String getId() {
            return Id;
        }

        public String getInsurerName() {
            return InsurerName;
        }

        public String getIDV() {
            return IDV;
        }

        public String getODPremium() {
            return ODPremium;
        }

        public String getAdditionalWeightPremium() {
            return AdditionalWeightPremium;
        }

        public String getBasicThirdPartyPremium() {
            return BasicThirdPartyPremium;
        }

        public String getOwnerDriverAccidentCover() {
            return OwnerDriverAccidentCover;
        }

        public String getComprehensiveInsurance() {
            return ComprehensiveInsurance;
        }

        public String getGST() {
            return GST;
        }

        public String getAddon() {
            return Addon;
        }
    }
}
