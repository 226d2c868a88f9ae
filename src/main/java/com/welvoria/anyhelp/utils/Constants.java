/*
 * Holds fixed app-wide values: string category ids, paired icon and name arrays, backend URLs,
 * image file extensions, folder names, menu start positions and one mutable flag. main_cat_img and
 * main_cat_name are read by the same index, and each has 72 entries, so adding or removing an item
 * in only one array shifts every later pairing. The first 20 names follow the string ids in order,
 * so id n sits at index n-1.
 */
package com.welvoria.anyhelp.utils;

import com.welvoria.anyhelp.R;

public class Constants
{

    /**
     * Ids are String values compared as text, so "1" and "01" differ. Restaurants, "1", pairs with
     * index 0 of main_cat_img and main_cat_name.
     */
    public static final String Restaurants              = "1";
    public static final String Travel                   = "2";
    public static final String Hotels                   = "3";
    public static final String Cab_Car_Rental           = "4";

    public static final String Doctors                  = "5";
    public static final String Grocery                  = "6";
    public static final String Health_Fitness           = "7";
    public static final String Spa_Salon_Beauty         = "8";

    public static final String Home_Services            = "9";
    public static final String Hire                     = "10";
    public static final String Repairs                  = "11";
    public static final String Real_Estate              = "12";

    public static final String Loan                     = "13";
    public static final String Insurance                = "14";
    public static final String Education                = "15";
    public static final String Professional_Training    = "16";

    public static final String Jobs                     = "17";
    public static final String Party                    = "18";
    public static final String caterers                 = "19";
    public static final String Wedding                  = "20";


    /**
     * Indexes 0 to 21 hold specific icons, indexes 22 to 49 all use ic_menu, and indexes 50 to 71
     * hold the industrial icons. The array must stay the same length as main_cat_name.
     */
    public static final int[]  main_cat_img = {
            R.drawable.restaurents,R.drawable.travel,R.drawable.hotels,R.drawable.car_rental,R.drawable.doctors,R.drawable.grocery,R.drawable.health_fitness,
            R.drawable.spa_salon,R.drawable.homeservices,R.drawable.hireme,R.drawable.repairs,R.drawable.real_estate,R.drawable.loan,R.drawable.insurance,
            R.drawable.education,R.drawable.professional_training,R.drawable.jobs,R.drawable.party,R.drawable.caterers,R.drawable.wedding,
            R.drawable.garments,R.drawable.electro_elect_appliance,

            R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,
            R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,
            R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,

            R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,R.drawable.ic_menu,
            R.drawable.ic_menu,R.drawable.ic_menu,

                                //Industrial Category Images
            R.drawable.electronics_electrical,
            R.drawable.machinery,
            R.drawable.construction,
            R.drawable.mechanical_spare_parts,
            R.drawable.industrial_supplies_1,
            R.drawable.automob_spare_parts,
            R.drawable.packaging,
            R.drawable.lab_instruments,
            R.drawable.chemical_products,
            R.drawable.furniture,
            R.drawable.kitchenware,
            R.drawable.agriculture,
            R.drawable.housewares,
            R.drawable.industrial_tools,
            R.drawable.metal_production,
            R.drawable.handicraft,
            R.drawable.textile_goods ,
            R.drawable.movie_production,
            R.drawable.cosmetics,
            R.drawable.interior_designer,
            R.drawable.books_stationary,
            R.drawable.food_and_beverage,

    };

    /**
     * Indexes 22 to 49 repeat earlier names next to the ic_menu icons. The industrial names start
     * at index 50 and match the industrial icons one for one, such as "Machinery"-style entry 51
     * pairing with R.drawable.machinery.
     */
    public static final String[] main_cat_name = {
            "Restaurants","Travel","Hotels","Car Rental","Doctors","Grocery","Health & Fitness",
            "Spa & Salon","Home Services","Hire me","Repairs","Real Estate","Loan","Insurance",
            "Education","Professional Training", "Jobs","Party","Caterers","Wedding","Garments",
            "Electronics/Electricals",

            "Hotels","Car Rental","Doctors","Grocery","Health & Fitness",
            "Spa & Salon","Home Services","Hire me","Repairs","Real Estate","Loan","Insurance",
            "Education","Professional Training", "Jobs","Party","Caterers","Wedding",

            "Repairs","Real Estate","Loan","Insurance",
            "Education","Professional Training", "Jobs","Party","Caterers","Wedding",
            "Electronics & Electricals",
            "Industrial Mechinery",
            "Building & Construction",
            "Mechanical Spare Parts",
            "Industrial Supplies",
            "Automobile Components",
            "Packaging & Labelling",
            "Lab Instruments",
            "Chemical Products",
            "Furniture & Supplies",
            "Kitchenware",
            "Agriculture",
            "Housewares & Supplies",
            "Industrial Tools & Services",
            "Metal & Products",
            "Gift Handicrafts",
            "Textile Goods & Services",
            "Film & Movie Production",
            "Cosmetics & Personal Care",
            "Interior Designers & Architecture",
            "Books & Stationary",
            "Food & Beverages",
    };

