// Stands in for the Bmob SDK's cn.bmob.v3.BmobUser (Bmob is not on Maven Central; its sign-in
// service is not rebuilt here): a signed-in Bmob user, cached in the "bmob_user" preferences.
package cn.bmob.v3;

import android.content.Context;

import java.io.Serializable;

public class BmobUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String PREFERENCES_NAME = "bmob_user";

	/** Forgets the cached signed-in user. */
	public static void logOut(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
