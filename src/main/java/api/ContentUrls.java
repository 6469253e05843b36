/*
 * Builds every document address by appending a fixed file name to the base exactly as given. No
 * separator is inserted, so the base must already end in one, and the result is that base followed
 * by menu.json, pois.json and so on.
 */
package api;

/**
 * The addresses of the eight content documents that an update reads.
 */
public class ContentUrls {

    public String menuUrl;
    public String highlightsUrl;
    public String nodesUrl;
    public String categoriesUrl;
    public String poisUrl;
    public String toursUrl;
    public String stationsUrl;
    public String scenariosUrl;

    public ContentUrls(String base) {
        menuUrl = base + "menu.json";
        highlightsUrl = base + "highlights.json";
        nodesUrl = base + "nodes.json";
        categoriesUrl = base + "categories.json";
        poisUrl = base + "pois.json";
        toursUrl = base + "tours.json";
        stationsUrl = base + "stations.json";
        scenariosUrl = base + "scenarios.json";
    }
}
