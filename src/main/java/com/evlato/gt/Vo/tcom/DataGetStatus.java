/*
 * Table list of Status rows holding success and error strings plus Info, Msg and Return_Type text,
 * all unparsed.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class DataGetStatus implements Serializable {
    public ArrayList<Status> Table;

    public class Status implements Serializable {
        public String success,error;
        public String Info,Msg,Return_Type;

    }


}
