/*
 * Stores an avatar's descriptive traits as 21 plain strings. They are filled either in order from
 * an array or with only gender and age. getAvatarInfoString renders every field as "name = value"
 * pairs. The prefix methods join ethinicity, age and gender into underscore-separated keys.
 * getPrefix keeps the values as they are, in the order ethinicity_age_gender. The ForTexture
 * variants capitalise the first letter and use the order Gender_Ethinicity_Age.
 */
package com.samsung.android.sdk.sketchbook.data;

public class AvatarInfo {
    /**
     * Every field starts as "", so a field that is never set prints as empty and adds nothing to
     * getPrefix. The ForTexture methods, however, call charAt(0) and throw
     * StringIndexOutOfBoundsException when gender, ethinicity or age is still "".
     */
    public String gender = ""
            ,age = ""
            ,ethinicity = ""
            ,eye_color = ""
            ,eyebrow_shape = ""
            ,eyebrow_thickness = ""
            ,facial_hair_length = ""
            ,facial_hair_side = ""
            ,facial_hair_chin = ""
            ,facial_hair_mustache_width = ""
            ,facial_hair_mustache_thickness = ""
            ,freckles = ""
            ,moles = ""
            ,skin_color = ""
            ,hair_color = ""
            ,hair_type = ""
            ,hair_length = ""
            ,hair_ponytail = ""
            ,hair_front = ""
            ,hair_presence = ""
            ,eye_glasses = "";

    /**
     * Reads purely by position: info[0] is gender through to info[20] for eye_glasses. An array
     * shorter than 21 elements throws ArrayIndexOutOfBoundsException partway through, after the
     * earlier fields are already set. Elements past index 20 are ignored, and null elements are
     * stored as they are.
     */
    public AvatarInfo(String[] info){
        gender = info[0];
        age = info[1];
        ethinicity = info[2];
        eye_color = info[3];
        eyebrow_shape = info[4];
        eyebrow_thickness = info[5];
        facial_hair_length = info[6];
        facial_hair_side = info[7];
        facial_hair_chin = info[8];
        facial_hair_mustache_width = info[9];
        facial_hair_mustache_thickness = info[10];
        freckles = info[11];
        moles = info[12];
        skin_color = info[13];
        hair_color = info[14];
        hair_type = info[15];
        hair_length = info[16];
        hair_ponytail = info[17];
        hair_front = info[18];
        hair_presence = info[19];
        eye_glasses = info[20];



    }

    /**
     * The other 19 fields keep their "" defaults, which is still enough for getPrefix and the
     * ForTexture methods as long as ethinicity is set later.
     */
    public AvatarInfo(String gender, String age){
        this.gender = gender;
        this.age = age;
    }

    /**
     * Fields appear in declaration order, separated by " ,". A null field prints as the text
     * "null", because string concatenation converts null that way.
     */
    public String getAvatarInfoString(){
        String result = "";
        result += "gender = "+gender+" ,age = "+age+" ,ethinicity = "+ethinicity+" ,eye_color = "+eye_color+" ,eyebrow_shape = "+eyebrow_shape
                +" ,eyebrow_thickness = "+eyebrow_thickness+" ,facial_hair_length = "+facial_hair_length+" ,facial_hair_side = "+facial_hair_side
                +" ,facial_hair_chin = "+facial_hair_chin+" ,facial_hair_mustache_width = "+facial_hair_mustache_width+" ,facial_hair_mustache_thickness = "+facial_hair_mustache_thickness
                +" ,freckles = "+freckles+" ,moles = "+moles+" ,skin_color = "+skin_color+" ,hair_color = "+hair_color
                +" ,hair_type = "+hair_type+" ,hair_length = "+hair_length+" ,hair_ponytail = "+hair_ponytail+" ,hair_front = "+hair_front
                +" ,hair_presence = "+hair_presence+" ,eye_glasses = "+eye_glasses;

        return result;

    }
    /**
     * Example: ethinicity "east", age "adult" and gender "female" give "east_adult_female". A null
     * field turns into "null" in the key.
     */
    public String getPrefix() {
        return ethinicity + "_" + age + "_" + gender;
    }

