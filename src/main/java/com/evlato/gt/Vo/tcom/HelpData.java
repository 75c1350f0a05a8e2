/*
 * Table list of Help rows: int ids, status, user and company ids, plus query, solution, date,
 * admin, type and title strings.
 */
package com.evlato.gt.Vo.tcom;

import java.io.Serializable;
import java.util.ArrayList;

public class HelpData implements Serializable {
    public ArrayList<Help> Table;

    public class Help {
        public int Id, TxnId,Status,user_id,company_id;
        public String Query, Solutions, RaisedDate,AdminName,TxnType,Title;


    }
}
