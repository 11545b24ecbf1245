/*
 * Robolectric tests of how Membership reads venue settings from JSON. They check defaults for
 * absent keys, given values kept, a JSON null read as null, and a hidden member losing posts,
 * comments and directory.
 */
package prilatia.net.optixapp.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @Test
    public void missingKeysTakeTheirDefaults() {
        // Given an empty object, every field takes its default, text fields included.
        Membership membership = new Membership(new JSONObject());
        assertEquals(1, membership.locationServices);
        assertEquals("1", membership.resourceVersion);
        assertEquals(Membership.MEMBER_TRACKING_LEVEL_ALWAYS, membership.memberTracking);
        assertEquals(Membership.EXPERIENCE_LIST, membership.locationSwitcherExperience);
        // custom_products_header defaults to an empty string, but a JSON null below gives null.
        assertEquals("", membership.customProductsHeader);
        assertEquals(0, membership.enableDirectory);
    }

    @Test
    public void givenValuesAreKept() throws JSONException {
        // No member_status is saved here, so the four settings flags pass through unchanged.
        Membership membership = new Membership(settings()
                .put("membership_id", 7)
                .put("enable_assignments", 1)
                .put("location_switcher_experience", Membership.EXPERIENCE_MAP)
                .put("custom_products_header", JSONObject.NULL));
        assertEquals(7, membership.membershipId);
        assertEquals(1, membership.enableResourceAssignments);
        assertEquals(Membership.EXPERIENCE_MAP, membership.locationSwitcherExperience);
        assertNull(membership.customProductsHeader);
        assertEquals(1, membership.enableUserPosts);
        assertEquals(1, membership.enablePostComments);
        assertEquals(1, membership.enableDirectory);
        assertEquals(0, membership.enableSkipRequired);
    }

    @Test
    public void hiddenMemberLosesPostsCommentsAndDirectory() throws JSONException {
        // Saving HIDDEN_MEMBER under the key the status lookup reads changes what Membership
        // derives.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("member_status", "HIDDEN_MEMBER").apply();
        Membership membership = new Membership(settings());
        // Posts, comments and directory drop to 0 although settings give 1.
        assertEquals(0, membership.enableUserPosts);
        assertEquals(0, membership.enablePostComments);
        assertEquals(0, membership.enableDirectory);
        // enable_skip_required is 0 in settings yet reads 1 for a hidden member.
        assertEquals(1, membership.enableSkipRequired);
    }

    /**
     * All four flags are set so that the hidden-member changes stand out against the given values.
     */
    private static JSONObject settings() throws JSONException {
        return new JSONObject()
                .put("enable_user_posts", 1)
                .put("enable_post_comments", 1)
                .put("enable_directory", 1)
                .put("enable_skip_required", 0);
    }
}
