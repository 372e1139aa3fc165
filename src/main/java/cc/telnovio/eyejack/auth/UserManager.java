package cc.telnovio.eyejack.auth;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * Stand-in for the sign-in service, which is not part of this project: nobody signs in here, and
 * the profile is whatever is stored under Hawk's "profile" key.
 */
public class UserManager
{
  public static Profile getProfile(Context context) {
    return Hawk.get("profile", new Profile());
  }

  public static class Profile
  {
    public String email;

    public String getEmail() {
      return email;
    }
  }
}
