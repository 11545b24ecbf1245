package prilatia.net.optixapp.api;

import android.content.Context;
import android.preference.PreferenceManager;

import prilatia.net.optixapp.dataModels.Member;

public class APIAuthService {

    /**
     * The member status saved on the device at sign-in; an ordinary member when none is saved.
     */
    public static Member.MemberStatus getMemberStatus(Context context) {
        String status = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("member_status", Member.MemberStatus.ACTIVE_MEMBER.name());
        return Member.MemberStatus.valueOf(status);
    }
}
