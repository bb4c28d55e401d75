/*
 * Describes one instalment option, which NewPayTypeBean lists under extra, read by Gson.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class HuabeiStagingBean extends BaseBean {
    /**
     * The JSON key is checked while the field is isCheck, so the field can be renamed as long as
     * the annotation stays.
     */
    @SerializedName("checked")
    public boolean isCheck;
    public int period;

    @SerializedName("period_text")
    public String periodText;
    @SerializedName("period_label")
    public String periodLabel;

    @SerializedName("discounts_text")
    public String discountsText;
    /**
     * An int rather than a boolean, so the JSON supplies a number for this flag.
     */
    @SerializedName("is_free")
    public int isFree;

    @SerializedName("poundage_text")
    public String poundageText;

    @SerializedName("period_full_text")
    public String period_full_text;
}
