/*
 * Only nests MemberStatus, whose names are the values the saved member_status preference holds.
 */
package prilatia.net.optixapp.dataModels;

public class Member {

    public enum MemberStatus {
        ACTIVE_MEMBER,
        HIDDEN_MEMBER
    }
}
