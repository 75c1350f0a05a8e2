/*
 * Groups individual and company KycTcom lists, their matching text rows of type, name, status and
 * comment, plus Bpcl user entries and Type entries holding one string each; all lists start null.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetKYC implements Serializable {
    public ArrayList<KycTcom> individual, company;
    public ArrayList<BPCLData> Bpcl;
    public ArrayList<TextData> individual_text_data, company_text_data;
    public ArrayList<TypeData> Type;


    public class TextData implements Serializable {
        public String Type, Name,Status, Comment;

    }

    public class TypeData implements Serializable {
        public String type;
    }
    public class BPCLData implements Serializable {
        public String bpcluser;

    }

}
