package com.lorlebex.antivirus.webfilter;

/**
 * The backend's verdict on one host: its web category id and name.
 */
public final class WebFilterResult {

    private final int resultCode;
    private final String categoryId;
    private final String categoryName;
    private final String description;

    public WebFilterResult(int resultCode, String categoryId, String categoryName, String description) {
        this.resultCode = resultCode;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.description = description;
    }

    /**
     * 0 when the host was looked up.
     */
    public int getResultCode() {
        return resultCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }
}
