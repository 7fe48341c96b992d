/*
 * Holds the signed-in partner's profile, tokens, verification list, address, location, vehicle,
 * phone parts, balance, rating and settings behind bean-style accessors, several fields having
 * only a getter or only a setter. hasVerifiedPhone and hasVerifiedEmail both delegate to
 * isVerified, which scans the verification list by name. The nested Verification and AddressBean
 * types, like Picture, Vehicle and Location, are Serializable, so a whole User can go through Java
 * serialization.
 */
package com.ixtania.easycourier.partner.models;

import com.ixtania.easycourier.partner.models.googlemaps.Location;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in partner. The location is sent and read back under "location_attributes".
 */
public class User implements Serializable {
    private String id;
    private String access_token;
    private String refresh_token;
    private String email;
    private String password;
    private String first_name;
    private String last_name;
    /**
     * Kept apart from first_name and last_name; nothing here derives it from them or updates it
     * when they change.
     */
    private String full_name;
    /**
     * Write-only here: there is a setter but no getter.
     */
    private String type;
    private String status;
    /**
     * Entries read by isVerified; a null list counts as nothing verified.
     */
    private List<Verification> verification;
    private Picture profile_picture;
    private AddressBean address;
    /**
     * The setter is named setLocation while the getter keeps the field name,
     * getLocation_attributes.
     */
    private Location location_attributes;
    private Vehicle vehicle;
    /**
     * phone_number sits beside its split form, country_calling_code plus national_number, which
     * have setters only; nothing here keeps the two forms in step.
     */
    private String phone_number;
    private String country_calling_code;
    private String national_number;
    /**
     * Getter only; separate from AddressBean.country_code.
     */
    private String country_code;
    private String formatted_balance;
    private String birthday;
    private Float rating;
    private Integer number_of_ratings;
    private Boolean notification;
    private String language;

    public String getId() {
        return id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Verification> getVerification() {
        return verification;
    }

    public void setVerification(List<Verification> verification) {
        this.verification = verification;
    }

    public boolean hasVerifiedPhone() {
        return isVerified("phone");
    }

    public boolean hasVerifiedEmail() {
        return isVerified("email");
    }

    /**
     * Returns true at the first entry with that name and verified set, skipping same-named entries
     * that are unverified, so entries phone:false then phone:true still give true for "phone".
     */
    private boolean isVerified(String name) {
        if (verification != null) {
            for (Verification v : verification) {
                // Calling equals on the literal name means an entry whose name is null just fails
                // the match.
                if (name.equals(v.name) && v.verified) return true;
            }
        }
        return false;
    }

    public Picture getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(Picture profile_picture) {
        this.profile_picture = profile_picture;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public Location getLocation_attributes() {
        return location_attributes;
    }

    public void setLocation(Location location) {
        this.location_attributes = location;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setCountry_calling_code(String country_calling_code) {
        this.country_calling_code = country_calling_code;
    }

    public void setNational_number(String national_number) {
        this.national_number = national_number;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getFormatted_balance() {
        return formatted_balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Boxed fields stay null unless the server sent them, so user updates do not send zeros.
     */
    public float getRating() {
        // Unset values read as zero: a user the server sent no rating for gets 0.0 here and 0 from
        // getNumber_of_ratings.
        return rating == null ? 0 : rating;
    }

    public int getNumber_of_ratings() {
        return number_of_ratings == null ? 0 : number_of_ratings;
    }

    public boolean isNotification() {
        // A null flag counts as false, so this is true only when true was received or set.
        return notification != null && notification;
    }

    public void setNotification(boolean notification) {
        // Autoboxing makes the field non-null from here on, whatever value is passed.
        this.notification = notification;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * One check of the account, e.g. name "phone" or "email".
     */
    public static class Verification implements Serializable {
        /**
         * Private with no accessors; User.isVerified reads them directly, which Java allows from
         * the enclosing class.
         */
        private String name;
        private boolean verified;
    }

    /**
     * A structured address with coordinates; only country_code and full_address have getters, and
     * nothing here builds full_address from the other parts.
     */
    public static class AddressBean implements Serializable {
        private String country;
        private String country_code;
        private String state;
        private String city;
        private String route;
        private String number;
        /**
         * Primitive coordinates default to 0.0 when unset, unlike the boxed fields of User.
         */
        private double latitude;
        private double longitude;
        private String full_address;

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getFull_address() {
            return full_address;
        }
    }
}
