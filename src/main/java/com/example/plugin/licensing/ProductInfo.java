package com.example.plugin.licensing;

/** The product that the plug-in licenses: its code at the licence server and its name. */
public class ProductInfo {
    private final String productCode;
    private final String productName;

    public ProductInfo(String productCode, String productName) {
        this.productCode = productCode;
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }
}
