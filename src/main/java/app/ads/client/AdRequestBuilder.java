/*
 * Turns publisher request info plus the global request configuration into an AdRequestParcel.
 * Values are pulled from requestInfo, a stack trace is captured for the app package, the global
 * child-directed tag, under-age tag and content rating are merged in, and everything goes
 * positionally into the parcel constructor.
 */
package app.ads.client;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.internal.client.h0_2;
import com.google.android.gms.ads.internal.client.p0_2;
import com.google.android.gms.internal.ads.kn0;

import config.RequestConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class AdRequestBuilder {
	public static final AdRequestBuilder INSTANCE = new AdRequestBuilder();
	
	protected AdRequestBuilder() {

    }

	public final AdRequestParcel buildAdRequest(Context context,h0_2 requestInfo){
		Date birthday = requestInfo.m();
		// A missing birthday is encoded as -1 instead of a timestamp.
		long birthdayMsec = birthday != null ? birthday.getTime() : -1;
		String query = requestInfo.j();
		int gender = requestInfo.a();
		Set<String> keywords = requestInfo.p();
		// An empty keyword set becomes null, not an empty list; a non-empty set is copied into a
		// read-only list.
		List<String> keywordsList = !keywords.isEmpty() ? Collections.unmodifiableList(new ArrayList(keywords)):null;
		boolean isTestDevice = requestInfo.r(context);
		Bundle networkExtras = requestInfo.e(AdMobAdapter.class);
		requestInfo.g();
		String publisherProvidedId = requestInfo.k();
		requestInfo.h();
		Context appContext = context.getApplicationContext();

		String stackTrace = null;
		// The trace is built only when an application context exists; otherwise null goes into the
		// parcel.
		if(appContext != null) {
			String packageName = appContext.getPackageName();
			ClientRegistry.getUtil();
			stackTrace = kn0.u(Thread.currentThread().getStackTrace(),packageName);
		}
		boolean isDesignedForChild = requestInfo.q();
		int adTypeID = requestInfo.c();
		RequestConfig r = p0_2.f().c();

		// The larger tag wins, e.g. request 0 and global 1 give 1.
		adTypeID = Math.max(adTypeID,r.getChildDirectedTag());

		// Any global under-age tag below -1 is raised to -1.
		int underAgeTag = Math.max(-1,r.getUnderAgeTag());
		String memo = r.getContentRating();
		String si = null;
		// Collections.max returns the greater element under RatingOrder.COMPARATOR; since si is
		// null here, the comparator decides between null and the global rating.
		String bestMemo = Collections.max(Arrays.asList(si,memo),RatingOrder.COMPARATOR);

		List<String> customTargetingIds = requestInfo.n();
		AdRequestParcel adRequest = new AdRequestParcel(8
				, birthdayMsec, networkExtras, gender, keywordsList
				, isTestDevice, adTypeID, false, publisherProvidedId
				, null, null, query, requestInfo.f(), requestInfo.d()
				, Collections.unmodifiableList(new ArrayList<>(requestInfo.o())), requestInfo.l()
				, stackTrace, isDesignedForChild, null
				, underAgeTag, bestMemo, customTargetingIds
				, requestInfo.b(), requestInfo.i());

		return adRequest;
	}
}
