/*
 * Holds one public, mutable base URL, set in the constructor and read directly.
 */
package app.glide;

/**
 * Where the detail pages of AR targets live: baseUrl + "/" + target id.
 */
public class DataSources {

    public String baseUrl;

    public DataSources(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
