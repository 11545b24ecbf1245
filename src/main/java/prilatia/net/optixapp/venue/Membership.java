/*
 * Holds one venue membership's feature switches and settings, built once from a JSON object and
 * never changed afterwards because every field is final. The constructor reads each key with a
 * default for when it is absent, so a sparse object still yields a complete configuration. Most
 * switches are ints whose defaults are 0 or 1. The constructor also reads the signed-in member's
 * status through APIAuthService, so the same JSON can produce different flags depending on who is
 * logged in when it runs.
 */
package prilatia.net.optixapp.venue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.dataModels.Member;

public final class Membership {

    /**
     * Possible values of memberTracking, which defaults to 1 (ALWAYS) when the key is missing.
     */
    public static final int MEMBER_TRACKING_LEVEL_ALWAYS = 1;
    public static final int MEMBER_TRACKING_LEVEL_NEVER = 2;
    public static final int MEMBER_TRACKING_LEVEL_OPTIONAL = 3;

    /**
     * Possible values of locationSwitcherExperience. LIST is the default used when the key is
     * absent.
     */
    public static final String EXPERIENCE_LIST = "LIST";
    public static final String EXPERIENCE_MAP = "MAP";


    @Expose public final int membershipId;
    @Expose public final int venueId;
    @Expose public final int socialLogin;
    @Expose public final int locationServices;
    @Expose public final int enableBookings;
    @Expose public final String resourceVersion;
    @Expose public final int requestMembership;
    @Expose public final String customProductsHeader;

    @Expose public final int enableOrganizations;
    @Expose public final int enablePlans;
    /**
     * The field name differs from its JSON key, so SerializedName keeps the key
     * "plans_start_today".
     */
    @Expose @SerializedName("plans_start_today") public final int newPlansStartToday;
    @Expose public final int enableIssues;
    @Expose public final int enableScheduler;
    @Expose public final int enableBookingNames;
    @Expose public final int memberTracking;

    @Expose public final int disablePayments;
    @Expose public final int requirePaymentMethod;
    @Expose public final int requireMemberPlan;
    @Expose public final int enableMemberSubscribe;
    @Expose public final int requireAutopayments;
    @Expose public final int enableCheckins;
    @Expose public final int enableCheckinsCancel;
    @Expose public final int enableUserPosts;
    @Expose public final int enablePostComments;
    @Expose public final int enableSkipRequired;
    @Expose public final int enableDirectory;
    @Expose public final int enableProducts;
    @Expose public final int enableResourceAssignments;
    @Expose public final int showAllSpaces;
    @Expose public final String subdomain;
    /**
     * Holds the value of the "subdomain_fqdn" key, mapped to a different field name.
     */
    @Expose @SerializedName("subdomain_fqdn") public final String subdomainUrl;
    @Expose public final int enablePlanSubscriptions;
    @Expose public final int enableFeed;
    @Expose public final int status;
    @Expose @SerializedName("enable_app_help_center") public final int enableHelpCenter;
    @Expose public final String locationSwitcherExperience;

    public Membership(JSONObject jObj){
        // With no fallback given, optInt yields 0 when the key is missing or its value can't be
        // read as a number.
        membershipId = jObj.optInt("membership_id");
        venueId = jObj.optInt("venue_id");
        socialLogin = jObj.optInt("social_login", 0);
        // Location services, membership requests, organizations, plans and the scheduler default
        // to on (1); most other switches default to off (0).
        locationServices = jObj.optInt("location_services", 1);
        enableBookings = jObj.optInt("enable_bookings", 0);
        // The resource version stays a string and defaults to "1".
        resourceVersion = jObj.optString("resource_version", "1");
        requestMembership = jObj.optInt("request_membership", 1);
        String productsHeader = jObj.optString("custom_products_header", "");
        // A JSON null read through optString comes back as the text "null", so it is turned into a
        // real null here. A missing key still gives "", not null.
        if(productsHeader.equals("null"))
            customProductsHeader = null;
        else
            customProductsHeader = productsHeader;

        enableOrganizations = jObj.optInt("enable_organizations", 1);
        enablePlans = jObj.optInt("enable_plans", 1);
        newPlansStartToday = jObj.optInt("plans_start_today", 0);
        enableIssues = jObj.optInt("enable_issues", 0);
        enableScheduler = jObj.optInt("enable_scheduler", 1);
        enableBookingNames = jObj.optInt("enable_booking_names", 0);
        // A missing "member_tracking" key gives 1, which equals MEMBER_TRACKING_LEVEL_ALWAYS.
        memberTracking = jObj.optInt("member_tracking", 1);

        disablePayments = jObj.optInt("disable_payments", 0);
        requirePaymentMethod = jObj.optInt("require_payment_method", 0);
        requireMemberPlan = jObj.optInt("require_member_plan", 0);
        enableMemberSubscribe = jObj.optInt("enable_member_subscribe", 0);
        requireAutopayments = jObj.optInt("require_autopayments", 0);
        enableCheckins = jObj.optInt("enable_checkins", 0);
        enableCheckinsCancel = jObj.optInt("enable_checkins_cancel", 0);

        // Hidden members get posts, comments and the directory turned off, and may skip required steps
        if(APIAuthService.getMemberStatus(PrilatiaApplication.getAppContext()) == Member.MemberStatus.HIDDEN_MEMBER) {
            // These fixed values replace whatever the JSON holds for the four keys.
            enableUserPosts = 0;
            enablePostComments = 0;
            enableSkipRequired = 1;
            enableDirectory = 0;
        } else {
            enableUserPosts = jObj.optInt("enable_user_posts", 0);
            enablePostComments = jObj.optInt("enable_post_comments", 0);
            enableSkipRequired = jObj.optInt("enable_skip_required", 0);
            enableDirectory = jObj.optInt("enable_directory", 0);
        }

        enableProducts = jObj.optInt("enable_products", 0);
        // The field name differs from its JSON key "enable_assignments".
        enableResourceAssignments = jObj.optInt("enable_assignments", 0);
        showAllSpaces = jObj.optInt("show_all_spaces", 0);
        // These optString calls have no fallback, so a missing key gives an empty string.
        subdomain = jObj.optString("subdomain");
        subdomainUrl = jObj.optString("subdomain_fqdn");
        enablePlanSubscriptions = jObj.optInt("enable_plan_subscriptions", 0);
        enableFeed = jObj.optInt("enable_feed", 0);
        status = jObj.optInt("status", 0);
        enableHelpCenter = jObj.optInt("enable_app_help_center", 0);
        // The value is stored as read and is not checked against LIST or MAP.
        locationSwitcherExperience = jObj.optString("location_switcher_experience", EXPERIENCE_LIST);
    }
}
