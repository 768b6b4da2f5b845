/*
 * Mutable profile bean with a default constructor and no logic. Every field starts as null and is
 * filled either by setters or by a deserializer writing fields directly. The same type serves as
 * the GET result and the POST body, so what is sent is whatever the fields hold at that moment.
 */
package com.mimevel.app.profile.data.remote.data;

import androidx.annotation.Keep;

@Keep
public final class ProfileData {
    /**
     * accuracy, lat and lon are Strings, so no numeric parsing or range check happens here. A
     * value like "abc" is stored unchanged.
     */
    private String accuracy;
    private String address;
    /**
     * board and grade are object types, not plain strings, so they serialize as nested objects.
     */
    private Board board;
    private String city;
    private String country;
    /**
     * dob is free text, and no date format is enforced by this class.
     */
    private String dob;
    private String email;
    private String gender;
    private Grade grade;
    private String lat;
    private String lon;
    private String name;
    private String phNumber;
    /**
     * photoUrl has a getter but no setter here. Only a deserializer writing fields, or code inside
     * the class, can set it.
     */
    private String photoUrl;
    /**
     * pincode is text, so a value like 012345 keeps its leading zero, which an int field would
     * drop to 12345.
     */
    private String pincode;
    private String school;
    private String state;

    /**
     * Each getter returns null until its field has been set or deserialized. Callers must handle
     * null for every property.
     */
    public final String getAccuracy() {
        return this.accuracy;
    }

    public final String getAddress() {
        return this.address;
    }

    public final Board getBoard() {
        return this.board;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getDob() {
        return this.dob;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getGender() {
        return this.gender;
    }

    public final Grade getGrade() {
        return this.grade;
    }

    public final String getLat() {
        return this.lat;
    }

    public final String getLon() {
        return this.lon;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhNumber() {
        return this.phNumber;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public final String getPincode() {
        return this.pincode;
    }

    public final String getSchool() {
        return this.school;
    }

    public final String getState() {
        return this.state;
    }

    /**
     * The setters store whatever is passed, including null or empty strings, with no validation or
     * trimming.
     */
    public final void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setBoard(Board board) {
        this.board = board;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setDob(String dob) {
        this.dob = dob;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setGrade(Grade grade) {
        this.grade = grade;
    }

    public final void setLat(String lat) {
        this.lat = lat;
    }

    public final void setLon(String lon) {
        this.lon = lon;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * A String phone number keeps a leading plus sign and leading zeros exactly as entered.
     */
    public final void setPhNumber(String phNumber) {
        this.phNumber = phNumber;
    }

    public final void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public final void setSchool(String school) {
        this.school = school;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