    /**
     * These full URLs are for scripts reached outside helpMEInterface. Each spells out the same
     * host and path as BASE_URL and none is built from it, so a host change means editing every
     * one.
     */
    public static final String GET_USER_IMAGES_URL = "https://backend-host.example/anyhelp/get_user_images.php";
    public static final String GET_POSTER_IMAGES_URL = "https://backend-host.example/anyhelp/get_poster_details_list.php";
    public static final String PROFILE_PHOTO_UPLOAD_URL = "https://backend-host.example/anyhelp/profile_photo_upload.php";
    public static final String FIRM_PROFILE_PHOTO_UPLOAD_URL = "https://backend-host.example/anyhelp/firm_photo_upload.php";
    /**
     * Download bases end with a slash so a file name and its extension can be appended. For
     * example, PROFILE_PHOTO_URL + "42" + PROFILE_IMAGE_FORMAT gives a path ending in
     * profilePhoto/42.png.
     */
    public static final String FIRM_GALLARY_DOWNLOAD_URL = "https://backend-host.example/anyhelp/uploads/";
    public static final String PROFILE_PHOTO_URL = "https://backend-host.example/anyhelp/profilePhoto/";
    public static final String FIRM_PROFILE_PHOTO_URL = "https://backend-host.example/anyhelp/firmProfilePhoto/";
    public static final String BASE_URL = "https://backend-host.example/anyhelp/";
    /**
     * Extensions include the leading dot, so they are appended directly. Category posters use
     * .jpg, while every other image kind here uses .png.
     */
    public static final String PROFILE_IMAGE_FORMAT = ".png";
    public static final String FIRM_POSTER_FORMAT = ".png";
    public static final String CATEGORY_POSTER_FORMAT = ".jpg";
    public static final String CATEGORY_IMAGE_FORMAT = ".png";
    public static final String FIRM_GALLARY_IMAGE_FORMAT = ".png";
    public static final String DEVICE_OS_TYPE = "ANDROID";

    /**
     * Folder names end with a slash so a file name can follow. They are relative, so a base URL
     * has to go in front before they can be fetched.
     */
    public static final String SUB_CATEGORY_IMAGES_DIRECTORY = "subCategoryImages/";
    public static final String SUB_SUB_CATEGORY_IMAGES_DIRECTORY = "subSubCategoryImages/";
    public static final String SUB_SUB_CATEGORY_POSTER_DIRECTORY = "subSubCatPoster/" ;
    public static final String FIRM_POSTER_DIRECTORY = "firmPoster/";

    /**
     * Unlike everything else here, this field is not final, so any code can set it. Its value is
     * shared across the whole process and starts false on each launch.
     */
    public static boolean isFromAutoCompletePlaces = false ;
    /**
     * The two start positions differ by 50, the number of entries before the industrial block.
     * Counting from 1, position 1 is index 0 and position 51 is index 50, the first industrial
     * icon and name.
     */
    public static final int GENERAL_MENU_START_POS = 1;
    public static final int INDUSTRIAL_MENU_START_POS = 51;

    /**
     * Poster and gallery uploads also go straight to these URLs instead of through the Retrofit
     * interface.
     */
    public static final String FIRM_POSTER_UPLOAD_URL = "https://backend-host.example/anyhelp/PosterUpload.php";
    public static final String FIRM_GALLARY_UPLOAD_URL = "https://backend-host.example/anyhelp/imageuploadOthers.php";

}
