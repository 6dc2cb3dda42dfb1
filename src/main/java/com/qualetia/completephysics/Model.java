/*
 * Holds one AdNetwork child read from Firebase Realtime Database: Google and Facebook ad
 * identifiers, plus the isGAds flag stored as text.
 */
package com.qualetia.completephysics;

public class Model {

    String GsdkID, GbannerID, GfsID, FbsdkID, FbbannerID, FbfsID, isGAds;

    /**
     * DataSnapshot.getValue needs this empty public constructor to create the object before
     * filling it through the setters.
     */
    public Model() {
    }

    public String getGsdkID() {
        return GsdkID;
    }

    public void setGsdkID(String gsdkID) {
        this.GsdkID = gsdkID;
    }

    public String getGbannerID() {
        return GbannerID;
    }

    public void setGbannerID(String gbannerID) {
        this.GbannerID = gbannerID;
    }

    public String getGfsID() {
        return GfsID;
    }

    public void setGfsID(String gfsID) {
        this.GfsID = gfsID;
    }

    public String getFbsdkID() {
        return FbsdkID;
    }

    public void setFbsdkID(String fbsdkID) {
        this.FbsdkID = fbsdkID;
    }

    public String getFbbannerID() {
        return FbbannerID;
    }

    public void setFbbannerID(String fbbannerID) {
        this.FbbannerID = fbbannerID;
    }

    public String getFbfsID() {
        return FbfsID;
    }

    public void setFbfsID(String fbfsID) {
        this.FbfsID = fbfsID;
    }

    /**
     * Kept as a String; the activities treat only the exact value "true" as choosing Google ads.
     */
    public String getIsGAds() {
        return isGAds;
    }

    public void setIsGAds(String isGAds) {
        this.isGAds = isGAds;
    }
}
