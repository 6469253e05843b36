/*
 * Parsed from one node object in which every key is optional. A contact object, if present, is
 * parsed by Contact, and that result becomes the overall result.
 */
package app.details;

import org.json.JSONException;
import org.json.JSONObject;

import util.ContentUtils;

/**
 * The page content of an info node: its html body, an optional link and date range, and an
 * optional contact.
 */
public class Article {

    private String url;
    private String startDate;
    private String endDate;
    private String body;
    private Contact contact;

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBody() {
        return body;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * All keys are optional. As in NewsItem, the contact is kept even when its own parse failed,
     * and that result becomes this method's result.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            // Absent and JSON null keys both leave the field untouched, so a reused instance keeps
            // its older values.
            if (!jobj.isNull("url")) setUrl(jobj.getString("url"));
            if (!jobj.isNull("start_date")) setStartDate(jobj.getString("start_date"));
            if (!jobj.isNull("end_date")) setEndDate(jobj.getString("end_date"));
            if (!jobj.isNull("body")) setBody(ContentUtils.cleanText(jobj.getString("body")));

            if (!jobj.isNull("contact")) {
                Contact contact = new Contact();
                // getJSONObject throws when contact is not an object, which skips setContact and
                // lands in the catch with false.
                boolean result = contact.parseFromJson(jobj.getJSONObject("contact"));
                setContact(contact);
                // Returns here, after every other field is set, so a failed contact still leaves
                // url, dates and body filled.
                return result;
            }
            return true;

        } catch (JSONException e) {
            // Only printed; the caller sees false, and fields set before the failure remain.
            e.printStackTrace();
        }
        return false;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
