/*
 * Describes a product that Gson fills from the keys id, name, description, type, price and value,
 * all kept as strings. Only getters exist, so instances get their values from deserialization
 * alone.
 */
package cn.norvavio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfo {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("description")
    String description;

    @Expose
    @SerializedName("type")
    String type;

    @Expose
    @SerializedName("price")
    String price;

	@Expose
	@SerializedName("value")
	String value;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getValue() {
        return value;
    }
}
