package com.lorlebex.antivirus.data;

import com.lorlebex.antivirus.webfilter.WebCategory;

/**
 * An entry of the browser history: its title, URL, favicon and the web category it matched.
 */
public final class ScannedFile {

    private String name;
    private String path;
    private byte[] signatureBytes;
    private WebCategory category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public byte[] getSignatureBytes() {
        return signatureBytes;
    }

    public void setSignatureBytes(byte[] signatureBytes) {
        this.signatureBytes = signatureBytes;
    }

    public WebCategory getCategory() {
        return category;
    }

    public void setCategory(WebCategory category) {
        this.category = category;
    }
}
