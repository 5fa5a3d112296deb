/*
 * Serves incoming Binder calls for the ad-inspector-closed listener: transaction 1 carries one
 * parcelable error, which is read from the data parcel and handed to the subclass's
 * onAdInspectorClosed.
 */
package app.ads.client;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.k0_2;
import com.google.android.gms.internal.ads.bi;
import com.google.android.gms.internal.ads.ci;

public abstract class AdInspectorClosedListenerStub extends bi implements AdInspectorClosedListener {
    public AdInspectorClosedListenerStub() {
        super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    protected final boolean a6(int code, Parcel data, Parcel reply, int flags) {
        // Any other transaction code returns false without touching either parcel.
        if (code != 1) {
            return false;
        }
        k0_2 adInspectorError = (k0_2) ci.a(data, k0_2.CREATOR);
        ci.c(data);
        onAdInspectorClosed(adInspectorError);
        reply.writeNoException();
        return true;
    }
}
