/*
 * Gson-mapped quota result giving the total available count and a paid flag, which default to 0
 * and false when the JSON omits them.
 */
package cn.norvavio.clipsdk.file;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuotaInfo {
    @Expose
    @SerializedName("allAvailableCount")
    int allAvailableCount;

    @Expose
    @SerializedName("paid")
    boolean paid;

    public int getAllAvailableCount() {
        return allAvailableCount;
    }

    public boolean isPaid() {
        return paid;
    }
}