    /**
     * Uppercases only the first character and leaves the rest untouched. With the values from the
     * getPrefix example this returns "Female_East_Adult". An empty or null gender, ethinicity or
     * age makes it throw.
     */
    public String getPrefixForTexture() {
        return Character.toUpperCase(gender.charAt(0)) + gender.substring(1) + "_" + Character.toUpperCase(ethinicity.charAt(0)) + ethinicity.substring(1) + "_" + Character.toUpperCase(age.charAt(0)) + age.substring(1);
    }

    /**
     * Same capitalisation as getPrefixForTexture, applied to one field; throws on "" or null. The
     * two methods below follow the same rule.
     */
    public String getGenderForTexture() {
        return Character.toUpperCase(gender.charAt(0)) + gender.substring(1);
    }
    public String getEthinicityForTexture() {
        return Character.toUpperCase(ethinicity.charAt(0)) + ethinicity.substring(1);
    }
    public String getAgeForTexture() {
        return Character.toUpperCase(age.charAt(0)) + age.substring(1);
    }
    public String getGender() {
        return gender;
    }

    /**
     * Accepts null; getPrefix then contains "null", and the ForTexture methods throw
     * NullPointerException.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEthinicity() {
        return ethinicity;
    }

    public void setEthinicity(String ethinicity) {
        this.ethinicity = ethinicity;
    }

    public String getEyeColor() {
        return eye_color;
    }

    public void setEyeColor(String eye_color) {
        this.eye_color = eye_color;
    }

    public String getEyeBrowShape() {
        return eyebrow_shape;
    }

    public void setEyeBrowShape(String eyebrow_shape) {
        this.eyebrow_shape = eyebrow_shape;
    }

    public String getEyeBrowThickness() {
        return eyebrow_thickness;
    }

    public void setEyeBrowThickness(String eyebrow_thickness) {
        this.eyebrow_thickness = eyebrow_thickness;
    }

    public String getFacialHairLength() {
        return facial_hair_length;
    }

    public void setFacialHairLength(String facial_hair_length) {
        this.facial_hair_length = facial_hair_length;
    }

    public String getFacialHairSide() {
        return facial_hair_side;
    }

    public void setFacialHairSide(String facial_hair_side) {
        this.facial_hair_side = facial_hair_side;
    }

    public String getFacialHairChin() {
        return facial_hair_chin;
    }

    public void setFacialHairChin(String facial_hair_chin) {
        this.facial_hair_chin = facial_hair_chin;
    }

    public String getFacialHairMustacheWidth() {
        return facial_hair_mustache_width;
    }

    public void setFacialHairMustacheWidth(String facial_hair_mustache_width) {
        this.facial_hair_mustache_width = facial_hair_mustache_width;
    }

    public String getFacialHairMustacheThickness() {
        return facial_hair_mustache_thickness;
    }

    public void setFacialHairMustacheThickness(String facial_hair_mustache_thickness) {
        this.facial_hair_mustache_thickness = facial_hair_mustache_thickness;
    }

    public String getFreckles() {
        return freckles;
    }

    public void setFreckles(String freckles) {
        this.freckles = freckles;
    }

    public String getMoles() {
        return moles;
    }

    public void setMoles(String moles) {
        this.moles = moles;
    }

    public String getSkinColor() {
        return skin_color;
    }

    public void setSkinColor(String skin_color) {
        this.skin_color = skin_color;
    }

    public String getHairColor() {
        return hair_color;
    }

    public void setHairColor(String hair_color) {
        this.hair_color = hair_color;
    }

    public String getHairType() {
        return hair_type;
    }

    public void setHairType(String hair_type) {
        this.hair_type = hair_type;
    }

    public String getHairLength() {
        return hair_length;
    }

    public void setHairLength(String hair_length) {
        this.hair_length = hair_length;
    }

    public String getHairPonytail() {
        return hair_ponytail;
    }

    public void setHairPonytail(String hair_ponytail) {
        this.hair_ponytail = hair_ponytail;
    }

    public String getHairFront() {
        return hair_front;
    }

    public void setHairFront(String hair_front) {
        this.hair_front = hair_front;
    }

    public String getHairPresence() {
        return hair_presence;
    }

    public void setHairPresence(String hair_presence) {
        this.hair_presence = hair_presence;
    }

    public String getEyeGlasses() {
        return eye_glasses;
    }

    public void setEyeGlasses(String eye_glasses) {
        this.eye_glasses = eye_glasses;
    }
}
