/*
 * Public fields for one proof-of-delivery record, which Gson maps to and from JSON under the field
 * names.
 */
package com.evlato.gt.Vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Pod_recieved  implements Serializable {
    public int pod_recstatus;
    /**
     * These boxed Double coordinates can be null when no value is present.
     */
    public Double pod_latitude;
    public Double pod_longitude;
    /**
     * The annotation names the same key that the field name would give.
     */
    @SerializedName("pod_remarks")
    public String pod_remarks;
    public String pod_dttime;
    public String pod_signurl;
    public String invoice;
    public String pod_diffproductqty;
    public String pod_imgurl;
    public String pod_shortqty;
    public String pod_badqualityqty;
    public String pod_otherissue;
    public String pod_openqty;
    public long tracknumb;
    public String pod_uploaddttime;

}
