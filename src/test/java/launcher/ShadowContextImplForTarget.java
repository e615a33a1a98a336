/*
 * Replaces Robolectric's check on implicit service intents with the platform's rule, which applies
 * the check only when the app targets API 21 or later.
 */
package launcher;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform refuses an implicit service intent only for apps that target API 21 or later;
 * Robolectric refuses it always. This app targets 19 (its manifest), and Hexin binds the
 * companion app's service by action, so the host here keeps the platform's rule.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowContextImplForTarget extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent intent) {
		// LOLLIPOP is API 21. With the target of 19, the parent check is skipped and bindings by
		// action alone go through.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
				>= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(intent);
		}
	}
}
