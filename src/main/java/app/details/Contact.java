/*
 * Filled by parseFromJson from one contact object. Nine text fields are read through getString,
 * and an optional coordinates object has its six members read as longs or doubles into a
 * Coordinates instance.
 */
package app.details;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Address and ways to reach a place. Every field is optional.
 */
public class Contact {

    private String name;
    private String street;
    private String number;
    private String plz;
    private String city;
    private String phone;
    private String fax;
    private String email;
    private String url;
    /**
     * Null until a coordinates object is parsed; even then, any of its six values may be unset.
     */
    private Coordinates coordinates;

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getPlz() {
        return plz;
    }

    public String getCity() {
        return city;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    /**
     * All keys are optional; absent or null ones leave the field unset. Returns false only when a
     * present value has the wrong type.
     */
    public boolean parseFromJson(JSONObject jobj) {
        try {
            // getString coerces numbers and booleans to text, so a number value of 12 is stored as
            // "12".
            if (!jobj.isNull("name")) setName(jobj.getString("name"));
            if (!jobj.isNull("street")) setStreet(jobj.getString("street"));
            if (!jobj.isNull("number")) setNumber(jobj.getString("number"));
            if (!jobj.isNull("plz")) setPlz(jobj.getString("plz"));
            if (!jobj.isNull("city")) setCity(jobj.getString("city"));
            if (!jobj.isNull("phone")) setPhone(jobj.getString("phone"));
            if (!jobj.isNull("fax")) setFax(jobj.getString("fax"));
            if (!jobj.isNull("email")) setEmail(jobj.getString("email"));
            if (!jobj.isNull("url")) setUrl(jobj.getString("url"));

            if (!jobj.isNull("coordinates")) {
                // A coordinates value that is not an object throws here, before any Coordinates is
                // made, so the field stays null.
                JSONObject jcoords = jobj.getJSONObject("coordinates");
                Coordinates coords = new Coordinates();
                // getLong also accepts numeric strings and drops fractions, so 12.9 becomes 12.
                if (!jcoords.isNull("gkx")) coords.setGkx(jcoords.getLong("gkx"));
                if (!jcoords.isNull("gky")) coords.setGky(jcoords.getLong("gky"));
                if (!jcoords.isNull("utm_east")) coords.setUtmEast(jcoords.getLong("utm_east"));
                if (!jcoords.isNull("utm_north")) coords.setUtmNorth(jcoords.getLong("utm_north"));
                // lat and lon keep their fractions as doubles; a non-numeric value throws and the
                // whole method returns false.
                if (!jcoords.isNull("lat")) coords.setLat(jcoords.getDouble("lat"));
                if (!jcoords.isNull("lon")) coords.setLon(jcoords.getDouble("lon"));
                // Set only after all six reads succeed, so a failure leaves coordinates null while
                // the text fields above stay set.
                setCoordinates(coords);
            }
            return true;

        } catch (JSONException e) {
            // Only printed; callers such as Article pass the false on.
            e.printStackTrace();
        }
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }
}
