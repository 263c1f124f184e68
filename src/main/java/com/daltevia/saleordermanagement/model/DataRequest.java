/*
 * Builds the request body sent to every IAppPackage endpoint. Each constructor sets the service
 * username and password, then fills only the fields that one kind of call needs. The rest stay
 * null, or 0 for CategoryID.
 */
package com.daltevia.saleordermanagement.model;

public class DataRequest {
    private String ServiceUserName;
    private String ServicePassword;
    private String MobileNum;
    private String Password;
    /**
     * Every constructor except the one taking a category ID leaves this at 0, so requests built
     * any other way carry 0.
     */
    private int CategoryID;
    /**
     * Set only through the order constructor; the class has no getter or setter for it.
     */
    private OrderReceive orderReceive;

    public DataRequest(String serviceUserName, String servicePassword) {
        this.ServiceUserName = serviceUserName;
        this.ServicePassword = servicePassword;
    }

    /**
     * Sets the phone number and password along with the service credentials, while CategoryID
     * stays 0 and orderReceive stays null.
     */
    public DataRequest(String serviceUserName, String servicePassword, String mobileNum, String password) {
        this.ServiceUserName = serviceUserName;
        this.ServicePassword = servicePassword;
        this.MobileNum = mobileNum;
        this.Password = password;
    }
    /**
     * Same as the four-argument form, but Password is left null.
     */
    public DataRequest(String serviceUserName, String servicePassword, String mobileNum) {
        this.ServiceUserName = serviceUserName;
        this.ServicePassword = servicePassword;
        this.MobileNum = mobileNum;
    }


    public DataRequest(String serviceUserName, String servicePassword, int categoryID) {
        this.ServiceUserName = serviceUserName;
        this.ServicePassword = servicePassword;
        this.CategoryID = categoryID;
    }

    public DataRequest(String serviceUserName, String servicePassword, OrderReceive orderReceive) {
        this.ServiceUserName = serviceUserName;
        this.ServicePassword = servicePassword;
        this.orderReceive = orderReceive;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public String getMobileNum() {
        return MobileNum;
    }

    public void setMobileNum(String mobileNum) {
        MobileNum = mobileNum;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getServiceUserName() {
        return ServiceUserName;
    }

    public void setServiceUserName(String serviceUserName) {
        this.ServiceUserName = serviceUserName;
    }

    public String getServicePassword() {
        return ServicePassword;
    }

    public void setServicePassword(String servicePassword) {
        this.ServicePassword = servicePassword;
    }
}
