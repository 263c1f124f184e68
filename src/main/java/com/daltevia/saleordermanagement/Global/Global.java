/*
 * Process-wide static state shared by the activities: the server base URL and image path segments,
 * shared-preferences file and key names, the in-memory cart with its counter, the signed-in user's
 * details, and the top category last chosen from the main menu.
 */
package com.daltevia.saleordermanagement.Global;

import com.daltevia.saleordermanagement.model.ProductsList;

import java.util.ArrayList;
import java.util.List;

/**
 * class to provide global variables
 */
public class Global {
    /**
     * Image URLs are built by plain concatenation of this value, one of the Path*Main segments and
     * a file name from a server reply.
     */
    public static final String DomainBaseURL = "http://catalog.example/";
    public static final String CartJson = "CartJson";
    public static final String Cartcount = "CartCount";
    public static String ServiceUrl = "service/";
    public static String PathCategoryMain = "/images/CategoryImages/Main/";
    public static String PathCompanyMain = "/images/CompanyImages/Main/";
    public static String PathProductMain = "/images/ProductImages/Main/";
    public static String PREFS_FILE = "GMAPP";
    public static int userLoginId = 0;
    /**
     * The cart list and the counter are kept separately; MainActivity's Discard resets both
     * together.
     */
    public static List<ProductsList> cartlist = new ArrayList<>();
    public static int cartcounter = 0;
    public static String User_ID_Key = "UserKey";
    public static int user_id = 0;
    public final static String KEY_SharedPrefernces_Rate_Given = "rating";
    public static int Parent_id = 0;
    public static String Parent_Name = "";
    /**
     * Set on the first MainActivity creation so the pending-cart prompt shows once; logout sets it
     * back to false.
     */
    public static boolean firstTrue = false;

    public static String user_name = "";
    public static String user_number = "";
    public static String business_name = "";
    public static String namekey = "username";
    public static String numberkey = "usernumber";
    public static String businesskey = "userbusiness";
}
