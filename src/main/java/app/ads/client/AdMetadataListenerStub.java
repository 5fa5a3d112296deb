/*
 * Base for local metadata-listener implementations, plus a factory that turns a raw binder into an
 * AdMetadataListener.
 */
package app.ads.client;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.bi;

public abstract class AdMetadataListenerStub extends bi implements AdMetadataListener {
		public static AdMetadataListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
		// A binder that lives in this process returns its own local object, so calls skip
		// marshalling; a remote binder, or one whose local interface has another type, is wrapped
		// in AdMetadataListenerProxy.
		IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
			if (queryLocalInterface instanceof AdMetadataListener) {
				return (AdMetadataListener) queryLocalInterface;
			}
			return new AdMetadataListenerProxy(iBinder);
        }

		protected AdMetadataListenerStub() {
			super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
		}
}
